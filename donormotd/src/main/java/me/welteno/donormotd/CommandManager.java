/*
 * Routes the main command to handlers kept in a name-keyed map. With no arguments, a player or the
 * console gets the entry registered as DonorMOTD. Otherwise args[0] picks the handler, and the
 * full args array is passed on.
 */
package me.welteno.donormotd;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {
	
	//registered sub commands
	private static HashMap<String, CommandInterface> commands = new HashMap<String, CommandInterface>();

	/**
	 * The map is static, so registrations are shared by every CommandManager; keys are
	 * case-sensitive and a repeated name replaces the earlier handler.
	 */
	public void registerCommand(String name, CommandInterface cmd) {
		commands.put(name, cmd);
	}
	public boolean hasCommand(String name) {
		return commands.containsKey(name);
	}
	public CommandInterface getCommand(String name) {
		return commands.get(name);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {


		//help command
		if (((sender instanceof Player) || (sender instanceof ConsoleCommandSender)) && args.length == 0) {
			try {
				getCommand("DonorMOTD").onCommand(sender, cmd, commandLabel, args);
				return true;
			} catch (IOException | SQLException e) {
				e.printStackTrace();
				return true;
			}
		}
      if (args.length > 0) {
      	if (hasCommand(args[0])) {
					try {
						getCommand(args[0]).onCommand(sender, cmd, commandLabel, args);
					} catch (IOException | SQLException e) {
						e.printStackTrace();
					}
      	} else {
      		String message1 = (String) DonorMotd.getInstance().getConfig().get("donormotd-command-no-exist");
      		String message3 = message1.replace("&","§");
      		sender.sendMessage(message3);

      	}
      	// Returning true, even after a handler exception was only printed, keeps Bukkit from
      	// showing the usage text. Usage appears only through the false below, for no arguments
      	// from another sender type.
      	return true;
		}
		return false;
	}

}
