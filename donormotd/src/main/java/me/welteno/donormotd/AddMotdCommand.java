/*
 * Lets a player listed in players.yml submit one MOTD. The words after the subcommand are joined
 * and checked against the censored word list. If allowed, the text is appended to the motds list
 * in motds.yml and the player's listing is removed, so a new grant is needed before the next
 * submission.
 */
package me.welteno.donormotd;

import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;

public class AddMotdCommand implements SubCommand, Listener {

    @Override
    public boolean execute(CommandSender sender, Command cmd, String commandLabel, String[] args) throws IOException {

        OfflinePlayer t = Bukkit.getServer().getOfflinePlayer(sender.getName());

        //if a player tries to use the command and hasnt been added - Donor
        if (!DonorMotd.getInstance().getPlayersConfig().contains("Users." + t.getName(), false)) {
            String message4 = (String) DonorMotd.getInstance().getConfig().get("donormotd-not-added");
            String message2 = message4.replace("&","§").replace("%player%", t.getName());

            sender.sendMessage(message2);
        } else {
            StringBuilder sb = new StringBuilder();

            // Joins the args from index 1 on, because args[0] is the subcommand name; e.g.
            // [addmotd, &aHello, world] gives "&aHello world".
            for (int i = 1; i < args.length; i++) {
                if (i > 1) sb.append(" ");
                sb.append(args[i]);
            }

            String motd = sb.toString();

            //if a player tries to add an empty motd - Donor
            if (args.length == 1) {
                // Only the subcommand name was given, so the joined text is empty.
                String message4 = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-short");
                String message2 = message4.replace("&","§").replace("%player%", t.getName());

                sender.sendMessage(message2);
                return false;
            }

            // Matching is a case-insensitive substring test, so a blocked word "bad" also rejects
            // "Badge"; the first hit in list order is the one reported.
            for (String blocked : DonorMotd.getInstance().getConfig().getStringList("donormotd-censored-words")) {

                //if a player tries to use a motd that has a censored word in it - Donor
                if (motd.toLowerCase().contains(blocked.toLowerCase())) {
                    String message4 = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-not-allowed");
                    String message2 = message4.replace("&","§").replace("%blockedword%", blocked);

                    sender.sendMessage(message2);
                    return false;
                }
            }

            //if the motd is allowed to go through - Donor
            List<String> list = DonorMotd.getInstance().getMotdsConfig().getStringList("motds");
            // Duplicate MOTDs are kept. The whole list is written back and saved at once, so a
            // failed save comes out as the IOException this method throws.
            list.add(motd);

            DonorMotd.getInstance().getMotdsConfig().set("motds", list);
            DonorMotd.getInstance().getMotdsConfig().save(DonorMotd.getInstance().motdsFile);

            String message5 = (String) DonorMotd.getInstance().getConfig().get("donormotd-motd-added");
            String message3 = message5.replace("&","§").replace("%player%", t.getName());

            sender.sendMessage(message3);
            // Echoes the stored text with every & turned into §, the same raw replacement the ping
            // listener applies.
            sender.sendMessage(sb.toString().replace("&","§"));

            // Setting the key to null deletes the listing, so each grant allows one MOTD; the file
            // is then reloaded so later checks read the saved state.
            DonorMotd.getInstance().getPlayersConfig().set("Users." + t.getName(), null);
            DonorMotd.getInstance().getPlayersConfig().save(DonorMotd.getInstance().playersFile);
            DonorMotd.getInstance().loadPlayersConfig();


            return false;
        }
        return false;
    }
}
