// Stand-in for Bukkit's World: a named folder whose blocks are kept by their coordinates.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final File folder;
    private final UUID uid = UUID.randomUUID();
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(final String name, final File folder) {
        this.name = name;
        this.folder = folder;
    }

    public String getName() {
        return name;
    }

    public File getWorldFolder() {
        return folder;
    }

    public UUID getUID() {
        return uid;
    }

    /**
     * Each spot has one Block, made as AIR the first time it is asked for.
     */
    public Block getBlockAt(final int x, final int y, final int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z));
    }
}
