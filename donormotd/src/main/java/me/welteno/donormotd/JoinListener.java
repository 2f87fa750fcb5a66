/*
 * When a player joins, waits 80 ticks and then, if their name is listed under "Users." in the
 * players config, sends each join-reminder line as a clickable message with a sound.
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

public class JoinListener implements Listener {

    @EventHandler
    public void join(PlayerJoinEvent event) {
        Player p = event.getPlayer();

        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(DonorMotd.getInstance(), () -> {
            // The check runs when the delayed task fires, not at join time, so a player removed
            // during the delay gets no reminder.
            if (DonorMotd.getInstance().getPlayersConfig().contains("Users." + p.getName(), false)) {
                for (String messages : DonorMotd.getInstance().getConfig().getStringList("donormotd-join-reminder")) {
                    String replaced = messages.replace("&", "§");
                    TextComponent message = new TextComponent(replaced);
                    message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/donormotd addmotd "));
                    p.spigot().sendMessage(message);
                    // The sound is inside the loop, so three reminder lines play the pling three
                    // times.
                    p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 10, 1);
                }
            }
        }, 80); // 4 seconds.
    }
}
