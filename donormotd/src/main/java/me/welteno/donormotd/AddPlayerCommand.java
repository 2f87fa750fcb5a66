/*
 * Grants a named player one MOTD submission by adding them under Users in players.yml. It first
 * checks the donormotd.addplayer permission and that exactly one name follows the subcommand. An
 * online player gets the clickable reminder at once; otherwise the join listener shows it on their
 * next join.
 */
package me.welteno.donormotd;

import java.io.IOException;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;

public class AddPlayerCommand implements SubCommand, Listener {
    @Override
    public boolean execute(CommandSender sender, Command cmd, String commandLabel, String[] args) throws IOException {

        //if the sender doesnt have permission - Donor
        if (!sender.hasPermission("donormotd.addplayer")) {
            String message1 = (String) DonorMotd.getInstance().getConfig().get("donormotd-no-permission");
            String message2 = message1.replace("&","§").replace("%player%", sender.getName());
            sender.sendMessage(message2);
            return false;
        }

        //if theres not enough things added to the arguments - Donor
        if (args.length == 1) {
            // Only the subcommand name was given, so the sender is asked for a player name.
            String message3 = (String) DonorMotd.getInstance().getConfig().get("donormotd-enter-name");
            String message4 = message3.replace("&","§").replace("%player%", sender.getName());

            sender.sendMessage(message4);
            return false;
        }

        // Only exactly two arguments are handled here; any other count past this point returns
        // without a reply.
        if (args.length == 2) {
            // The name is resolved without the player having to be online, and the resolved name
            // becomes the key under Users.
            OfflinePlayer t = Bukkit.getServer().getOfflinePlayer(args[1]);

            //if the player has already been added - Donor
            if (DonorMotd.getInstance().getPlayersConfig().contains("Users." + t.getName(), false)) {
                String message4 = (String) DonorMotd.getInstance().getConfig().get("donormotd-already-added");
                String message3 = message4.replace("&","§").replace("%player%", t.getName());

                sender.sendMessage(message3);
            } else {
                // Only the key's presence is ever tested, so the value "added" just marks the
                // entry; the file is saved straight away.
                DonorMotd.getInstance().getPlayersConfig().set("Users." + t.getName(), "added");
                DonorMotd.getInstance().getPlayersConfig().save(DonorMotd.getInstance().playersFile);

                String message1 = (String) DonorMotd.getInstance().getConfig().get("donormotd-player-added-to-file");
                String message2 = message1.replace("&","§").replace("%player%", t.getName());

                sender.sendMessage(message2);
                // Parses players.yml from disk again so the in-memory copy matches what was just
                // saved.
                DonorMotd.getInstance().loadPlayersConfig();

                //tellraw for the player
                if (t.getPlayer() != null && t.getPlayer().isOnline()) {
                    for (String messages : DonorMotd.getInstance().getConfig().getStringList("donormotd-join-reminder")) {
                        String message3 = messages.replace("&","§");
                        TextComponent message = new TextComponent(message3);
                        // Clicking puts "/donormotd addmotd " in the player's chat box without
                        // running it, leaving them to type the MOTD.
                        message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/donormotd addmotd "));
                        t.getPlayer().spigot().sendMessage(message);
                    }
                }

                //if there is more that two arguments - Donor
                if (args.length >= 3) {
                    String message3 = (String) DonorMotd.getInstance().getConfig().get("donormotd-enter-name");
                    String message4 = message3.replace("&","§").replace("%player%", sender.getName());

                    sender.sendMessage(message4);
                    return false;
                }
            }
        }
        return false;
    }
}
