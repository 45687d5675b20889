package de.cylania.teleman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static standin.ExampleServer.portal;

import de.cylania.teleman.codegen.CodeGen;
import de.cylania.teleman.db.TeleDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job runs through Teleman as the stand-in server creates it from plugin.yml and enables it.
 */
public class TelemanTest {

    /**
     * Gives every test its own empty world folders, so teleman.dat files never carry over between
     * tests.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Server server = new Server();
    /**
     * The one player allowed to make portals: an op holding a compass, with no location because it
     * never moves.
     */
    private final Player op = new Player("op", true, Material.COMPASS, null);

    /**
     * Creates a subfolder named after the world and registers the world on the server, where the
     * plug-in finds it.
     */
    private World addWorld(final String name) throws IOException {
        final World world = new World(name, folder.newFolder(name));
        server.getWorlds().add(world);
        return world;
    }

    private JavaPlugin enable() throws Exception {
        final JavaPlugin plugin = server.getPluginManager().loadPlugin();
        plugin.onEnable();
        return plugin;
    }

    /**
     * Returns the event so a test can check whether a handler cancelled it, which is how a handled
     * click shows.
     */
    private PlayerInteractEvent click(final Player player, final Block block) throws Exception {
        final PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block);
        server.getPluginManager().callEvent(event);
        return event;
    }

    /**
     * Makes two portals on one channel, at 0/64/0 and 20/64/0, and returns the first.
     */
    private Block linkedPortals(final World world) throws Exception {
        final Block first = portal(world, 0);
        click(op, first);
        // Both portals have the same marker layout, so they get the same channel and are each
        // other's partner.
        click(op, portal(world, 20));
        return first;
    }

    /**
     * Puts a player on top of the block and reports the move.
     */
    private Player stepOnto(final Block block) throws Exception {
        // The walker stands in the block above the portal, at y 65, and the move event carries
        // only the player.
        final Player walker = new Player("walker", false, Material.AIR, block.getRelative(BlockFace.UP).getLocation());
        server.getPluginManager().callEvent(new PlayerMoveEvent(walker));
        return walker;
    }

    private static String read(final World world) throws IOException {
        // Each world keeps its portals in its own teleman.dat, one x/y/z line per portal.
        return new String(Files.readAllBytes(new File(world.getWorldFolder(), "teleman.dat").toPath()),
                StandardCharsets.UTF_8);
    }

    private static void write(final World world, final String text) throws IOException {
        Files.write(new File(world.getWorldFolder(), "teleman.dat").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void enablingReadsEachWorldsFileAndDropsWhatIsNoLongerDiamond() throws Exception {
        final World world = addWorld("world");
        addWorld("nether");
        portal(world, 0);
        portal(world, 20);
        // The file names 40/64/0, where no diamond was built, so enabling must drop that entry
        // while keeping the two real portals.
        write(world, "0/64/0\n20/64/0\n40/64/0\n");
        enable();
        assertEquals("29.1.2a", TeleDatabase.getTP(world.getBlockAt(0, 64, 0)).channel);
        assertTrue(TeleDatabase.isTP(world.getBlockAt(20, 64, 0)));
        assertFalse(TeleDatabase.isTP(world.getBlockAt(40, 64, 0)));
    }

    @Test
    public void opHoldingCompassMakesPortal() throws Exception {
        final World world = addWorld("world");
        enable();
        final Block diamond = portal(world, 0);
        // A handled click is cancelled and answered with the creation message and the channel.
        assertTrue(click(op, diamond).isCancelled());
        assertEquals(Arrays.asList("Portal created!", "Chan #29.1.2a"), op.getMessages());
        assertTrue(TeleDatabase.isTP(diamond));
    }

    @Test
    public void clickIsIgnoredWithoutOpCompassOrFreshDiamond() throws Exception {
        final World world = addWorld("world");
        enable();
        final Block diamond = portal(world, 0);
        final Player guest = new Player("guest", false, Material.COMPASS, null);
        final Player opWithoutCompass = new Player("op2", true, Material.AIR, null);
        // Neither a non-op with a compass nor an op without one makes a portal, and the click
        // stays uncancelled.
        assertFalse(click(guest, diamond).isCancelled());
        assertFalse(click(opWithoutCompass, diamond).isCancelled());
        assertFalse(TeleDatabase.isTP(diamond));
        // A block that is not a diamond block is ignored even for the op.
        diamond.setType(Material.STONE);
        assertFalse(click(op, diamond).isCancelled());
        diamond.setType(Material.DIAMOND_BLOCK);
        click(op, diamond);
        // After the first click made a portal, clearing the messages shows that a second click on
        // it is ignored without a word.
        op.getMessages().clear();
        assertFalse(click(op, diamond).isCancelled());
        assertEquals(Collections.emptyList(), op.getMessages());
        assertEquals(Collections.emptyList(), guest.getMessages());
    }

    @Test
    public void blockWithNoMarkerIsRejectedButHighSideIdIsNot() throws Exception {
        final World world = addWorld("world");
        enable();
        final Block diamond = world.getBlockAt(0, 64, 0);
        diamond.setType(Material.DIAMOND_BLOCK);
        // A diamond with no gold marker three above is refused, but the click is still cancelled
        // and a red message explains why.
        assertTrue(click(op, diamond).isCancelled());
        assertEquals(Collections.singletonList(ChatColor.RED + "A portal has to be a solid block!"), op.getMessages());
        assertFalse(TeleDatabase.isTP(diamond));
        final Block high = portal(world, 20);
        // An emerald block in place of the stone south of the marker changes the channel to
        // 29.2a.85.
        high.getRelative(BlockFace.UP, 3).getRelative(BlockFace.SOUTH).setType(Material.EMERALD_BLOCK);
        op.getMessages().clear();
        click(op, high);
        assertEquals(Arrays.asList("Portal created!", "Chan #29.2a.85"), op.getMessages());
    }

    @Test
    public void steppingOntoPortalLandsOnFirstFreeSideOfPartner() throws Exception {
        final World world = addWorld("world");
        enable();
        final Block from = linkedPortals(world);
        // North is -z, so this stone blocks the partner's north side and the walker lands on the
        // south side at z 1.
        world.getBlockAt(20, 65, -1).setType(Material.STONE);
        final Player walker = stepOnto(from);
        assertSame(world.getBlockAt(20, 65, 1), walker.getLocation().getBlock());
        // Yaw is expected to be exactly 0, hence a delta of 0.
        assertEquals(0, walker.getLocation().getYaw(), 0);
        assertEquals(Collections.singletonList(ChatColor.AQUA + "Teleport!"), walker.getMessages());
    }

    @Test
    public void noMoveWithoutFreePartner() throws Exception {
        final World world = addWorld("world");
        enable();
        final Block from = portal(world, 0);
        click(op, from);
        // With only one portal on the channel, stepping on it does nothing and sends no message.
        assertEquals(Collections.emptyList(), stepOnto(from).getMessages());
        click(op, portal(world, 20));
        // Blocks every side of the spot above the partner, so no landing place is left.
        for (final BlockFace side : Arrays.asList(BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST)) {
            world.getBlockAt(20, 65, 0).getRelative(side).setType(Material.STONE);
        }
        final Player walker = stepOnto(from);
        assertSame(world.getBlockAt(0, 65, 0), walker.getLocation().getBlock());
        assertEquals(Collections.singletonList(ChatColor.RED + "Der Zielteleport ist verbaut :("), walker.getMessages());
    }

    @Test
    public void savingWritesEachWorldsOwnPortals() throws Exception {
        final World world = addWorld("world");
        final World nether = addWorld("nether");
        final JavaPlugin plugin = enable();
        click(op, portal(world, 0));
        click(op, portal(nether, 20));
        // A save event writes every world's file, and each file holds only the portals of its own
        // world.
        server.getPluginManager().callEvent(new WorldSaveEvent());
        assertEquals("0/64/0\n", read(world));
        assertEquals("20/64/0\n", read(nether));
        click(op, portal(world, 40));
        // Disabling saves too, and the new portal is written after the older one.
        plugin.onDisable();
        assertEquals("0/64/0\n40/64/0\n", read(world));
    }

    @Test
    public void worldLoadReadsThatWorldAndKeepsUnsavedPortals() throws Exception {
        final World world = addWorld("world");
        enable();
        final Block unsaved = portal(world, 0);
        click(op, unsaved);
        final World nether = addWorld("nether");
        final Block diamond = portal(nether, 0);
        write(nether, "0/64/0\n");
        // Reading the nether's file on load must not discard the unsaved portal already made in
        // the other world.
        server.getPluginManager().callEvent(new WorldLoadEvent(nether));
        assertTrue(TeleDatabase.isTP(diamond));
        assertTrue(TeleDatabase.isTP(unsaved));
    }

    @Test
    public void outListsPortals() throws Exception {
        final World world = addWorld("world");
        enable();
        linkedPortals(world);
        final Player reader = new Player("reader", false, Material.AIR, null);
        // Lists each portal as its index and channel, in the order they were made.
        TeleDatabase.out(reader);
        assertEquals(Arrays.asList("#0 29.1.2a", "#1 29.1.2a"), reader.getMessages());
    }

    @Test
    public void codeFallsBackToEastAndWestAndOrdersPair() throws Exception {
        final World world = addWorld("world");
        // CodeGen is called directly, without enabling the plug-in. The marker has a diamond block
        // east and gold west.
        final Block diamond = portal(world, 0);
        final Block marker = diamond.getRelative(BlockFace.UP, 3);
        marker.getRelative(BlockFace.EAST).setType(Material.DIAMOND_BLOCK);
        marker.getRelative(BlockFace.WEST).setType(Material.GOLD_BLOCK);
        // A wall sign north of the marker still gives 29.29.39, and so do iron north with air
        // south.
        marker.getRelative(BlockFace.NORTH).setType(Material.WALL_SIGN);
        assertEquals("29.29.39", CodeGen.getCode(diamond));
        marker.getRelative(BlockFace.NORTH).setType(Material.IRON_BLOCK);
        marker.getRelative(BlockFace.SOUTH).setType(Material.AIR);
        assertEquals("29.29.39", CodeGen.getCode(diamond));
    }

    @Test
    public void sameCoordinatesInAnotherWorldAreNoPortal() throws Exception {
        final World world = addWorld("world");
        final World nether = addWorld("nether");
        enable();
        click(op, portal(world, 0));
        final Block other = portal(nether, 0);
        // The portal is keyed by world as well as coordinates, so the nether diamond at 0/64/0 is
        // not yet a portal.
        assertFalse(TeleDatabase.isTP(other));
        click(op, other);
        // Making it gives the same channel, and op's messages pile up across both clicks.
        assertEquals(Arrays.asList("Portal created!", "Chan #29.1.2a", "Portal created!", "Chan #29.1.2a"),
                op.getMessages());
    }
}
