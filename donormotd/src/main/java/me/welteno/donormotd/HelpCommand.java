/*
 * Sends each line of the configured help list to the sender, with %version% replaced by the
 * plugin.yml version.
 */
package me.welteno.donormotd;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public class HelpCommand implements SubCommand {
    @Override
    public boolean execute(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        PluginDescriptionFile pdf = DonorMotd.getInstance().getDescription();
        for (String messages : DonorMotd.getInstance().getConfig().getStringList("donormotd-help")) {
        	String message1 = messages.replace("%version%", pdf.getVersion());
        	// translateAlternateColorCodes converts & only when a valid code follows, so "&aHi &
        	// bye" keeps the lone &.
        	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message1));
        }
        return false;
    }
}
