// Enabling, /mstart's kit menu, the kit choice and getMinPlayers.
package me.daldarel.mr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PluginTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void enableAddsTheMissingConfigKeysAndStopLogs() throws Exception {
        List<String> log = new ArrayList<>();
        // Enable and disable messages are collected from the logger named mr.
        Logger logger = Logger.getLogger("mr");
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) { log.add(record.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        Server server = Host.start(dir, "startX: 12\n");
        Map<String, Object> config = Host.savedConfig(dir);
        // The given startX stays 12. Once it is taken out, the keys left are those the plug-in
        // added, in file order, each set to 0.
        assertEquals(12, config.remove("startX"));
        assertEquals(Arrays.asList("startY", "startZ", "endX", "endY", "endZ", "DO NOT MESS WITH BELLOW VALUES", "pcomp", "pOnline"),
                new ArrayList<>(config.keySet()));
        assertEquals(Collections.nCopies(8, 0), new ArrayList<>(config.values()));
        server.stop();
        assertEquals(Arrays.asList("Enabled!", "Disabled!"), log);
    }

    @Test
    public void getMinPlayersReadsTheAdminsValue() throws Exception {
        Host.start(dir, "minPlayers: 4\n");
        // getMinPlayers returns the minPlayers value from the config.
        assertEquals(4, gameHandler.getMinPlayers());
    }

    @Test
    public void mstartOpensTheKitMenuForAPlayerOnly() throws Exception {
        Server server = Host.start(dir, null);
        Player player = server.join("Alex");
        player.getInventory().addItem(new ItemStack(Material.TNT, 1));
        server.getPlugin().getConfig().set("pcomp", 3);
        // From the console, /mstart returns false and leaves pcomp alone.
        assertFalse(server.dispatchCommand(server.getConsoleSender(), "mstart"));
        assertEquals(3, server.getPlugin().getConfig().get("pcomp"));

        assertTrue(server.dispatchCommand(player, "mstart"));
        assertEquals(Arrays.asList(ChatColor.GREEN + "Game started"), player.messages);
        assertEquals(0, server.getPlugin().getConfig().get("pcomp"));
        // /mstart also clears the player's inventory of the TNT put there before.
        assertNull(player.getInventory().getItem(0));
        Inventory menu = player.open;
        assertEquals("Select your kit (DO NOT EXIT)", menu.getTitle());
        assertEquals(9, menu.getSize());
        String[] names = {"Villager", "Slime", "Chicken", "Magma cube", "Enderman", "Creeper", "Horse", "Witch", "Wither"};
        Material[] icons = {Material.EMERALD, Material.SLIME_BLOCK, Material.EGG, Material.MAGMA_CREAM, Material.ENDER_PEARL,
                Material.SULPHUR, Material.HAY_BLOCK, Material.POTION, Material.NETHER_STAR};
        for (int i = 0; i < 9; i++) {
            ItemMeta meta = menu.getItem(i).getItemMeta();
            assertEquals(icons[i], menu.getItem(i).getType());
            assertEquals(names[i], meta.getDisplayName());
            // Each lore line starts with 5 times the kit's slot: Villager 0, Slime 5, and so on up
            // to Wither 40.
            assertTrue(meta.getLore().get(0).startsWith(5 * i + ""));
        }
    }

    @Test
    public void aClickGivesOnlyThatPlayerTheKitItsLevelAllowsOnce() throws Exception {
        Server server = Host.start(dir, "startX: 12\nstartY: 64\nstartZ: -3\n");
        List<Player> players = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            players.add(server.join("P" + i));
            server.dispatchCommand(players.get(i), "mstart");
        }
        // Player 0 has level 5 for the Slime kit, player 1 stays at 0, player 2 has 40 for the
        // Wither kit and player 3 never clicks.
        Player slime = players.get(0), low = players.get(1), wither = players.get(2);
        slime.setLevel(5);
        wither.setLevel(40);

        // At level 0 the Wither slot gives nothing, not even invisibility, yet the menu still
        // closes.
        Host.click(server, low, 8);
        assertNull(low.getInventory().getItem(0));
        assertFalse(low.hasPotionEffect(PotionEffectType.INVISIBILITY));
        assertNull(low.open);

        Inventory slimeMenu = slime.open;
        Host.click(server, slime, 1);
        // The first click closes the menu, so the second is fired on the saved inventory. The
        // player still ends with one slime ball, and 'Done!' is the second message.
        server.getPluginManager().callEvent(new InventoryClickEvent(slime, slimeMenu, 1));
        assertEquals("Done!", slime.messages.get(1));
        assertEquals(new ItemStack(Material.SLIME_BALL, 1), slime.getInventory().getItemInMainHand());
        assertTrue(slime.hasPotionEffect(PotionEffectType.INVISIBILITY));
        PotionEffect slow = slime.getPotionEffect(PotionEffectType.SLOW);
        assertEquals(main.timeLeft, slow.getDuration());
        assertEquals(100, slow.getAmplifier());
        // The kit moves the player to the configured start, (12, 64, -3).
        assertEquals("(12.0, 64.0, -3.0)", slime.getLocation().toString());
        assertEquals(GameMode.ADVENTURE, slime.getGameMode());
        assertTrue(slime.isInvulnerable());
        assertNull(slime.open);
        assertEquals(1, Host.count(server, EntityType.SLIME));
        assertEquals(0, Host.count(server, EntityType.WITHER));
        // Player 3 is untouched by another player's click: it has only 'Game started' and its menu
        // is still open.
        assertEquals(Arrays.asList(ChatColor.GREEN + "Game started"), players.get(3).messages);
        assertNotNull(players.get(3).open);

        LivingEntity mob = (LivingEntity) slime.getNearbyEntities(0, 0, 0).get(0);
        assertEquals(EntityType.SLIME, mob.getType());
        slime.teleport(new Location(server.getWorld(), 50, 70, 0));
        // == compares identity, so this waits until the slime holds the very Location object of
        // the moved player, with AI off and invulnerable.
        Host.await(() -> mob.getLocation() == slime.getLocation() && !mob.hasAI() && mob.isInvulnerable());

        Host.click(server, wither, 8);
        // Level 40 is enough for the Wither kit, which gives a nether star.
        assertEquals(Material.NETHER_STAR, wither.getInventory().getItemInMainHand().getType());
        wither.setAllowFlight(true);
        wither.setFlying(true);
        wither.setGameMode(GameMode.SPECTATOR); // as the finish line does
        slime.removePotionEffect(PotionEffectType.INVISIBILITY);
        wither.removePotionEffect(PotionEffectType.INVISIBILITY);
        // Once invisibility is gone from both players, their disguise mobs are removed, and their
        // invulnerability and the wither player's flight are taken away.
        Host.await(() -> Host.count(server, EntityType.SLIME) + Host.count(server, EntityType.WITHER) == 0);
        Host.await(() -> !slime.isInvulnerable() && !wither.isInvulnerable() && !wither.getAllowFlight());
        assertFalse(wither.isFlying());
        // A short pause shows that taking away flight leaves the spectator mode, set as the finish
        // line does, in place.
        Thread.sleep(100);
        assertEquals(GameMode.SPECTATOR, wither.getGameMode());
    }
}
