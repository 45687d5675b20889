// Stand-in for Bukkit's PluginManager: creates the plug-in that plugin.yml names, and hands each
// event to the registered listeners' handlers.
package org.bukkit.plugin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Server server;
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager(final Server server) {
        this.server = server;
    }

    /**
     * Creates the class that the "main:" line of plugin.yml on the class path names.
     */
    public JavaPlugin loadPlugin() throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PluginManager.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("main:")) {
                    final JavaPlugin plugin = (JavaPlugin) Class.forName(line.substring(5).trim())
                            .getDeclaredConstructor().newInstance();
                    plugin.init(server);
                    return plugin;
                }
            }
        }
        throw new IllegalStateException("plugin.yml names no main class");
    }

    public void registerEvents(final Listener listener, final Plugin plugin) {
        listeners.add(listener);
    }

    /**
     * Calls each @EventHandler method whose one parameter takes the event, by priority (LOW first).
     */
    public void callEvent(final Object event) throws InvocationTargetException, IllegalAccessException {
        // Only public methods are found, and a handler that throws stops the event here; Bukkit
        // also finds private handlers and logs what they throw.
        for (final EventPriority priority : EventPriority.values()) {
            for (final Listener listener : listeners) {
                for (final Method method : listener.getClass().getMethods()) {
                    final EventHandler handler = method.getAnnotation(EventHandler.class);
                    if (handler != null && handler.priority() == priority
                            && method.getParameterTypes()[0].isInstance(event)) {
                        method.invoke(listener, event);
                    }
                }
            }
        }
    }
}
