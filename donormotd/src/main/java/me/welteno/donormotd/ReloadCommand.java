/*
 * Handles the reload subcommand: after a donormotd.reload permission check, it writes the
 * in-memory player and MOTD data to their files, re-reads config.yml and confirms to the sender.
 */
package me.welteno.donormotd;

import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements SubCommand {
    @Override
    public boolean execute(CommandSender sender, Command cmd, String commandLabel, String[] args) throws IOException {

        //if the sender doesnt have permission - Donor
        if (!sender.hasPermission("donormotd.reload")) {
            String message1 = (String) DonorMotd.getInstance().getConfig().get("donormotd-no-permission");
            String message2 = message1.replace("&","§").replace("%player%", sender.getName());
            sender.sendMessage(message2);
            return false;
        }
        else {
            // The two data files are saved from memory rather than re-read, so only config.yml is
            // reloaded from disk; a failed save throws IOException before the reload.
            DonorMotd.getInstance().getPlayersConfig().save(DonorMotd.getInstance().playersFile);
            DonorMotd.getInstance().getMotdsConfig().save(DonorMotd.getInstance().motdsFile);
            DonorMotd.getInstance().reloadConfig();

            String message3 = (String) DonorMotd.getInstance().getConfig().get("donormotd-configs-reloaded");
            String message4 = message3.replace("&","§").replace("%player%", sender.getName());

            sender.sendMessage(message4);

            return false;
        }



    }
}
