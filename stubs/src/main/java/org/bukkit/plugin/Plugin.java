package org.bukkit.plugin;

/** Stand-in for a server plugin, as the scheduler and the plugin manager take it. */
public interface Plugin {
}
