// Stand-in for Bukkit's BlockFace: a direction as its step in x, y and z (north is -z, east is +x).
package org.bukkit.block;

public enum BlockFace {
    UP(0, 1, 0),
    DOWN(0, -1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    EAST(1, 0, 0),
    WEST(-1, 0, 0);

    final int x;
    final int y;
    final int z;

    BlockFace(final int x, final int y, final int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
