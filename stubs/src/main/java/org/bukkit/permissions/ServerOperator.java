package org.bukkit.permissions;

/** Stand-in for anything that may be a server operator. */
public interface ServerOperator {
    boolean isOp();
}
