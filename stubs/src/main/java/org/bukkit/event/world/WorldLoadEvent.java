// Stand-in for Bukkit's WorldLoadEvent: a world has been loaded.
package org.bukkit.event.world;

public class WorldLoadEvent {
}
