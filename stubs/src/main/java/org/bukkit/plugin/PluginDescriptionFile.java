package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for a plugin's plugin.yml: its name, main class, version and commands. */
public class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream stream) {
        // Bukkit rejects plugin.yml without name, main or version; this stub checks nothing.
        values = new Yaml().load(stream);
    }

    public String getName() {
        return (String) values.get("name");
    }

    public String getMain() {
        return (String) values.get("main");
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) values.getOrDefault("commands", Map.of());
    }
}
