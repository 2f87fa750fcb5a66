/*
 * Sets the server-list MOTD on each ping to the configured prefix followed by one randomly picked
 * stored MOTD. & is turned into §, and placeholders for the online count, player limit and server
 * version are filled in.
 */
package me.welteno.donormotd;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class ServerPingListener implements Listener {

    @EventHandler
    public void onServerListPing(ServerListPingEvent event) {

        // This cast assumes motds is stored as an ArrayList.
        ArrayList<String> messages = (ArrayList<String>) DonorMotd.getInstance().getMotdsConfig().get("motds");
        // With no MOTD stored yet the ping is left unchanged.
        if (messages == null || messages.isEmpty()) return;

        Random r = new Random();
        // nextInt(size) gives an index from 0 to size-1, so with three stored MOTDs each has a
        // one-in-three chance per ping.
        int randomitem = r.nextInt(messages.size());
        String message = messages.get(randomitem);
        // E.g. "&a%onlineplayers%/%maxplayers%" with 5 online and a limit of 20 becomes "§a5/20".
        String message2 = message.replace("&","§").replace("%onlineplayers%", String.valueOf(Bukkit.getOnlinePlayers().size()))
                .replace("%maxplayers%", String.valueOf(Bukkit.getMaxPlayers()))
                .replace("%version%", String.valueOf(Bukkit.getVersion()));


        String message3 = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-prefix");
        String message4 = message3.replace("&","§").replace("%onlineplayers%", String.valueOf(Bukkit.getOnlinePlayers().size()))
                .replace("%maxplayers%", String.valueOf(Bukkit.getMaxPlayers()))
                .replace("%version%", String.valueOf(Bukkit.getVersion()));

        event.setMotd(message4 + message2);
    }

}
