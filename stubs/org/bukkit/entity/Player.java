// Stand-in for the Bukkit API: a player, with a level and flight.
package org.bukkit.entity;

import org.bukkit.Location;

public class Player extends HumanEntity {
    private final String name;
    private volatile int level;
    private volatile boolean allowFlight, flying;

    public Player(Location location, String name) {
        super(location, EntityType.PLAYER);
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    /**
     * The level can go below zero here, while Bukkit stops it at zero.
     */
    public void giveExpLevels(int amount) { level += amount; }

    public boolean getAllowFlight() { return allowFlight; }

    public void setAllowFlight(boolean flight) { allowFlight = flight; }

    public boolean isFlying() { return flying; }

    public void setFlying(boolean value) {
        if (value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        flying = value;
    }
}
