// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Egg extends Projectile {
    public Egg(Location location) { super(location, EntityType.EGG); }
}
