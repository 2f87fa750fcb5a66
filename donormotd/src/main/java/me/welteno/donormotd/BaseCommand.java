/*
 * Prints the configured help lines to the sender, filling %version% from the plugin description
 * and %isitenabled% with whether MySQL mode is on.
 */
package me.welteno.donormotd;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public class BaseCommand implements CommandInterface {
    
    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
        Boolean mysqlmode = DonorMotd.getInstance().isMysqlEnabled();
        PluginDescriptionFile pdf = DonorMotd.getInstance().getDescription();
	     //Help Menu
    
         for (final String messages : DonorMotd.getInstance().getConfig().getStringList("donormotd-help")) {
             String message = messages.replace("%version%", pdf.getVersion());
             // "&" codes are translated before %isitenabled% is filled, so the inserted "true" or
             // "false" is never touched by that step.
             sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message).replace("%isitenabled%", mysqlmode.toString()));
         }  
         return false;
    }   
}
