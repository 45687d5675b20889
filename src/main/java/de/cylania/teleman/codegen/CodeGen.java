/*
 * Builds a portal's channel code from the type ids of blocks near it: the block three above it and
 * a pair of that block's horizontal neighbours, written in hex as head.low.high.
 */
package de.cylania.teleman.codegen;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public final class CodeGen {
    public static String getCode(Block b) {
        Block tphead = b.getRelative(BlockFace.UP,3);
        int prefix = tphead.getTypeId(); // Key zum Channel 3 Bloecke ueber Quader
        
        Block m = tphead.getRelative(BlockFace.NORTH);
        Block n = tphead.getRelative(BlockFace.SOUTH);
        
        // If either the north or the south neighbour is air or a wall sign, the east and west pair
        // is used instead, and those two are not checked.
        if(!(isSolid(m) && isSolid(n))){
            m = tphead.getRelative(BlockFace.EAST);
            n = tphead.getRelative(BlockFace.WEST);
        }
        
        int mc = m.getTypeId();
        int nc = n.getTypeId();
        
        // Sorting makes the code the same whichever side holds which block: head 41 with sides 5
        // and 1 gives "29.1.5", and so do sides 1 and 5.
        if(nc < mc){ // sortierte permutation
            int t = mc;
            mc = nc;
            nc = t;
        }

        return Integer.toHexString(prefix) + "." + Integer.toHexString(mc) + "." + Integer.toHexString(nc);
    }

    private static boolean isSolid(Block m) {
        Material type = m.getType();
        return !(type == Material.AIR || type == Material.WALL_SIGN);
    }
}
