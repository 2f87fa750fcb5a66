package org.bukkit.configuration;

/** Stand-in for the error of a configuration file that can't be read. */
public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
