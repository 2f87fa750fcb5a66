package org.bukkit;

import org.bukkit.entity.Player;

/** Stand-in for a player known by name, online or not. */
public class OfflinePlayer {
    private final String name;

    public OfflinePlayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return Bukkit.getServer().getPlayerExact(name);
    }

    public boolean isOnline() {
        return getPlayer() != null;
    }
}
