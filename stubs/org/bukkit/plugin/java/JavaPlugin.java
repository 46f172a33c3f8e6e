// Stand-in for the Bukkit API: a plug-in with a logger and a config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File configFile;
    private FileConfiguration config;

    /** Called by the server that loads the plug-in. */
    public void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.configFile = new File(dataFolder, "config.yml");
    }

    public Server getServer() { return server; }

    public Logger getLogger() { return Logger.getLogger(name); }

    /**
     * Reads only the file, with no defaults from the plug-in jar, and throws on a read error,
     * where Bukkit logs it.
     */
    public synchronized FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration();
            try {
                config.load(configFile);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /**
     * Throws on a write error, where Bukkit logs it.
     */
    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
