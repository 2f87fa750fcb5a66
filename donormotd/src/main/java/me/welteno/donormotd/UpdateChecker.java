package me.welteno.donormotd;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Looks up the newest version of a resource on the plugin site, at the address that config.yml's
 * donormotd-update-url gives, with the resource id appended.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    /**
     * The id is added to the end of the configured URL text as decimal digits, so id 1234 appends
     * the characters 1234.
     */
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    //reads the version off the main thread and hands it to the callback; nothing is called when the site can't be reached
    public void getVersion(final Consumer<String> consumer) {
        // The callback runs on this asynchronous thread, not on the main server thread.
        Bukkit.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream in = new URL(plugin.getConfig().getString("donormotd-update-url") + resourceId).openStream()) {
                // The whole response is read as UTF-8 and trimmed, so a trailing newline is not
                // part of the version.
                consumer.accept(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
            } catch (IOException e) {
                plugin.getLogger().info("Cannot look for updates: " + e.getMessage());
            }
        });
    }
}
