// Stand-in for the Bukkit API: a player's inventory, whose slot 0 is the main hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    public PlayerInventory() { super(36, "Inventory"); }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }
}
