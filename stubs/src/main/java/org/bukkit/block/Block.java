// Stand-in for Bukkit's Block: one spot of a world, AIR until its type is set.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;

    public Block(final World world, final int x, final int y, final int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    /**
     * Only sets this object's type, without the physics update that Bukkit's setType applies.
     */
    public void setType(final Material type) {
        this.type = type;
    }

    public int getTypeId() {
        return type.getId();
    }

    public Block getRelative(final BlockFace face) {
        return getRelative(face, 1);
    }

    public Block getRelative(final BlockFace face, final int distance) {
        return world.getBlockAt(x + face.x * distance, y + face.y * distance, z + face.z * distance);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
