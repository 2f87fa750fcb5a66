package me.welteno.donormotd;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;

/**
 * Handles the "addmotd" subcommand: args[0] is the subcommand, and the rest is joined into the
 * MOTD text.
 */
public class AddMotd implements CommandInterface, Listener {
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) throws IOException, SQLException {
    // The sender is looked up by name, so a console sender is checked by its name just like a
    // player.
    OfflinePlayer player = Bukkit.getServer().getOfflinePlayer(sender.getName());
        	  // Only players granted through AddPlayer may submit. The grant is a row in players
        	  // with MySQL, or a Users entry in the players config otherwise.
        	  if(DonorMotd.getInstance().isMysqlEnabled()) {
                try (PreparedStatement query_check = DonorMotd.getInstance().getDatabase().prepareStatement("SELECT * FROM players WHERE playername=?;")) {
                query_check.setString(1, player.getName());
                ResultSet resultSet = query_check.executeQuery();
                if (!resultSet.next()) {
                    String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-not-added");
                    message = message.replace("&", String.valueOf('\u00A7')).replace("%player%", player.getName());
                    sender.sendMessage(message);
                    return false;
                }
                }

                } else {
                if (!DonorMotd.getInstance().getPlayersConfig().contains("Users." + player.getName(), false)) {
                String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-not-added");
                message = message.replace("&", String.valueOf('\u00A7'))
                    .replace("%player%", player.getName());
                sender.sendMessage(message);
                return false;
                }
            }
            //Word Filter
            StringBuilder sb = new StringBuilder();
                // Starts at 1 to skip the subcommand and rejoins the words with single spaces, so
                // "addmotd Hi  there" gives "Hi there".
                for (int i = 1; i < args.length; i++) {
                    if (i > 1) {
                        sb.append(" ");
                    }
                    sb.append(args[i]);
            }
            String motd = sb.toString();

            // Matching is a case-insensitive substring test, so "bad" also blocks "Badge". This
            // runs before the length checks, so a blocked word is reported even for text that is
            // too long.
            List<String> forbiddenWords = DonorMotd.getInstance().getConfig().getStringList("donormotd-censored-words"); //Load the forbidden words
            for (final String word : forbiddenWords) { //Loop through the list
                if (motd.toLowerCase().contains(word.toLowerCase())) { //Check if the string contains the word, in lower case!
                String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-not-allowed");
                message = message.replace("&", String.valueOf('\u00A7')).replace("%blockedword%", word);
                sender.sendMessage(message);
                 return false;
                }
            }

    // A length of 1 means only the subcommand was typed, so motd is empty.
    if (args.length == 1) {
         String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-short");
         message = message.replace("&", String.valueOf('\u00A7')).replace("%player%", player.getName());
         //Not long enough
        sender.sendMessage(message);
        return false;
    }

    // The limit counts raw characters, including '&' colour codes, before they are turned into
    // section signs.
    if (motd.length() > 70) {
         String message3 = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-long");
         message3 = message3.replace("&", String.valueOf('\u00A7')).replace("%player%", player.getName());
         //Too long!
        sender.sendMessage(message3);
        return false;
    }      

    // The MOTD is stored first and the grant removed afterwards, so each grant allows exactly one
    // MOTD. With MySQL, an SQL failure is logged and reported to the sender.
    if (DonorMotd.getInstance().isMysqlEnabled())
    try {
        //Time to add MOTD Text
        //Using MySQL
        PreparedStatement query = DonorMotd.getInstance().getDatabase().prepareStatement("INSERT INTO motds (motd) VALUES (?);");
        query.setString(1, motd);
        query.executeUpdate();
        query.close();
        //Delete MySQL player that got MOTD
        PreparedStatement query3 = DonorMotd.getInstance().getDatabase().prepareStatement("DELETE FROM players WHERE playername=?;");
        query3.setString(1, player.getName());
        query3.executeUpdate();
        query3.close();
    } catch (SQLException throwables) {
        throwables.printStackTrace();
        sender.sendMessage("Error: Could not add MOTD to MySQL database.");
        return false;
    } else {
    //Not using MySQL, use Config
    List<String> list = DonorMotd.getInstance().getMotdsConfig().getStringList("motds");
			// The whole list is read, extended and written back, and the file is saved at once so
			// the ping handler sees the new entry.
			list.add(motd);
			DonorMotd.getInstance().getMotdsConfig().set("motds", list);
			DonorMotd.getInstance().getMotdsConfig().save(DonorMotd.getInstance().motdsFile);

        //Remove the player that got MOTD
        DonorMotd.getInstance().getPlayersConfig().set("Users." + player.getName(), null);
        DonorMotd.getInstance().getPlayersConfig().save(DonorMotd.getInstance().playersFile);
    }

    
         String message9 = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-added");
         message9 = message9.replace("&", String.valueOf('\u00A7')).replace("%player%", player.getName());
         //The MOTD message was added
        sender.sendMessage(message9);
        //Echo the added MOTD
        sender.sendMessage(sb.toString().replace("&", String.valueOf('\u00A7')));
            return true;
    }
}
