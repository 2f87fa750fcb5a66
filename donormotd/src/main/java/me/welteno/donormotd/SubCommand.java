package me.welteno.donormotd;

import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

//sub command of the main command
public interface SubCommand {
	boolean execute(CommandSender sender, Command cmd, String commandLabel, String[] args) throws IOException;
}
