// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private final FileConfiguration config;

    FileConfigurationOptions(FileConfiguration config) { this.config = config; }

    /** True puts every default that has no value into the values. */
    public FileConfigurationOptions copyDefaults(boolean value) {
        if (value) config.copyDefaults();
        return this;
    }
}
