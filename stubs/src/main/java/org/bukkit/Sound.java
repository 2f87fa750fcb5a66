package org.bukkit;

/** Stand-in for the server's sounds: the one the plugin plays. */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING
}
