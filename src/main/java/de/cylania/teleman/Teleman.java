/*
 * Starts and stops the plugin: enabling registers the listener and then loads the portals of each
 * world, and disabling writes them back to disk.
 */
package de.cylania.teleman;

import de.cylania.teleman.db.TeleDatabase;
import de.cylania.teleman.listener.TeleListener;

import org.bukkit.plugin.java.JavaPlugin;

public final class Teleman extends JavaPlugin {

    @Override
    public void onEnable() {
        this.getLogger().info("Loading database...");
        // the listener registers itself in its constructor
        new TeleListener(this);
        
        // reset() must come before load(), since it creates the empty list that load() appends to
        // and stores the plugin that load() uses to find the worlds.
        TeleDatabase.reset(this);
        TeleDatabase.load();
        this.getLogger().info("Teleman enabled");
    }

    @Override
    public void onDisable() {
        this.getLogger().info("Saving database...");
        TeleDatabase.save();
        this.getLogger().info("Teleman disabled");
    }
}
