// Stand-in for Bukkit's Material, before 1.13: the block and item types used here, with their numeric ids.
package org.bukkit;

public enum Material {
    AIR(0),
    STONE(1),
    GOLD_BLOCK(41),
    IRON_BLOCK(42),
    DIAMOND_BLOCK(57),
    WALL_SIGN(68),
    EMERALD_BLOCK(133),
    COMPASS(345);

    private final int id;

    Material(final int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
