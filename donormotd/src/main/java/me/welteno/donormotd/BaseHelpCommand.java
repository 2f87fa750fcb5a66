/*
 * Sends each line of the "donormotd-help" list to the sender, with %version% set to the plugin's
 * own version; no permission is checked.
 */
package me.welteno.donormotd;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public class BaseHelpCommand implements CommandInterface {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command cmd,
            String commandLabel,
            String[] args) {
        PluginDescriptionFile pdf = DonorMotd.getInstance().getDescription();

        for (String messages : DonorMotd.getInstance().getConfig().getStringList("donormotd-help")) {
            String replaced = messages
                    .replace("%version%", pdf.getVersion());
            // translateAlternateColorCodes only converts an & that is followed by a valid colour
            // or format character. The other handlers replace every & with §.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', replaced));
        }
        return false;
    }
}
