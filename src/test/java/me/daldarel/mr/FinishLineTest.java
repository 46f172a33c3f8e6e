// The finish line scores players who reach the end point in adventure mode; the fourth ends the game.
package me.daldarel.mr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FinishLineTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void finishersScoreUntilTheFourthEndsTheGame() throws Exception {
        // The end point comes from the config, at (100, 64, -20).
        Server server = Host.start(dir, "endX: 100\nendY: 64\nendZ: -20\n");
        Location end = new Location(server.getWorld(), 100, 64, -20);
        server.getWorld().spawnEntity(new Location(server.getWorld(), 101, 64, -20), EntityType.VILLAGER);
        List<Player> players = new ArrayList<>();
        for (int i = 0; i < 5; i++) players.add(server.join("P" + i));
        Player first = players.get(0);
        // The first arrival happens twice and outside adventure mode. It scores no level and
        // leaves pcomp at 0 in the saved file, and only one armor stand appears at the end point.
        Host.move(server, first, end);
        Host.move(server, first, end);
        assertEquals(0, first.getLevel());
        assertEquals(0, Host.savedConfig(dir).get("pcomp"));
        assertEquals(1, Host.count(server, EntityType.ARMOR_STAND));
        ArmorStand marker = (ArmorStand) first.getNearbyEntities(0, 0, 0).get(0);
        assertTrue(marker.hasPotionEffect(PotionEffectType.INVISIBILITY) && marker.isSilent() && marker.isInvulnerable());
        assertFalse(marker.hasAI());

        // Finishers stay at the end point in spectator, a mob stands by it and a fifth player never comes.
        for (Player p : players.subList(0, 4)) {
            p.setGameMode(GameMode.ADVENTURE);
            p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1000, 1));
            Host.move(server, p, end);
            assertEquals(GameMode.SPECTATOR, p.getGameMode());
            assertFalse(p.hasPotionEffect(PotionEffectType.INVISIBILITY));
            // Each adventure-mode finisher is switched to spectator, loses invisibility and is
            // launched upward at 30.
            assertEquals(30, p.getVelocity().getY(), 0);
        }
        // First place gets 5 levels and second place 2, and the first message each receives names
        // the place.
        assertEquals(5, first.getLevel());
        assertEquals(ChatColor.GREEN + "Well done - you have recived first place +5 XP", first.messages.get(0));
        assertEquals(2, players.get(1).getLevel());
        assertEquals(ChatColor.GREEN + "Well done - you are a runner up +2 XP", players.get(1).messages.get(0));
        for (Player p : players) {
            assertTrue(p.messages.contains(ChatColor.RED + "Game over!"));
            // All five, the absent fifth included, are told the game is over and get exactly one
            // new-game notice, so the fourth finisher ends the game once.
            assertEquals(1, Collections.frequency(p.messages, ChatColor.GREEN + "A new game has been started, waiting for players..."));
        }
        // After the reset, five players online reach the minimum and a countdown begins on the
        // plug-in's timer, so this waits rather than asserts.
        Host.await(() -> players.get(4).messages.contains(ChatColor.GREEN + "Min players reached. Game starting in 10s"));
        // The saved pcomp is 0 again after the fourth finisher.
        assertEquals(0, Host.savedConfig(dir).get("pcomp"));
    }
}
