// Stand-in for Bukkit's JavaPlugin: the base of a plug-in, with its server and its logger.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Logger logger = Logger.getLogger(getClass().getName());
    private Server server;

    /**
     * Called by the plug-in manager that creates the plug-in, before it is enabled.
     */
    public final void init(final Server server) {
        this.server = server;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
