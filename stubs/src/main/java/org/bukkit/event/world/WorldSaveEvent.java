// Stand-in for Bukkit's WorldSaveEvent: a world is being saved.
package org.bukkit.event.world;

/**
 * Carries no world here; Bukkit fires one per world, each with getWorld.
 */
public class WorldSaveEvent {
}
