package org.bukkit.command;

import org.bukkit.permissions.ServerOperator;

/** Stand-in for whoever runs a command: the console or a player. */
public interface CommandSender extends ServerOperator {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
