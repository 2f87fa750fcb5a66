/*
 * Grants a player the right to submit one MOTD, which AddMotd checks and then revokes. The sender
 * needs the donormotd.addplayer permission. args[0] is the subcommand and args[1] the target name,
 * so only exactly two arguments do any work. With MySQL the grant is a row in the players table;
 * otherwise it is a "Users.<name>" key in the players config, saved to the players file. An online
 * target is sent each donormotd-join-reminder line as a clickable message. Every path returns
 * false, success included.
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

public class AddPlayer implements CommandInterface, Listener {
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) throws IOException, SQLException {
        //if sender does not have permission, stop.
        if (!sender.hasPermission("donormotd.addplayer")) {
            String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-no-permission");
            // "&" becomes the section sign so color codes such as "&c" render; %player% is the
            // sender here because no target has been read yet.
            message = message.replace("&", String.valueOf('\u00A7')).replace("%player%", sender.getName());
            sender.sendMessage(message);
            return false;
        }

        //no player name given
        if (args.length == 1) {
            String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-enter-name");
            message = message.replace("&", String.valueOf('\u00A7')).replace("%player%", sender.getName());
            //Type in a player's name
            sender.sendMessage(message);
            return false;
        }

        //if length is just 2
        else if (args.length == 2) {
        // The target need not be online; player.getName() is the key written here and the name
        // AddMotd later looks up by sender name.
        OfflinePlayer player = Bukkit.getServer().getOfflinePlayer(args[1]);
        
        if (DonorMotd.getInstance().isMysqlEnabled()) {
        // On SQLException the trace is printed and the sender told; the reminder is skipped
        // because the throw leaves the try first.
        try {
            //Using MYSQL
            PreparedStatement query = DonorMotd.getInstance().getDatabase().prepareStatement("INSERT INTO players (playername) VALUES (?);");
            query.setString(1, player.getName());
            query.executeUpdate();
            query.close();
            // The sender gets this fixed text and then the configurable
            // donormotd-player-added-to-file message.
            sender.sendMessage("Player " + player.getName() + " added to MySQL database.");

            String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-player-added-to-file");
            message = message.replace("&", String.valueOf('\u00A7')).replace("%player%", player.getName());
            sender.sendMessage(message);

            //Send a message to the player if they are online.
            if (player.getPlayer() != null && player.getPlayer().isOnline()) {
                   // Each line becomes its own component; clicking it fills the chat box with
                   // "/donormotd addmotd " without sending, so the player only types the MOTD
                   // text.
                   for (final String messages : DonorMotd.getInstance().getConfig().getStringList("donormotd-join-reminder")) {
                    String message2 = messages.replace("&", String.valueOf('\u00A7'));
                    TextComponent message3 = new TextComponent(message2);
                    message3.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND,
                      "/donormotd addmotd ") );
                    player.getPlayer().spigot().sendMessage(message3);
                }
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            sender.sendMessage("Error: Could not add player to MySQL database.");
        }

        } else {
           //Not MySQL
        if (DonorMotd.getInstance().getPlayersConfig().contains("Users." + player.getName(), false)) {
             String message3 = (String) DonorMotd.getInstance().getConfig().get("donormotd-already-added");
             message3 = message3.replace("&", String.valueOf('\u00A7')).replace("%player%", player.getName());
              //Player %player% was already added
            sender.sendMessage(message3);
            return false;
        }

         // AddMotd only tests that the key exists, not its value.
         DonorMotd.getInstance().getPlayersConfig().set("Users." + player.getName(), "added");
         DonorMotd.getInstance().getPlayersConfig().save(DonorMotd.getInstance().playersFile);

         String message4 = (String) DonorMotd.getInstance().getConfig().get("donormotd-player-added-to-file");
         message4 = message4.replace("&", String.valueOf('\u00A7')).replace("%player%", player.getName());
          //Player %player% was added to config file
        sender.sendMessage(message4);

        //Update players config.
        DonorMotd.getInstance().loadPlayersConfig();

        //Send a message to the player if they are online.
        if (player.getPlayer() != null && player.getPlayer().isOnline()) {
               for (final String messages : DonorMotd.getInstance().getConfig().getStringList("donormotd-join-reminder")) {
                String message2 = messages.replace("&", String.valueOf('\u00A7'));
                TextComponent message3 = new TextComponent(message2);
                message3.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND,
                  "/donormotd addmotd ") );
                player.getPlayer().spigot().sendMessage(message3);
            }
        } 

        }
       return false ;
        }
        // Three or more arguments, such as a name split by a space, get the same prompt as no
        // name.
        if (args.length >= 3) {
             String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-enter-name");
             message = message.replace("&", String.valueOf('\u00A7')).replace("%player%", sender.getName());
             //Enter player name more than once
            sender.sendMessage(message);
            return false;
        }
     // Reached only when args is empty, which sends nothing.
     return false;
    } 
}
