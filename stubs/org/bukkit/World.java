// Stand-in for the Bukkit API: the world's entities, its non-air blocks and the effects played in it.
package org.bukkit;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;

public class World {
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    /** Block types by their x, y and z; a block not here is air. */
    public final Map<List<Integer>, Material> blocks = new ConcurrentHashMap<>();
    public final List<String> effects = new CopyOnWriteArrayList<>();

    /** The live list: spawning, joining and removing change it. */
    public List<Entity> getEntities() { return entities; }

    public Entity spawnEntity(Location loc, EntityType type) {
        Entity entity = type == EntityType.ARMOR_STAND ? new ArmorStand(loc) : type == EntityType.EGG ? new Egg(loc)
                : type == EntityType.ENDER_PEARL ? new Projectile(loc, type) : new LivingEntity(loc, type);
        entities.add(entity);
        return entity;
    }

    public void playEffect(Location loc, Effect effect, int data) {
        effects.add(effect + " at " + loc);
        System.out.println("effect " + effect + " at " + loc);
    }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, Arrays.asList(x, y, z)); }
}
