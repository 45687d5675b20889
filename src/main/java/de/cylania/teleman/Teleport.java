/*
 * Holds one portal's block, its channel code and the world of that block, which is taken from the
 * block when the object is built.
 */
package de.cylania.teleman;

import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * A Teleport has a Block
 */
public class Teleport {
    public Block block;
    public String channel;
    public World world;
    
    public Teleport(Block block, String channel) {
        this.block = block;
        this.channel = channel;
        this.world = block.getWorld();
    }
}
