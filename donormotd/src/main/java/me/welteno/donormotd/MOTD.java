/*
 * On a Bukkit server list ping without MySQL, replaces the MOTD with the config prefix followed by
 * a randomly chosen stored MOTD, both with &, %onlineplayers%, %maxplayers% and %version% filled
 * in; in MySQL mode this listener leaves the ping alone.
 */
package me.welteno.donormotd;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class MOTD implements Listener {
	
	@EventHandler
	public void handleListPing(ServerListPingEvent event) {

                if (!DonorMotd.getInstance().isMysqlEnabled()) {
			ArrayList<String> messages = (ArrayList<String>) DonorMotd.getInstance().getMotdsConfig().get("motds");
			// With no MOTD stored yet the ping is left unchanged.
			if (messages == null || messages.isEmpty()) return;
			Random r = new Random();
			// nextInt(size) returns 0 to size-1, so with three stored entries it picks index 0, 1
			// or 2 with equal chance.
			int randomitem = r.nextInt(messages.size());
                        String message = messages.get(randomitem);
						message = message.replace("&", String.valueOf('\u00A7')).replace("%onlineplayers%", String.valueOf(Bukkit.getOnlinePlayers().size()))
						.replace("%maxplayers%", String.valueOf(Bukkit.getMaxPlayers())).replace("%version%", String.valueOf(Bukkit.getVersion()));
						String newmotd = ((String) DonorMotd.getInstance().getConfig().get("donormotd-motd-prefix")).replace("&", String.valueOf('\u00A7'))
						.replace("%onlineplayers%", String.valueOf(Bukkit.getOnlinePlayers().size()))
						.replace("%maxplayers%", String.valueOf(Bukkit.getMaxPlayers())).replace("%version%", String.valueOf(Bukkit.getVersion()));
						// Prefix and MOTD are joined with no space, so any separator has to be
						// part of the configured prefix.
						event.setMotd(newmotd + message);
						}
	}
}
