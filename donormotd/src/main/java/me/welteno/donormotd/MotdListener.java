/*
 * On each server list ping, picks one stored MOTD at random, fills in the player-count and version
 * placeholders, puts the configured prefix in front and sets the result as the ping's MOTD.
 */
package me.welteno.donormotd;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class MotdListener implements Listener {

    @EventHandler // Event for handling changing the server MOTD.
    public void handleListPing(ServerListPingEvent event) {
        // The cast requires the stored value to be an ArrayList.
        ArrayList<String> messages = (ArrayList<String>) DonorMotd.getInstance().getMotdsConfig().get("motds");
        // With no MOTD stored yet the ping is left unchanged.
        if (messages == null || messages.isEmpty()) return;
        Random r = new Random();
        // nextInt(size) returns a value from 0 to size - 1, so with 3 stored messages the index is
        // 0, 1 or 2, each equally likely.
        int randomitem = r.nextInt(messages.size());
        String message = messages.get(randomitem);
        String replaced = message.replace("&", "§")
                .replace("%onlineplayers%", String.valueOf(Bukkit.getOnlinePlayers().size()))
                .replace("%maxplayers%", String.valueOf(Bukkit.getMaxPlayers()))
                .replace("%version%", String.valueOf(Bukkit.getVersion()));

        String message3 = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-prefix");

        // The prefix gets the same colour and placeholder replacement as the chosen message, so
        // placeholders work in either part.
        String replaced3 = message3.replace("&", "§")
                .replace("%onlineplayers%", String.valueOf(Bukkit.getOnlinePlayers().size()))
                .replace("%maxplayers%", String.valueOf(Bukkit.getMaxPlayers()))
                .replace("%version%", String.valueOf(Bukkit.getVersion()));
        // The prefix is joined directly to the message with no separator, so any spacing or line
        // break has to be in the prefix text.
        event.setMotd(replaced3 + replaced);
    }
}
