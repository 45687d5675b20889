// Stand-in for Bukkit's WorldLoadEvent: a world has been loaded.
package org.bukkit.event.world;

import org.bukkit.World;

public class WorldLoadEvent {

    private final World world;

    public WorldLoadEvent(final World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
