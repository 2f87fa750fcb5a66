/*
 * Supplies tab completion for the main command by returning null, so Bukkit falls back to
 * suggesting online player names.
 */
package me.welteno.donormotd;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class DonorMotdTabCompleter implements TabCompleter  {

    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String args[]) {
        return null;
    }
    
}
