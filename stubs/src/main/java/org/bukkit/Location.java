// Stand-in for Bukkit's Location: a point in a world, with the yaw it faces.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Unlike Bukkit's Location, this one has no pitch, and its coordinates cannot be changed once it
 * is made.
 */
public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;
    private float yaw;

    public Location(final World world, final double x, final double y, final double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(final float yaw) {
        this.yaw = yaw;
    }

    /**
     * The block that holds this point.
     */
    public Block getBlock() {
        return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    @Override
    public String toString() {
        return world.getName() + " " + x + "/" + y + "/" + z + ", yaw " + yaw;
    }
}
