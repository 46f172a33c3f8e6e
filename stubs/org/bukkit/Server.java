// Stand-in for the Bukkit API: a server with one world, its online players and the plug-in that plugin.yml names.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final World world = new World();
    private final List<Player> players = new CopyOnWriteArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private JavaPlugin plugin;
    private Map<String, Object> commands;

    /** Reads plugin.yml from the classpath and enables its main class, whose data folder is root/plugins/<name>/. */
    @SuppressWarnings("unchecked")
    public static Server start(File root) throws ReflectiveOperationException {
        // Each start replaces the static server, whereas Bukkit's own setServer throws if a server
        // is already set.
        Server server = Bukkit.server = new Server();
        Map<String, Object> yml = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        server.commands = (Map<String, Object>) yml.get("commands");
        server.plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        String name = (String) yml.get("name");
        server.plugin.init(server, name, new File(root, "plugins/" + name));
        server.plugin.onEnable();
        return server;
    }

    /**
     * Only onDisable is called here; Bukkit disables plug-ins through the plugin manager, which
     * also unregisters their listeners.
     */
    public void stop() { plugin.onDisable(); }

    public Player join(String name) {
        Player player = new Player(new Location(world, 0, 0, 0), name);
        world.getEntities().add(player);
        players.add(player);
        return player;
    }

    public World getWorld() { return world; }

    public JavaPlugin getPlugin() { return plugin; }

    public Collection<? extends Player> getOnlinePlayers() { return players; }

    public PluginManager getPluginManager() { return pluginManager; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    /** A command of plugin.yml goes to the plug-in, whose answer is returned; `kill @e[type=T]` is the vanilla one. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        if (commands.containsKey(words[0])) {
            return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        if (words[0].equals("kill") && words.length == 2 && words[1].matches("@e\\[type=\\w+]")) {
            EntityType type = EntityType.valueOf(words[1].substring(8, words[1].length() - 1).replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase());
            for (Entity entity : world.getEntities()) {
                if (entity.getType() == type) entity.remove();
            }
            return true;
        }
        sender.sendMessage("Unknown command");
        return false;
    }
}
