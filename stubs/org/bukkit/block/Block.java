// Stand-in for the Bukkit API: one block of a world.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final List<Integer> xyz;

    public Block(World world, List<Integer> xyz) {
        this.world = world;
        this.xyz = xyz;
    }

    public Material getType() { return world.blocks.getOrDefault(xyz, Material.AIR); }

    /**
     * Only stores the type, unlike Bukkit, which also runs physics updates by default.
     */
    public void setType(Material type) { world.blocks.put(xyz, type); }

    public Location getLocation() { return new Location(world, xyz.get(0), xyz.get(1), xyz.get(2)); }
}
