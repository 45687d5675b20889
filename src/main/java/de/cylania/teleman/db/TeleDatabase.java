/*
 * Keeps every known portal in one static list that the listeners share. It finds portals by world
 * and coordinates, pairs them by channel, and stores them per world. reset() must run first,
 * because it creates the list and stores the plugin that the no-argument load() and save() use to
 * reach the server's worlds. The files hold only coordinates, and the channel is computed again
 * from the surrounding blocks whenever a file is read.
 */
package de.cylania.teleman.db;

import de.cylania.teleman.Teleman;
import de.cylania.teleman.Teleport;
import de.cylania.teleman.codegen.CodeGen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public final class TeleDatabase {
    
    /**
     * Portals in the order they were added. getTPto() and out() tell entries apart by their
     * position in this list.
     */
    private static ArrayList<Teleport> db;
    private static Teleman teleman;

    /**
     * Matches on the world, by its UID, and the coordinates.
     */
    public static boolean isTP(Block b) {
        for(Teleport tp : db){
            if(tp.world.getUID().equals(b.getWorld().getUID()) && tp.block.getX() == b.getX() && tp.block.getY() == b.getY() && tp.block.getZ() == b.getZ()){
                return true;
            }
        }
        return false;
    }

    public static void add(Block b, String c) {
        db.add(new Teleport(b,c));
    }

    /**
     * Returns the first entry in list order that has the same channel and a different position
     * than from. indexOf finds the first equal entry, so with A, B and C on one channel, A leads
     * to B while both B and C lead to A. A channel with a single portal gives null.
     */
    public static Teleport getTPto(Teleport from) {
        for(Teleport to : db){
            if(to.channel.equals(from.channel) && db.indexOf(to) != db.indexOf(from)){
                return to;
            }
        }
        return null;
    }

    public static Teleport getTP(Block b) {
        for(Teleport tp : db){
            if(tp.world.getUID().equals(b.getWorld().getUID()) && tp.block.getX() == b.getX() && tp.block.getY() == b.getY() && tp.block.getZ() == b.getZ()){
                return tp;
            }
        }
        return null;
    }

    public static void out(Player p) {
        for(Teleport to : db){
            p.sendMessage("#" + db.indexOf(to) + " " + to.channel);
        }
    }

    public static void save(World w, final Logger l) {
        try {
            l.info("Save World " + w.getName() + ":");
            // FileWriter replaces any earlier content, so after a successful save the file lists
            // exactly this world's current portals, one line each.
            final File savefile = new File(w.getWorldFolder() + "/teleman.dat");
            savefile.createNewFile();
            final FileWriter svstream = new FileWriter(savefile);
            final BufferedWriter svbuffer = new BufferedWriter(svstream);
            for (Teleport tp : db) {
                if(tp.world.getUID().equals(w.getUID())){
                    final String out = tp.block.getX() + "/" + tp.block.getY() + "/" + tp.block.getZ();
                    l.info(out);
                    svbuffer.write(out);
                    svbuffer.newLine();
                }
            }
            svbuffer.close();
            l.info("Saved.");
        } catch (IOException ex) {
            // The error is logged at SEVERE, and the no-argument save() still goes on to the
            // remaining worlds.
            Logger.getLogger(TeleDatabase.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public static void reset(Teleman teleman) {
        db = new ArrayList<>();
        TeleDatabase.teleman = teleman;
    }

    public static void load() {
        final List<World> worlds = TeleDatabase.teleman.getServer().getWorlds();
        for (World w : worlds) {
            load(w, TeleDatabase.teleman.getLogger());
        }
    }
    
    public static void save() {
        final List<World> worlds = TeleDatabase.teleman.getServer().getWorlds();
        for (World w : worlds) {
            save(w, TeleDatabase.teleman.getLogger());
        }
    }

    /**
     * Appends to the list without checking for existing entries, so reading the same world twice
     * lists each of its portals twice. A missing file raises an IOException, which is logged, and
     * nothing is added.
     */
    public static void load(World w, final Logger l) {
        try {
            l.info("Loading World " + w.getName() + ":");
            final FileInputStream fstream = new FileInputStream(w.getWorldFolder() + "/teleman.dat");
            final DataInputStream in = new DataInputStream(fstream);
            final BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String tpLine;
            //Read File Line By Line
            while ((tpLine = br.readLine()) != null) {
                // Each line must be three integers separated by "/", so "10/64/-3" names the block
                // at (10, 64, -3).
                final String[] tpl = tpLine.split("/");
                final int x = Integer.parseInt(tpl[0]);
                final int y = Integer.parseInt(tpl[1]);
                final int z = Integer.parseInt(tpl[2]);
                final Block b = w.getBlockAt(x, y, z);
                // The channel is rebuilt from the blocks around the portal as they are now. An
                // entry whose block is no longer a diamond block is skipped, so it is also left
                // out of the file at the next save.
                final String code = CodeGen.getCode(b);
                l.info(x + "," + y + "," + z + "->Chan " + code);
                if (b.getType() == Material.DIAMOND_BLOCK) {
                    db.add(new Teleport(b, code));
                }
            }
            br.close();
            l.info("Done.");
        } catch (IOException ex) {
            Logger.getLogger(TeleDatabase.class.getName()).log(Level.SEVERE, null, ex);
        }
    }    
}
