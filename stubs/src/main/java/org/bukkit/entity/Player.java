package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for an online player: not an operator, holds no permission, and what it is sent is
 * printed as "[NAME] text".
 */
public class Player extends OfflinePlayer implements CommandSender {
    public Player(String name) {
        super(name);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + getName() + "] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return false;
    }

    @Override
    public boolean isOp() {
        return false;
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Prints a chat line here; Bukkit plays the sound and sends no message.
        sendMessage("sound " + sound.name());
    }

    public Spigot spigot() {
        return new Spigot();
    }

    /** The chat component side of a player. */
    public class Spigot {
        public void sendMessage(BaseComponent component) {
            ClickEvent click = component.getClickEvent();
            Player.this.sendMessage(component.toPlainText()
                    + (click == null ? "" : " (click: " + click.getAction() + " " + click.getValue() + ")"));
        }
    }
}
