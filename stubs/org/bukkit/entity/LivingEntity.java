// Stand-in for the Bukkit API: a mob, with potion effects that last their duration at 50 ms a tick.
package org.bukkit.entity;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity {
    private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<>();
    private final Map<PotionEffectType, Long> ends = new ConcurrentHashMap<>();
    private volatile boolean ai = true;

    public LivingEntity(Location location, EntityType type) { super(location, type); }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        ends.put(effect.getType(), System.currentTimeMillis() + 50L * effect.getDuration());
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { ends.remove(type); }

    /** The effect of this type while it lasts, else null. */
    public PotionEffect getPotionEffect(PotionEffectType type) {
        Long end = ends.get(type);
        return end != null && end > System.currentTimeMillis() ? effects.get(type) : null;
    }

    public boolean hasPotionEffect(PotionEffectType type) { return getPotionEffect(type) != null; }

    public void setAI(boolean ai) { this.ai = ai; }

    public boolean hasAI() { return ai; }

    public Location getEyeLocation() {
        Location l = getLocation();
        return new Location(l.getWorld(), l.getX(), l.getY() + 1.62, l.getZ(), l.getYaw(), l.getPitch());
    }

    /** The first block along the line of sight whose type is not see-through (null: air alone), else the one at the range's end. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Location eye = getEyeLocation();
        Vector d = eye.getDirection();
        Block block = null;
        for (int step = 0; step <= maxDistance * 20; step++) {
            double s = step / 20.0;
            block = getWorld().getBlockAt((int) Math.floor(eye.getX() + d.getX() * s),
                    (int) Math.floor(eye.getY() + d.getY() * s), (int) Math.floor(eye.getZ() + d.getZ() * s));
            Material type = block.getType();
            if (transparent == null ? type != Material.AIR : !transparent.contains(type)) return block;
        }
        return block;
    }

    /** Spawns the projectile at the eye, moving along the look direction. */
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        Location eye = getEyeLocation();
        T launched = projectile.cast(getWorld().spawnEntity(eye, projectile == Egg.class ? EntityType.EGG : EntityType.ENDER_PEARL));
        launched.setVelocity(eye.getDirection().multiply(1.5));
        return launched;
    }
}
