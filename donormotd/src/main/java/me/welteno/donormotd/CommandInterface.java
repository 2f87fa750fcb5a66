/*
 * The shared subcommand signature, which lets handlers pass IOException from config saves and
 * SQLException from database writes back to their caller.
 */
package me.welteno.donormotd;

import java.io.IOException;
import java.sql.SQLException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface CommandInterface {
    boolean onCommand(
            CommandSender sender,
            Command cmd,
            String commandLabel,
            String[] args) throws IOException, SQLException;

}
