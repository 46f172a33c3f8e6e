// The host's part for the tests: starts the stand-in server with the plug-in and acts for its players.
package me.daldarel.mr;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

final class Host {
    /** Starts the server in the folder, with plugins/mr/config.yml holding this text if it is not null. */
    static Server start(TemporaryFolder dir, String config) throws Exception {
        if (config != null) {
            File file = new File(dir.newFolder("plugins", "mr"), "config.yml");
            Files.write(file.toPath(), config.getBytes());
        }
        return Server.start(dir.getRoot());
    }

    static Map<String, Object> savedConfig(TemporaryFolder dir) throws IOException {
        try (Reader in = new FileReader(new File(dir.getRoot(), "plugins/mr/config.yml"))) {
            return new Yaml().load(in);
        }
    }

    static void click(Server server, Player player, int slot) {
        server.getPluginManager().callEvent(new InventoryClickEvent(player, player.open, slot));
    }

    static void move(Server server, Player player, Location to) {
        Location from = player.getLocation();
        player.teleport(to);
        server.getPluginManager().callEvent(new PlayerMoveEvent(player, from, to));
    }

    static long count(Server server, EntityType type) {
        return server.getWorld().getEntities().stream().filter(e -> e.getType() == type).count();
    }

    /** Waits up to 30 s for what the plug-in's timers do. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 3000);
            Thread.sleep(10);
        }
    }
}
