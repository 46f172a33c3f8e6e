// Stand-in for the Bukkit API: a titled row of item slots.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }

    public String getTitle() { return title; }

    public ItemStack getItem(int index) { return items[index]; }

    public void setItem(int index, ItemStack item) { items[index] = item; }

    public void clear() { Arrays.fill(items, null); }

    /** Tops up a stack of the same item, else fills the first empty slot. */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            int empty = -1, same = -1;
            for (int i = items.length - 1; i >= 0; i--) {
                if (items[i] == null) empty = i;
                else if (items[i].isSimilar(item)) same = i;
            }
            if (same >= 0) items[same].setAmount(items[same].getAmount() + item.getAmount());
            else if (empty >= 0) items[empty] = item;
        }
    }

    /** Removes every stack of this material. */
    public void remove(Material material) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].getType() == material) items[i] = null;
        }
    }
}
