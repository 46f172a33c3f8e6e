// Stand-in for the Bukkit API: static access to the running server.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(size, title); }
}
