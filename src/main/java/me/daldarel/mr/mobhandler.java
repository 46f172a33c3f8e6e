/*
 * Turns a player into a disguised mob for a round. selectKit makes the player invisible and slowed
 * for the named kit, moves them to a start point read from the plugin config, spawns the matching
 * mob there, and starts a java.util.Timer that keeps the mob on the player. All kit branches run
 * the same steps and differ only in the spawned EntityType, except that the wither branch also
 * resets flight and game mode on cleanup. The static link field is the shared state, so the
 * constructor must run before selectKit. The disguise ends by itself once the player no longer has
 * invisibility.
 */
package me.daldarel.mr;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class mobhandler {
	/**
	 * Plugin instance used for getConfig; static so the static selectKit can reach it, and each
	 * new mobhandler overwrites it.
	 */
	static main link;
	
	/**
	 * Only stores the plugin in the static field; until this runs, link is null and any matching
	 * kit branch throws a NullPointerException at its getConfig call.
	 */
	public mobhandler(main plugin) {
		link = plugin;
	}
	
	// Disguises the player as the chosen mob: the spawned mob follows the player until invisibility wears off
	@SuppressWarnings("deprecation")
	public static void selectKit(final Player player, String kit) {
		// Each kit is tested with its own if, not else-if, and matching ignores case, so
		// "Villager" and "VILLAGER" both match. A name matching no branch leaves the player
		// untouched, and a null kit throws here.
		if (kit.equalsIgnoreCase("villager")) {
			// Durations are in server ticks: 1000000 ticks at 20 per second is about 50000
			// seconds, roughly 13.9 hours, and amplifier 1 is level II. Losing this effect is what
			// ends the disguise in the timer below.
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1000000, 1));
			// Slowness lasts main.timeLeft ticks with amplifier 100, far above the usual levels,
			// so the player is held in place for that time.
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, main.timeLeft, 100));
			
			// The cast unboxes the config value. A missing key gives null and a
			// NullPointerException, and a non-integer value gives a ClassCastException, both after
			// the effects are applied but before the player is moved.
			int startX = (Integer) link.getConfig().get("startX");
			int startY = (Integer) link.getConfig().get("startY");
			int startZ = (Integer) link.getConfig().get("startZ");
			Location loc = new Location(player.getWorld(), startX, startY, startZ);
			// Teleport happens before the spawn so the mob appears at the start point rather than
			// where the player stood.
			player.teleport(loc);
			
			player.setGameMode(GameMode.ADVENTURE);
			// The timer below is the only place in this class that clears this again.
			player.setInvulnerable(true);
			
			World w = player.getWorld();
			// Spawned at the player's location after the teleport, and cast to LivingEntity so
			// setAI is available. Calling selectKit again spawns a second mob with its own timer.
			final LivingEntity m = (LivingEntity) w.spawnEntity(player.getLocation(), EntityType.VILLAGER);
			final Timer t = new Timer();
			// java.util.Timer runs the task on its own background thread. Delay 0 means the first
			// run is immediate, and the period of 10 milliseconds gives about 100 runs per second,
			// or five per 50 ms server tick.
			t.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					// Invisibility is the only end condition. Whether it expires or is removed
					// elsewhere, the next run removes the mob, stops this Timer's thread and makes
					// the player vulnerable again.
					if (!player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
						m.remove();
						t.cancel();
						player.setInvulnerable(false);
					} else {
						// Moving the mob onto the player each run makes it follow them.
						// Invulnerability and AI-off are reapplied on every run rather than set
						// once after spawning.
						m.teleport(player);
						m.setInvulnerable(true);
						m.setAI(false);
					} 
				}}, 0, 10);
		}
		
		// Same steps as the villager branch with only the spawned EntityType changed; the chicken,
		// magma cube, enderman, creeper, horse and witch branches below repeat this pattern.
		if (kit.equalsIgnoreCase("slime")) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1000000, 1));
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, main.timeLeft, 100));
			
			int startX = (Integer) link.getConfig().get("startX");
			int startY = (Integer) link.getConfig().get("startY");
			int startZ = (Integer) link.getConfig().get("startZ");
			Location loc = new Location(player.getWorld(), startX, startY, startZ);
			player.teleport(loc);
			
			player.setGameMode(GameMode.ADVENTURE);
			player.setInvulnerable(true);
			
			World w = player.getWorld();
			final LivingEntity m = (LivingEntity) w.spawnEntity(player.getLocation(), EntityType.SLIME);
			final Timer t = new Timer();
			t.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					if (!player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
						m.remove();
						t.cancel();
						player.setInvulnerable(false);
					} else {
						m.teleport(player);
						m.setInvulnerable(true);
						m.setAI(false);
					} 
				}}, 0, 10);
		}
		
		if (kit.equalsIgnoreCase("chicken")) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1000000, 1));
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, main.timeLeft, 100));
			
			int startX = (Integer) link.getConfig().get("startX");
			int startY = (Integer) link.getConfig().get("startY");
			int startZ = (Integer) link.getConfig().get("startZ");
			Location loc = new Location(player.getWorld(), startX, startY, startZ);
			player.teleport(loc);
			
			player.setGameMode(GameMode.ADVENTURE);
			player.setInvulnerable(true);
			
			World w = player.getWorld();
			final LivingEntity m = (LivingEntity) w.spawnEntity(player.getLocation(), EntityType.CHICKEN);
			final Timer t = new Timer();
			t.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					if (!player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
						m.remove();
						t.cancel();
						player.setInvulnerable(false);
					} else {
						m.teleport(player);
						m.setInvulnerable(true);
						m.setAI(false);
					} 
				}}, 0, 10);
		}
		
		if (kit.equalsIgnoreCase("mcube")) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1000000, 1));
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, main.timeLeft, 100));
			
			int startX = (Integer) link.getConfig().get("startX");
			int startY = (Integer) link.getConfig().get("startY");
			int startZ = (Integer) link.getConfig().get("startZ");
			Location loc = new Location(player.getWorld(), startX, startY, startZ);
			player.teleport(loc);
			
			player.setGameMode(GameMode.ADVENTURE);
			player.setInvulnerable(true);
			
			World w = player.getWorld();
			final LivingEntity m = (LivingEntity) w.spawnEntity(player.getLocation(), EntityType.MAGMA_CUBE);
			final Timer t = new Timer();
			t.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					if (!player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
						m.remove();
						t.cancel();
						player.setInvulnerable(false);
					} else {
						m.teleport(player);
						m.setInvulnerable(true);
						m.setAI(false);
					} 
				}}, 0, 10);
		}
		
		if (kit.equalsIgnoreCase("enderman")) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1000000, 1));
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, main.timeLeft, 100));
			
			int startX = (Integer) link.getConfig().get("startX");
			int startY = (Integer) link.getConfig().get("startY");
			int startZ = (Integer) link.getConfig().get("startZ");
			Location loc = new Location(player.getWorld(), startX, startY, startZ);
			player.teleport(loc);
			
			player.setGameMode(GameMode.ADVENTURE);
			player.setInvulnerable(true);
			
			World w = player.getWorld();
			final LivingEntity m = (LivingEntity) w.spawnEntity(player.getLocation(), EntityType.ENDERMAN);
			final Timer t = new Timer();
			t.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					if (!player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
						m.remove();
						t.cancel();
						player.setInvulnerable(false);
					} else {
						m.teleport(player);
						m.setInvulnerable(true);
						m.setAI(false);
					}
				}}, 0, 10);
		}
		
		if (kit.equalsIgnoreCase("creeper")) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1000000, 1));
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, main.timeLeft, 100));
			
			int startX = (Integer) link.getConfig().get("startX");
			int startY = (Integer) link.getConfig().get("startY");
			int startZ = (Integer) link.getConfig().get("startZ");
			Location loc = new Location(player.getWorld(), startX, startY, startZ);
			player.teleport(loc);
			
			player.setGameMode(GameMode.ADVENTURE);
			player.setInvulnerable(true);
			
			World w = player.getWorld();
			final LivingEntity m = (LivingEntity) w.spawnEntity(player.getLocation(), EntityType.CREEPER);
			final Timer t = new Timer();
			t.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					if (!player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
						m.remove();
						t.cancel();
						player.setInvulnerable(false);
					} else {
						m.teleport(player);
						m.setInvulnerable(true);
						m.setAI(false);
					}
				}}, 0, 10);
		}
		
		if (kit.equalsIgnoreCase("horse")) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1000000, 1));
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, main.timeLeft, 100));
			
			int startX = (Integer) link.getConfig().get("startX");
			int startY = (Integer) link.getConfig().get("startY");
			int startZ = (Integer) link.getConfig().get("startZ");
			Location loc = new Location(player.getWorld(), startX, startY, startZ);
			player.teleport(loc);
			
			player.setGameMode(GameMode.ADVENTURE);
			player.setInvulnerable(true);
			
			World w = player.getWorld();
			final LivingEntity m = (LivingEntity) w.spawnEntity(player.getLocation(), EntityType.HORSE);
			final Timer t = new Timer();
			t.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					if (!player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
						m.remove();
						t.cancel();
						player.setInvulnerable(false);
					} else {
						m.teleport(player);
						m.setInvulnerable(true);
						m.setAI(false);
					}
				}}, 0, 10);
		}
		if (kit.equalsIgnoreCase("witch")) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1000000, 1));
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, main.timeLeft, 100));
			
			int startX = (Integer) link.getConfig().get("startX");
			int startY = (Integer) link.getConfig().get("startY");
			int startZ = (Integer) link.getConfig().get("startZ");
			Location loc = new Location(player.getWorld(), startX, startY, startZ);
			player.teleport(loc);
			
			player.setGameMode(GameMode.ADVENTURE);
			player.setInvulnerable(true);
			
			World w = player.getWorld();
			final LivingEntity m = (LivingEntity) w.spawnEntity(player.getLocation(), EntityType.WITCH);
			final Timer t = new Timer();
			t.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					if (!player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
						m.remove();
						t.cancel();
						player.setInvulnerable(false);
					} else {
						m.teleport(player);
						m.setInvulnerable(true);
						m.setAI(false);
					}
				}}, 0, 10);
		}
		
		// Setup matches the other branches, but the cleanup path also resets flight and game mode.
		if (kit.equalsIgnoreCase("wither")) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1000000, 1));
			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, main.timeLeft, 100));
			
			int startX = (Integer) link.getConfig().get("startX");
			int startY = (Integer) link.getConfig().get("startY");
			int startZ = (Integer) link.getConfig().get("startZ");
			Location loc = new Location(player.getWorld(), startX, startY, startZ);
			player.teleport(loc);
			
			player.setGameMode(GameMode.ADVENTURE);
			player.setInvulnerable(true);
			
			World w = player.getWorld();
			final LivingEntity m = (LivingEntity) w.spawnEntity(player.getLocation(), EntityType.WITHER);
			final Timer t = new Timer();
			t.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					if (!player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
						m.remove();
						t.cancel();
						player.setInvulnerable(false);
						// Flying is stopped before flight is disallowed. The game mode is then set
						// back to ADVENTURE unless the player is a spectator, so a spectator stays
						// a spectator after the disguise ends.
						player.setFlying(false);
						player.setAllowFlight(false);
						if (player.getGameMode() != GameMode.SPECTATOR) player.setGameMode(GameMode.ADVENTURE);
					} else {
						m.teleport(player);
						m.setInvulnerable(true);
						m.setAI(false);						
					}
				}}, 0, 10);
		}
	}
}
