/*
 * Reminds listed players, shortly after they join, that they can submit an MOTD. Each line of the
 * join reminder list is sent as clickable text that prefills "/donormotd addmotd ", with a pling
 * sound.
 */
package me.welteno.donormotd;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitScheduler;

public class PlayerJoinListener implements Listener {
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {

        final Player p = event.getPlayer();

        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
        // The task runs on the main server thread after 80 ticks, about four seconds at the normal
        // 20 ticks per second.
        scheduler.scheduleSyncDelayedTask(DonorMotd.getInstance(), new Runnable() {

            @Override
            public void run() {

                // The listing is checked when the task runs, not at join, and the false argument
                // ignores default values.
                if (DonorMotd.getInstance().getPlayersConfig().contains("Users." + p.getName(), false)) {
                    for (String messages2 : DonorMotd.getInstance().getConfig().getStringList("donormotd-join-reminder")) {
                        String message3 = messages2.replace("&","§");
                        TextComponent message = new TextComponent(message3);

                        message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/donormotd addmotd "));

                        p.spigot().sendMessage(message);
                        // The sound plays once per reminder line, at volume 10 and normal pitch.
                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 10F, 1.0F);

                    }
                }
            }
        }, 80L);
    }
}
