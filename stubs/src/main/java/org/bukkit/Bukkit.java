package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

/** Stand-in for the server API's static entry point: hands on to the one running stand-in Server. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * A second server silently replaces the first here; Bukkit throws instead.
     */
    public static void setServer(Server running) {
        server = running;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static int getMaxPlayers() {
        return server.getMaxPlayers();
    }

    public static String getVersion() {
        return server.getVersion();
    }
}
