// Stand-in for the Bukkit API: a stack of one material, with a name and description.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    /**
     * Gives the stored meta itself, so changes show without setItemMeta, while Bukkit hands out a
     * copy, and null for air.
     */
    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta; }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    /** Same material and meta, whatever the amount. */
    public boolean isSimilar(ItemStack other) { return other != null && type == other.type && getItemMeta().equals(other.getItemMeta()); }

    @Override
    public boolean equals(Object other) { return other instanceof ItemStack && isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount; }

    @Override
    public int hashCode() { return Objects.hash(type, amount, getItemMeta()); }
}
