/*
 * Lets a sender with the donormotd.addplayer permission mark one named player as allowed to submit
 * a MOTD. The name is stored under "Users." in the players config with the value "added". When
 * MySQL is enabled it is first inserted into a players table. The file is then saved and reloaded,
 * so the join reminder and the addmotd command see the entry. All replies are templates from the
 * main config, with & turned into § colour codes and %player% filled in.
 */
package me.welteno.donormotd;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;

public class AddPlayerHandler implements CommandInterface, Listener {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command cmd,
            String commandLabel,
            String[] args) throws IOException, SQLException {

        if (!(sender.hasPermission("donormotd.addplayer"))) {
            String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-no-permission");

            String replaced = message.replace("&", "§")
                    .replace("%player%", sender.getName());
            sender.sendMessage(replaced);
            return false;
        }

        // args[0] is the subcommand word itself, so a length of 1 means no player name was given.
        if (args.length == 1) {
            String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-enter-name");

            String replaced = message.replace("&", "§")
                    .replace("%player%", sender.getName());
            sender.sendMessage(replaced);
            return false;
        }
        // Only exactly one name argument is added.
        if (args.length == 2) {

            OfflinePlayer t = Bukkit.getServer().getOfflinePlayer(args[1]);

            // A name that is already listed only gets a reply and nothing is written, so the table
            // insert is not repeated for an existing config entry.
            if (DonorMotd.getInstance().getPlayersConfig().contains("Users." + t.getName(), false)) {
                String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-already-added");

                String replaced = message.replace("&", "§")
                        .replace("%player%", t.getName());

                sender.sendMessage(replaced);

            } else {
                // When MySQL is enabled the player is also stored in the players table.
                if (DonorMotd.getInstance().getConfig().getBoolean("mysql.use-mysql")) {
                    // The statement is closed by try-with-resources. If the insert fails, the
                    // SQLException leaves onCommand before the players config is set or saved.
                    try (PreparedStatement statement = DonorMotd.getInstance().getDatabase().prepareStatement("INSERT INTO players (playername) VALUES (?);")) {
                        statement.setString(1, t.getName());
                        statement.executeUpdate();
                    }
                }
                DonorMotd.getInstance().getPlayersConfig().set("Users." + t.getName(), "added");
                DonorMotd.getInstance().getPlayersConfig().save(DonorMotd.getInstance().playersFile);

                String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-player-added-to-file");

                String replaced = message.replace("&", "§")
                        .replace("%player%", t.getName());
                sender.sendMessage(replaced);
                // The reload follows the save so that the in-memory players config matches the
                // file that the other handlers read.
                DonorMotd.getInstance().loadPlayersConfig();

                // getPlayer() is null for a player who is not online, so the null check comes
                // before isOnline(). Each reminder line becomes a clickable component that puts
                // "/donormotd addmotd " into the chat box.
                if (t.getPlayer() != null && t.getPlayer().isOnline()) {
                    for (String messages : DonorMotd.getInstance().getConfig().getStringList("donormotd-join-reminder")) {
                        String replacedLine = messages.replace("&", "§");
                        TextComponent message2 = new TextComponent(replacedLine);
                        message2.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/donormotd addmotd "));
                        t.getPlayer().spigot().sendMessage(message2);
                    }
                }
            }
            // Every path returns false, whether or not a player was added.
            return false;
        }
        // More than one name is answered like a missing one.
        if (args.length >= 3) {
            String message3 = (String) DonorMotd.getInstance().getConfig().get("donormotd-enter-name");

            String replaced3 = message3.replace("&", "§")
                    .replace("%player%", sender.getName());

            sender.sendMessage(replaced3);
            return false;
        }
        return false;
    }
}
