package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for a Minecraft server: the online players, the console, the plugin manager and the scheduler. */
public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    /** Stand-in only: a player comes online. */
    public void addPlayer(Player player) {
        players.put(player.getName(), player);
    }

    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        return new OfflinePlayer(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Fixed at 20 here; on a real server this is the configured player limit.
     */
    public int getMaxPlayers() {
        return 20;
    }

    /**
     * A fixed text, unlike a real server's own version.
     */
    public String getVersion() {
        return "stand-in (MC: 1.16.5)";
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
