// Stand-in for the Bukkit API: a human, with a game mode, an inventory and the inventory it has open.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {
    private volatile GameMode gameMode = GameMode.SURVIVAL;
    private final PlayerInventory inventory = new PlayerInventory();
    /** The inventory open on this human's screen, null when none is. */
    public volatile Inventory open;

    public HumanEntity(Location location, EntityType type) { super(location, type); }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) { gameMode = mode; }

    public PlayerInventory getInventory() { return inventory; }

    public void openInventory(Inventory inventory) { open = inventory; }

    public void closeInventory() { open = null; }
}
