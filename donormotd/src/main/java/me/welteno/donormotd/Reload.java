/*
 * Permission-gated command that writes the players and MOTD configs to disk, then re-reads the
 * main config, so edited message templates take effect without a restart.
 */
package me.welteno.donormotd;

import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class Reload implements CommandInterface {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command cmd,
            String commandLabel,
            String[] args) throws IOException {

        if (!sender.hasPermission("donormotd.reload")) {
            String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-no-permission");
            String replaced = message.replace("&", "§").replace("%player%", sender.getName());

            sender.sendMessage(replaced);
            return false;
        }
        // These saves write the in-memory state over the files, so any hand edits made to those
        // files while the server runs are lost here.
        DonorMotd.getInstance().getPlayersConfig().save(DonorMotd.getInstance().playersFile);
        DonorMotd.getInstance().getMotdsConfig().save(DonorMotd.getInstance().motdsFile);
        // Only the main config is re-read here; the players and MOTD configs are only saved.
        DonorMotd.getInstance().reloadConfig();

        // The reply template is read after reloadConfig, so it comes from the freshly loaded main
        // config.
        String message = (String) DonorMotd.getInstance().getConfig().get("donormotd-configs-reloaded");
        String replaced = message.replace("&", "§").replace("%player%", sender.getName());

        sender.sendMessage(replaced);
        return false;
    }

}
