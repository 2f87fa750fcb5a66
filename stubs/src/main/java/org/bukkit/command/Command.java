package org.bukkit.command;

/** Stand-in for a server command, as handed to its executor. */
public class Command {
}
