/*
 * A one-use chest menu of named icons. It listens for clicks in the inventory that it opened,
 * cancels them and hands the clicking player and the clicked option's name to its handler, which
 * asks whether the menu then closes and whether it stops listening.
 */
package me.daldarel.mr;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class IconMenu implements Listener {
	
	private OptionClickEventHandler handler;
	private Inventory inventory;
	private String[] optionNames;
	
	public IconMenu(String name, int size, OptionClickEventHandler handler, Plugin plugin) {
		this.handler = handler;
		this.inventory = Bukkit.createInventory(null, size, name);
		this.optionNames = new String[size];
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	// The name is kept as given, so the handler gets the very String it was set with.
	public IconMenu setOption(int position, ItemStack icon, String name, String... info) {
		ItemMeta meta = icon.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(Arrays.asList(info));
		icon.setItemMeta(meta);
		inventory.setItem(position, icon);
		optionNames[position] = name;
		return this;
	}
	
	public void open(Player player) {
		player.openInventory(inventory);
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// Every menu hears every click; only a click in this menu's own inventory is its own.
		if (!inventory.equals(event.getInventory())) {
			return;
		}
		event.setCancelled(true);
		int slot = event.getRawSlot();
		if (slot < 0 || slot >= optionNames.length || optionNames[slot] == null) {
			return;
		}
		OptionClickEvent e = new OptionClickEvent((Player) event.getWhoClicked(), optionNames[slot]);
		handler.onOptionClick(e);
		if (e.willClose) {
			event.getWhoClicked().closeInventory();
		}
		if (e.willDestroy) {
			HandlerList.unregisterAll(this);
		}
	}
	
	public interface OptionClickEventHandler {
		public void onOptionClick(OptionClickEvent event);
	}
	
	public static class OptionClickEvent {
		private Player player;
		private String name;
		private boolean willClose;
		private boolean willDestroy;
		
		public OptionClickEvent(Player player, String name) {
			this.player = player;
			this.name = name;
		}
		
		public Player getPlayer() {
			return player;
		}
		
		public String getName() {
			return name;
		}
		
		public void setWillClose(boolean willClose) {
			this.willClose = willClose;
		}
		
		public void setWillDestroy(boolean willDestroy) {
			this.willDestroy = willDestroy;
		}
	}
}
