// /msetup holds players until four are online, then counts down, runs /mstart for each and makeCP at the end.
package me.daldarel.mr;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LobbyTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void theFourthPlayerStartsTheCountdownAndEachGetsTheMenu() throws Exception {
        Server server = Host.start(dir, null);
        List<Player> players = new ArrayList<>();
        for (int i = 0; i < 3; i++) players.add(server.join("P" + i));
        // pcomp is set away from 0 so that /msetup's reset to 0 can be seen.
        server.getPlugin().getConfig().set("pcomp", 2);
        server.dispatchCommand(server.getConsoleSender(), "msetup");
        assertEquals(0, server.getPlugin().getConfig().get("pcomp"));
        // Half a second with three players online brings no countdown: each has only the new-game
        // notice and waits in spectator.
        Thread.sleep(500);
        for (Player p : players) {
            assertEquals(Collections.singletonList(ChatColor.GREEN + "A new game has been started, waiting for players..."), p.messages);
            assertEquals(GameMode.SPECTATOR, p.getGameMode());
        }
        players.add(server.join("P3"));
        // amount is read before the countdown, so the check below can require exactly four /mstart
        // runs, one per player.
        int amount = gameHandler.amount;
        Host.await(() -> players.stream().allMatch(p -> p.open != null));
        for (Player p : players) {
            List<String> told = new ArrayList<>();
            for (String s : Arrays.asList("Min players reached. Game starting in 10s", "Game starting in 5s", "Game starting in 4s",
                    "Game starting in 3s", "Game starting in 2s", "Game starting in 1s", "Game started")) told.add(ChatColor.GREEN + s);
            // The countdown sends 10s and then 5s down to 1s, so the last seven messages are
            // fixed.
            assertEquals(told, p.messages.subList(p.messages.size() - 7, p.messages.size()));
            // Slot 0 is the Villager kit, whose lore starts at level 0, so each click puts that
            // player into adventure mode.
            Host.click(server, p, 0);
            assertEquals(GameMode.ADVENTURE, p.getGameMode());
        }
        Host.await(() -> gameHandler.amount >= amount + 4);
        // The extra half second shows that the count stops at four instead of growing.
        Thread.sleep(500);
        assertEquals(amount + 4, gameHandler.amount);
        assertEquals(0, main.timeLeft);
    }
}
