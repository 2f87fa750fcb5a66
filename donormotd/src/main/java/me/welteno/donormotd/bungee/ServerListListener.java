/*
 * Sets the BungeeCord proxy ping description from the plugin's random MOTD and prefix. It turns
 * "&" into "§" and fills %player% when the connection name is known. When no MOTD exists it falls
 * back to fixed text.
 */
package me.welteno.donormotd.bungee;

import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ServerListListener implements Listener {

    private final DonorMotd plugin;

    public ServerListListener(DonorMotd plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onServerListPing(ProxyPingEvent event) {
        ServerPing response = event.getResponse();

        String motd = plugin.getRandomMotd();
        String motdPrefix = plugin.getMotdPrefix();

        if (motd != null) {
            if (motd.contains("&")) {
                motd = motd.replace("&", "§");
            }

            // The connection name may be unknown during a ping
            String playerName = event.getConnection().getName();
            if (playerName != null && motd.contains("%player%")) {
                motd = motd.replace("%player%", playerName);
            }

            if (motdPrefix != null) {
                if (motdPrefix.contains("&")) {
                    motdPrefix = motdPrefix.replace("&", "§");
                }

                // Unlike the Bukkit listener this adds a space: prefix "&6[Donor]" and MOTD "Hi"
                // give "§6[Donor] Hi".
                motd = motdPrefix + " " + motd;
            }
            response.setDescription(motd);
        } else {
            response.setDescription("No MOTDs available");
        }

        // The edited response is set back on the event so the proxy sends it.
        event.setResponse(response);
    }
}
