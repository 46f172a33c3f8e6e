// Stand-in for the Bukkit API: a flat YAML config with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    /**
     * A missing file is skipped and a read merges into the current values, unlike Bukkit, which
     * throws FileNotFoundException and clears the values first.
     */
    public synchronized void load(File file) throws IOException {
        if (!file.exists()) return;
        try (Reader in = new FileReader(file)) {
            Map<String, Object> read = new Yaml().load(in);
            if (read != null) values.putAll(read);
        }
    }

    public synchronized void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new FileWriter(file)) {
            new Yaml(options).dump(values, out);
        }
    }

    public synchronized void addDefault(String path, Object value) { defaults.put(path, value); }

    public FileConfigurationOptions options() { return new FileConfigurationOptions(this); }

    synchronized void copyDefaults() { defaults.forEach(values::putIfAbsent); }

    public synchronized void set(String path, Object value) { values.put(path, value); }

    public synchronized Object get(String path) { return values.containsKey(path) ? values.get(path) : defaults.get(path); }
}
