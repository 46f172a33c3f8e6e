// Stand-in for the Bukkit API: registers listeners' @EventHandler methods and calls them.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new SimpleEntry<>(listener, method));
        }
    }

    public void unregisterEvents(Listener listener) { handlers.removeIf(h -> h.getKey() == listener); }

    /** Calls each handler that takes this event; one that throws is logged and the others still run. */
    public void callEvent(Event event) {
        for (Entry<Listener, Method> h : handlers) {
            if (!h.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.getValue().invoke(h.getKey(), event);
            } catch (ReflectiveOperationException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + h.getValue(), e.getCause());
            }
        }
    }
}
