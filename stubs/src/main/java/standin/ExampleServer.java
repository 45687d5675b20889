// Example start on the stand-in: does a Bukkit server's part for the plug-in that plugin.yml names,
// in one world kept in the folder given as the argument.
package standin;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class ExampleServer {

    public static void main(final String[] args) throws Exception {
        final Server server = new Server();
        final World world = new World("world", new File(args[0]));
        world.getWorldFolder().mkdirs();
        server.getWorlds().add(world);
        final Block first = portal(world, 0);
        final Block second = portal(world, 20);

        final PluginManager manager = server.getPluginManager();
        final JavaPlugin plugin = manager.loadPlugin();
        plugin.onEnable();
        final Player op = new Player("op", true, Material.COMPASS, first.getRelative(BlockFace.EAST).getLocation());
        manager.callEvent(new PlayerInteractEvent(op, Action.RIGHT_CLICK_BLOCK, first));
        manager.callEvent(new PlayerInteractEvent(op, Action.RIGHT_CLICK_BLOCK, second));

        final Player walker = new Player("walker", false, Material.AIR, first.getRelative(BlockFace.UP).getLocation());
        manager.callEvent(new PlayerMoveEvent(walker));
        System.out.println("walker stands at " + walker.getLocation());
        manager.callEvent(new WorldSaveEvent());
        plugin.onDisable();
    }

    /**
     * A diamond block at x/64/0, with a gold marker three above it and iron and stone at the marker's
     * north and south.
     */
    public static Block portal(final World world, final int x) {
        final Block diamond = world.getBlockAt(x, 64, 0);
        diamond.setType(Material.DIAMOND_BLOCK);
        final Block marker = diamond.getRelative(BlockFace.UP, 3);
        marker.setType(Material.GOLD_BLOCK);
        marker.getRelative(BlockFace.NORTH).setType(Material.IRON_BLOCK);
        marker.getRelative(BlockFace.SOUTH).setType(Material.STONE);
        return diamond;
    }
}
