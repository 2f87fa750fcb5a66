package me.welteno.donormotd;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;

/**
 * Command handler that lets a previously added player submit one MOTD line.
 */
public class AddMotdHandler implements CommandInterface, Listener {

    /*
     * Handles the addMotd command.
     *
     * Verify the player has been added.
     * Implode command input.
     * Check the string doesn't contain censored words.
     * Make sure the command isn't empty, and that the message is at most 70 characters.
     * Add the message to the motd list.
     * Remove the player's name from the players config and save.
     * Reload config so the plugin knows the player has been removed.
     */

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command cmd,
            String commandLabel,
            String[] args) throws IOException, SQLException {
        // Console senders are looked up by their name too.
        OfflinePlayer t = Bukkit.getServer().getOfflinePlayer(sender.getName());
        // Only players listed under Users may add a message; the lookup uses the sender's name,
        // not a UUID.
        if (!(DonorMotd.getInstance().getPlayersConfig().contains("Users." + t.getName(), false))) {
            String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-not-added");

            // Colour codes are converted before %player% is filled in, so an '&' in a name stays
            // literal.
            String replaced = message
                    .replace("&", "§")
                    .replace("%player%", t.getName());
            sender.sendMessage(replaced);
            return false;
        }

        // This block ensures that we are adding the whole command, and not just one word.
        StringBuilder sb = new StringBuilder();
        // args[0] is the subcommand name, so joining starts at index 1; for "addmotd Hello there"
        // the result is "Hello there".
        for (int i = 1; i < args.length; i++) {
            if (i > 1) {
                sb.append(" ");
            }
            sb.append(args[i]);
        }
        // Kept with '&' codes as typed, and stored that way.
        String motd = sb.toString();

        // Search the command input for blocked words.
        for (String blockedWord : DonorMotd.getInstance().getConfig().getStringList("donormotd-censored-words")) {
            // Both are lowercased, so a match ignores case.
            if (motd.toLowerCase().contains(blockedWord.toLowerCase())) {
                String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-not-allowed");
                String replaced = message
                        .replace("&", "§")
                        .replace("%blockedword%", blockedWord);
                sender.sendMessage(replaced);
                return false;
            }
        }

        // Ensure that the command is not empty.
        if (args.length == 1) {
            String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-short");
            String replaced = message
                    .replace("&", "§")
                    .replace("%player%", t.getName());
            sender.sendMessage(replaced);
            return false;
            // Ensure the message is at most 70 characters.
        } else if (motd.length() > 70) {
            // The length counts raw characters, so "&aHi" counts as 4, not 2.
            String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-long");
            String replaced = message
                    .replace("&", "§")
                    .replace("%player%", t.getName());
            sender.sendMessage(replaced);
            return false;
        }

        // Add the message to an ArrayList, and save.
        List<String> list = DonorMotd.getInstance().getMotdsConfig().getStringList("motds");
        // The new line goes last, and duplicates are kept.
        list.add(motd);

        DonorMotd.getInstance().getMotdsConfig().set("motds", list);
        // An IOException here propagates before the confirmation is sent and before the grant is
        // removed.
        DonorMotd.getInstance().getMotdsConfig().save(DonorMotd.getInstance().motdsFile);

        String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-added");
        String replaced = message.replace("&", "§")
                .replace("%player%", t.getName());
        sender.sendMessage(replaced);
        sender.sendMessage(sb.toString().replace("&", "§"));

        // Remove the player from being able to add again.
        DonorMotd.getInstance().getPlayersConfig().set("Users." + t.getName(), null);
        DonorMotd.getInstance().getPlayersConfig().save(DonorMotd.getInstance().playersFile);
        // Reloading the players config after saving keeps the in-memory copy in step with the file.
        DonorMotd.getInstance().loadPlayersConfig();
        // Returns false even on success. CommandManager does not read the value.
        return false;
    }
}
