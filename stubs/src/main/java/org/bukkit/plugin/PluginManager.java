package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Stand-in for the server's plugin manager: keeps listeners and hands each event to their handlers. */
public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * The plugin is ignored; Bukkit rejects a disabled plugin.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Unlike Bukkit, EventHandler priority and ignoreCancelled are ignored here.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        System.out.println("Could not pass event to " + listener.getClass().getName() + ": " + e.getCause());
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
