/*
 * Runs the player side of the game. start clears a player's inventory and opens a nine-slot kit
 * menu, and its click handler checks the player's experience level, gives the kit's trigger item
 * and records the choice through mobhandler. The listener methods then react to server events:
 * right-clicking with a trigger item fires that kit's ability and uses up the item, landing eggs
 * slow whatever is nearby, mob targeting and thrown ender pearls are cancelled, and every move
 * checks for players at the configured end point. The static link to the plugin is set only in the
 * constructor, so start, getMinPlayers and makeCP need a gameHandler to have been built first.
 */
package me.daldarel.mr;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class gameHandler implements Listener {
	
	/**
	 * Plugin instance used by both the instance and static methods; it stays null until the
	 * constructor runs.
	 */
	private static main link;
	
	public gameHandler(main plugin) {
		link = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		
	}
	
	@SuppressWarnings("deprecation")
	public static void start(Player p) {
		p.getInventory().clear();
		// The handler picks a kit by the clicked option's name and needs the experience level
		// shown in that option's description, in steps of five from 0 to 40.
		IconMenu menu = new IconMenu("Select your kit (DO NOT EXIT)", 9, new IconMenu.OptionClickEventHandler() {
			
			@Override
			public void onOptionClick(IconMenu.OptionClickEvent event) {
				Player player = event.getPlayer();
				// Each branch gives the single item that UseAbility watches for; the Villager kit
				// needs level 0 or more, so any player can take it.
				if (event.getName() == "Villager" && player.getLevel() >= 0) {
					player.sendMessage("Done!");
					player.getInventory().addItem(new ItemStack(Material.EMERALD, 1));
					mobhandler.selectKit(player, "villager");
					event.setWillClose(true);
					event.setWillDestroy(true);
				}	
				// The menu icon and the given item can differ (slime block shown, slime ball
				// given), because the ability is triggered by the item in hand, not by the icon.
				if (event.getName() == "Slime" && player.getLevel() >= 5) {
					player.sendMessage("Done!");
					player.getInventory().addItem(new ItemStack(Material.SLIME_BALL, 1));
					mobhandler.selectKit(player, "slime");
					event.setWillClose(true);
					event.setWillDestroy(true);
				}
				if (event.getName() == "Chicken" && player.getLevel() >= 10) {
					player.sendMessage("Done!");
					player.getInventory().addItem(new ItemStack(Material.EGG, 1));
					mobhandler.selectKit(player, "chicken");
					event.setWillClose(true);
					event.setWillDestroy(true);
				}
				if (event.getName() == "Magma cube" && player.getLevel() >= 15) {
					player.sendMessage("Done!");
					player.getInventory().addItem(new ItemStack(Material.MAGMA_CREAM, 1));
					mobhandler.selectKit(player, "mcube");
					event.setWillClose(true);
					event.setWillDestroy(true);
				}
				if (event.getName() == "Enderman" && player.getLevel() >= 20) {
					player.sendMessage("Done!");
					player.getInventory().addItem(new ItemStack(Material.ENDER_PEARL, 1));
					mobhandler.selectKit(player, "enderman");
					event.setWillClose(true);
					event.setWillDestroy(true);
				}
				if (event.getName() == "Creeper" && player.getLevel() >= 25) {
					player.sendMessage("Done!");
					player.getInventory().addItem(new ItemStack(Material.TNT, 1));
					mobhandler.selectKit(player, "creeper");
					event.setWillClose(true);
					event.setWillDestroy(true);
				}
				if (event.getName() == "Horse" && player.getLevel() >= 30) {
					player.sendMessage("Done!");
					player.getInventory().addItem(new ItemStack(Material.WHEAT, 1));
					mobhandler.selectKit(player, "horse");
					event.setWillClose(true);
					event.setWillDestroy(true);
				}
				if (event.getName() == "Witch" && player.getLevel() >= 35) {
					player.sendMessage("Done!");
					player.getInventory().addItem(new ItemStack(Material.POTION, 1));
					mobhandler.selectKit(player, "witch");
					event.setWillClose(true);
					event.setWillDestroy(true);
				}
				if (event.getName() == "Wither" && player.getLevel() >= 40) {
					player.sendMessage("Done!");
					player.getInventory().addItem(new ItemStack(Material.NETHER_STAR, 1));
					mobhandler.selectKit(player, "wither");
					event.setWillClose(true);
					event.setWillDestroy(true);
				}
				// These run after all branches, so the menu closes and is discarded on any click,
				// whether or not a kit was given.
				event.setWillClose(true);
				event.setWillDestroy(true);
			}
			}, link)
			.setOption(0, new ItemStack(Material.EMERALD, 1), "Villager", "0XP Right-click with emerald to use Happy vilager")
			.setOption(1, new ItemStack(Material.SLIME_BLOCK, 1), "Slime", "5XP Right-click with slimeball to use slime bounce")
			.setOption(2, new ItemStack(Material.EGG, 1), "Chicken", "10XP Right-click with egg for egg throw")
			.setOption(3, new ItemStack(Material.MAGMA_CREAM, 1), "Magma cube", "15 XP Right-click with magma cream to use flame rocket")
			.setOption(4, new ItemStack(Material.ENDER_PEARL, 1), "Enderman", "20 XP Right-click with ender pearl to blink")
			.setOption(5, new ItemStack(Material.SULPHUR, 1), "Creeper", "25XP Right-click with TNT to explode all other players")
			.setOption(6, new ItemStack(Material.HAY_BLOCK, 1), "Horse", "30XP Right-click with wheat to gain a speed boost")
			.setOption(7, new ItemStack(Material.POTION, 1), "Witch", "35xp Right-click with potion to poison nearby players")
			.setOption(8, new ItemStack(Material.NETHER_STAR, 1), "Wither", "40XP Right-click with nether star to fly");
			// Opens the finished menu for the player whose inventory was just cleared.
			menu.open(p);
	}
	
	@EventHandler
	public void UseAbility(PlayerInteractEvent event) {
		Player p = event.getPlayer();
		World w = p.getWorld();
		Location loc = p.getLocation();
		// Only right-clicks, in the air or on a block, can trigger an ability.
		if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
		
		// Reference stacks of one item each; ItemStack.equals also compares the amount, so only a
		// single held item matches its kit.
		ItemStack em = new ItemStack(Material.EMERALD, 1);
		ItemStack sb = new ItemStack(Material.SLIME_BALL, 1);
		ItemStack eg = new ItemStack(Material.EGG, 1);
		ItemStack mc = new ItemStack(Material.MAGMA_CREAM, 1);
		ItemStack ep = new ItemStack(Material.ENDER_PEARL, 1);
		ItemStack tn = new ItemStack(Material.TNT, 1);
		ItemStack wh = new ItemStack(Material.WHEAT, 1);
		ItemStack po = new ItemStack(Material.POTION, 1);
		ItemStack ns = new ItemStack(Material.NETHER_STAR, 1);
		
		if (p.getInventory().getItemInMainHand().equals(em)) {
			w.playEffect(loc, Effect.HAPPY_VILLAGER, 1);
			// Speed IV for 20 ticks (one second), since the amplifier 3 means the fourth level.
			p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20, 3));
			// remove takes every stack of that material from the inventory, so each ability can be
			// used once per item given.
			p.getInventory().remove(Material.EMERALD);
		}
		if (p.getInventory().getItemInMainHand().equals(sb)) {
			w.playEffect(loc, Effect.SLIME, 1);
			// Launches the player along the look direction at three blocks per tick; for example,
			// looking straight up gives a velocity of (0, 3, 0).
			p.setVelocity(p.getEyeLocation().getDirection().normalize().multiply(3));
			p.getInventory().remove(Material.SLIME_BALL);
		}
		if (p.getInventory().getItemInMainHand().equals(eg)) {

			// Two eggs are fired, the first scaled to speed 2 and the second to speed 3 along
			// their launch direction, so they land at different distances.
			Egg egg = p.launchProjectile(Egg.class);
            egg.setVelocity(egg.getVelocity().normalize().multiply(2));
            
			Egg egg1 = p.launchProjectile(Egg.class);
            egg1.setVelocity(egg1.getVelocity().normalize().multiply(3));
			p.getInventory().remove(Material.EGG);

		}
		if (p.getInventory().getItemInMainHand().equals(mc)) {
			w.playEffect(loc, Effect.MOBSPAWNER_FLAMES, 1);
			// Same launch as the slime kit but at speed 4.
			p.setVelocity(p.getEyeLocation().getDirection().normalize().multiply(4));
			p.getInventory().remove(Material.MAGMA_CREAM);
		}
		if (p.getInventory().getItemInMainHand().equals(ep)) {
			// null means only air is see-through, so this gives the first solid block within 10
			// blocks of the line of sight, or the block at the end of that range; its location is
			// the block's lower corner with zero yaw and pitch, one higher on a solid block.
			Block b = p.getTargetBlock(null, 10);
			Location l = b.getLocation();
			if (b.getType() != Material.AIR) l.add(0, 1, 0);
			p.teleport(l);
			p.getInventory().remove(Material.ENDER_PEARL);
		}
		if (p.getInventory().getItemInMainHand().equals(tn)) {
			// Every living entity within 10 blocks on each axis gets Slowness IX for 50 ticks (2.5
			// seconds).
			for (Entity ps : p.getNearbyEntities(10, 10, 10)) {
				if (!(ps instanceof LivingEntity)) continue;
				((LivingEntity) ps).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 50, 8));
			}
			p.getInventory().remove(Material.TNT);
		}
		// Gives the player Speed VI for 50 ticks.
		if (p.getInventory().getItemInMainHand().equals(wh)) {
			//Horse stuff
			p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 50, 5));
			p.getInventory().remove(Material.WHEAT);
		}
		if (p.getInventory().getItemInMainHand().equals(po)) {
			// The potion is removed inside the loop, so it is used up only when at least one
			// living entity is in range.
			for (Entity ps : p.getNearbyEntities(10, 10, 10)) {
				if (!(ps instanceof LivingEntity)) continue;
				((LivingEntity) ps).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 50, 100));
				p.getInventory().remove(Material.POTION);
			}
		}
		if (p.getInventory().getItemInMainHand().equals(ns)) {
			// Flight must be allowed first, because setFlying(true) is rejected for a player who
			// may not fly.
			p.setAllowFlight(true);
			p.setFlying(true);
			p.getInventory().remove(Material.NETHER_STAR);
		}
		
	}
	}
	@SuppressWarnings("deprecation")
	@EventHandler
	public void OnProjectileHit(ProjectileHitEvent e) {
		// Covers every landing egg, not only the chicken kit's: every living entity within 5 blocks
		// of it on each axis gets Slowness IV for 50 ticks.
		if (e.getEntityType() == EntityType.EGG) {
			Projectile eg = (Projectile) e.getEntity();
			for (Entity en : eg.getNearbyEntities(5, 5, 5)) {
				if (!(en instanceof LivingEntity)) continue;
				((LivingEntity) en).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 50, 3));
			}
			return;
			}
		}
	@EventHandler
	public void OnProjectileLaunch(ProjectileLaunchEvent e) {
		// Stops the pearl from being thrown, so right-clicking with the Enderman item only does
		// the blink in UseAbility.
		if (e.getEntityType() == EntityType.ENDER_PEARL) {
			e.setCancelled(true);
		}
	}
	@EventHandler
    public void onEntityTarget(EntityTargetEvent e) {
	    // Cancels every targeting event, so mobs never pick a target.
	    e.setCancelled(true);
	   }
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		// On every move by any player, all armor stands are killed by console command and a new
		// marker is spawned at the end point; the marker is the point that finishers are measured
		// from.
		link.getServer().dispatchCommand(Bukkit.getConsoleSender(), "kill @e[type=ArmorStand]");
		Player p = e.getPlayer();
		// The end point is read from config as integers; for example, endX 100, endY 64 and endZ
		// -20 place the marker at the block corner (100, 64, -20).
		int x = (int) link.getConfig().get("endX");
		int y = (int) link.getConfig().get("endY");
		int z = (int) link.getConfig().get("endZ");
		// Compared with pcomp below, so first place goes to whoever arrives while pcomp is still
		// 0.
		int win = 0;
		World world = p.getWorld();
		Location loc = new Location(world, x, y, z);
		ArmorStand marker = (ArmorStand) world.spawnEntity(loc, EntityType.ARMOR_STAND);
		marker.setInvulnerable(true);
		marker.setAI(false);
		// Long invisibility and slowness, with silence and no AI, keep the marker unseen and in
		// place.
		marker.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 10000, 100));
		marker.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 10000, 100));
		marker.setSilent(true);
		// Only adventure-mode players can finish; the marker is still respawned before this check.
		if (!p.getGameMode().equals(GameMode.ADVENTURE)) {
			return;
		}
		// An adventure-mode player within 2 blocks of the marker on each axis finishes; finishers
		// switch to spectator, so they score once.
		for (Entity ap : marker.getNearbyEntities(2, 2, 2)) {
			if (!(ap instanceof Player) || !((Player) ap).getGameMode().equals(GameMode.ADVENTURE)) continue;
			// The boxed config value equals win only while pcomp is 0, and that finisher gets 5
			// levels instead of 2.
			if (link.getConfig().get("pcomp").equals(win) == true) {
				((Player) ap).giveExpLevels(5);
				((LivingEntity) ap).removePotionEffect(PotionEffectType.INVISIBILITY);
				((HumanEntity) ap).setGameMode(GameMode.SPECTATOR);
				// Launches the finisher straight up at 30 blocks per tick.
				ap.setVelocity(new Vector(0, 30, 0));
				ap.sendMessage(ChatColor.GREEN + "Well done - you have recived first place +5 XP");
				// Adds one finisher to the count and saves the config.
				int newPcomp = ((int) link.getConfig().get("pcomp"))+ 1;
				link.getConfig().set("pcomp", newPcomp);
				link.saveConfig();
				// Skips the runner-up steps, so the count goes up once for this finisher.
				continue;
			}
			((Player) ap).giveExpLevels(2);
			((LivingEntity) ap).removePotionEffect(PotionEffectType.INVISIBILITY);
			((HumanEntity) ap).setGameMode(GameMode.SPECTATOR);
			ap.setVelocity(new Vector(0, 30, 0));
			ap.sendMessage(ChatColor.GREEN + "Well done - you are a runner up +2 XP");
			int newPcomp = ((int) link.getConfig().get("pcomp"))+ 1;
			link.getConfig().set("pcomp", newPcomp);
			link.saveConfig();
			// The fourth finisher ends the game: first place makes pcomp 1, and runners-up make it
			// 2, 3, then 4. Every online player is told; then the thread sleeps 5 seconds, runs
			// msetup once and resets pcomp.
			if (newPcomp == 4) {
				for (Player ps : link.getServer().getOnlinePlayers()) {
					ps.sendMessage(ChatColor.RED + "Game over!");
				}
					try {
						Thread.sleep(5000);
					
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "msetup");
						link.getConfig().set("pcomp", 0);
						link.saveConfig();
						} catch (InterruptedException e1) {
						}
			}	
		}
	}
	
	/**
	 * Casts the stored config value to int.
	 */
	public static int getMinPlayers() {
		return (int) link.getConfig().get("minPlayers");
	}
	/**
	 * Count of adventure-mode players; makeCP adds to it without resetting, so repeated calls keep
	 * adding up.
	 */
	public static int amount = 0;
	public static void makeCP() {
		for (Player cp : link.getServer().getOnlinePlayers()) {
			if (cp.getGameMode().equals(GameMode.ADVENTURE)) {
				amount++;
			}
		}
	}
}
