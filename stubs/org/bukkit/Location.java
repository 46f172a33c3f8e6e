// Stand-in for the Bukkit API: a point in a world with a look direction.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getYaw() { return yaw; }

    public float getPitch() { return pitch; }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    /** Unit vector of the look: yaw 0 faces +z, yaw 90 faces -x, pitch -90 faces up. */
    public Vector getDirection() {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new Vector(-Math.cos(p) * Math.sin(w), -Math.sin(p), Math.cos(p) * Math.cos(w));
    }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
