// Stand-in for the Bukkit API: an entity with a place and a velocity, that keeps and prints its messages.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Entity implements CommandSender {
    private final EntityType type;
    private volatile Location location;
    private volatile Vector velocity = new Vector(0, 0, 0);
    private volatile boolean invulnerable, silent;
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public Entity(Location location, EntityType type) {
        this.location = location;
        this.type = type;
    }

    public EntityType getType() { return type; }

    public World getWorld() { return location.getWorld(); }

    public Location getLocation() { return location; }

    public Vector getVelocity() { return velocity; }

    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    /** The other entities of this world inside the box of these half-sizes around this one. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity e : getWorld().getEntities()) {
            Location l = e.location;
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) near.add(e);
        }
        return near;
    }

    /**
     * Always succeeds here and only sets the location, while Bukkit's teleport can return false,
     * such as for an entity with passengers.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public boolean teleport(Entity destination) { return teleport(destination.getLocation()); }

    public void setInvulnerable(boolean flag) { invulnerable = flag; }

    public boolean isInvulnerable() { return invulnerable; }

    public void setSilent(boolean flag) { silent = flag; }

    public boolean isSilent() { return silent; }

    public void remove() { getWorld().getEntities().remove(this); }

    /**
     * Every entity keeps and prints its messages here, while Bukkit delivers messages only to
     * players.
     */
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(getName() + " is told: " + message);
    }

    public String getName() { return type.name(); }
}
