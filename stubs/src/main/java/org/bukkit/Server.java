// Stand-in for Bukkit's Server: holds the worlds and the plug-in manager.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.PluginManager;

public class Server {
    private final List<World> worlds = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager(this);

    /**
     * Hands back the live list, so tests add worlds through it; a Bukkit server returns a copy.
     */
    public List<World> getWorlds() {
        return worlds;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
