// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file's values, read by dotted paths through nested maps, over a set of defaults. */
public class FileConfiguration {
    private Map<String, Object> values;
    private final Map<String, Object> defaults;

    private FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    public static FileConfiguration load(File file, InputStream defaults) {
        try {
            return new FileConfiguration(read(file.exists() ? new FileInputStream(file) : null), read(defaults));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> read(InputStream in) throws IOException {
        try (in) {
            Map<String, Object> map = in == null ? null : new Yaml().load(in);
            return map == null ? new LinkedHashMap<>() : map;
        }
    }

    /**
     * Returns the configuration itself in this stub, where Bukkit returns a separate options
     * object that holds copyDefaults.
     */
    public FileConfiguration options() {
        return this;
    }

    /** Copies every default that the values lack into them, keeping the values that are set. */
    public FileConfiguration copyDefaults(boolean copy) {
        if (copy) {
            values = merge(defaults, values);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> over) {
        Map<String, Object> merged = new LinkedHashMap<>(base);
        over.forEach((key, value) -> merged.put(key, value instanceof Map && merged.get(key) instanceof Map
                ? merge((Map<String, Object>) merged.get(key), (Map<String, Object>) value) : value));
        return merged;
    }

    private static Object get(Map<String, Object> map, String path) {
        Object value = map;
        for (String part : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(part) : null;
        }
        return value;
    }

    public int getInt(String path) {
        return getInt(path, get(defaults, path) instanceof Number number ? number.intValue() : 0);
    }

    public int getInt(String path, int def) {
        return get(values, path) instanceof Number number ? number.intValue() : def;
    }

    public List<String> getStringList(String path) {
        Object value = get(values, path);
        if (value == null) {
            value = get(defaults, path);
        }
        // The list is unmodifiable here and keeps every element, even null or a map, as its
        // String.valueOf; Bukkit returns a new modifiable list holding only strings and primitive
        // wrappers.
        return value instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public void save(File file) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            new Yaml(options).dump(values, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
