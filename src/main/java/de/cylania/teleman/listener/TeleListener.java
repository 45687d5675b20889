/*
 * Turns player actions into portal operations and links the portal store to world events. When an
 * operator holding a compass right-clicks an unregistered diamond block, CodeGen supplies a
 * channel code, and the block is added to TeleDatabase unless one of its ids is rejected. When a
 * player steps onto a registered portal, its partner on the same channel is looked up and the
 * player is moved next to it. World saves write every world's portal file, and each world that
 * loads adds the portals listed in its own file.
 */
package de.cylania.teleman.listener;

import de.cylania.teleman.Teleman;
import de.cylania.teleman.Teleport;
import de.cylania.teleman.codegen.CodeGen;
import de.cylania.teleman.db.TeleDatabase;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldSaveEvent;

public final class TeleListener implements Listener {

    /**
     * Kept for the logger that is passed to TeleDatabase.load when a world loads.
     */
    private final Teleman teleman;

    public TeleListener(Teleman teleman) {
        this.teleman = teleman;
        teleman.getServer().getPluginManager().registerEvents(this, teleman);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerInteract(PlayerInteractEvent e) {
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if(e.getClickedBlock().getType() == Material.DIAMOND_BLOCK && e.getPlayer().getItemInHand().getType() == Material.COMPASS && e.getPlayer().isOp()){
                if(!TeleDatabase.isTP(e.getClickedBlock())){
                    final String code = CodeGen.getCode(e.getClickedBlock());
                    
                    // An id of 0, 8, 9, a or b in hex (air, water or lava) anywhere in the code
                    // rejects the portal.
                    final String ids = "." + code + ".";
                    if(ids.contains(".0.") || ids.contains(".8.") || ids.contains(".9.") || ids.contains(".a.") || ids.contains(".b.")){
                        e.getPlayer().sendMessage(ChatColor.RED+"A portal has to be a solid block!");
                    } else {
                        e.getPlayer().sendMessage("Portal created!");
                        e.getPlayer().sendMessage("Chan #" + code);
                        TeleDatabase.add(e.getClickedBlock(), code);
                    }
                   // The click is cancelled in both outcomes, so the compass use does nothing else
                   // to the block.
                   e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerMove(PlayerMoveEvent e) {
        // Two blocks below the eye block is the block under a standing player's feet.
        final Block standingOn = e.getPlayer().getEyeLocation().getBlock().getRelative(BlockFace.DOWN, 2);
        final Player p = e.getPlayer();
        if (standingOn.getType() == Material.DIAMOND_BLOCK && TeleDatabase.isTP(standingOn)) {
            final Teleport to = TeleDatabase.getTPto(TeleDatabase.getTP(standingOn));
            if(to != null && safeTP(to,p)){
                p.sendMessage(ChatColor.AQUA + "Teleport!");
            }
        }
    }
    
    @EventHandler(priority = EventPriority.NORMAL)
    public void onSave(WorldSaveEvent e){
        // WorldSaveEvent fires once for each world that is saved, yet each time this call rewrites
        // the files of all worlds.
        TeleDatabase.save();
    }
    
    @EventHandler(priority = EventPriority.NORMAL)
    public void onLoad(WorldLoadEvent e){
        // Only the loaded world's file is read, so portals made since the last save stay.
        TeleDatabase.load(e.getWorld(), teleman.getLogger());
    }
    
    /**
     * Tries the spaces north, south, west and east of the block above the target, in that order.
     * The first air block wins, and the player faces away from the portal. It returns false with a
     * message when none of the four is air.
     */
    private boolean safeTP(Teleport aim, Player p){
        final Block aimblock = aim.block.getRelative(BlockFace.UP);
        Block receive = aimblock.getRelative(BlockFace.NORTH);
        Location reloc = receive.getLocation();
        reloc.setYaw(180);
        if(receive.getType() == Material.AIR){
            p.teleport(reloc);
            return true;
        }
        else {
            receive = aimblock.getRelative(BlockFace.SOUTH);
            reloc = receive.getLocation();
            reloc.setYaw(0);
            if(receive.getType() == Material.AIR){
                p.teleport(reloc);
                return true;
            }
            else {
              receive = aimblock.getRelative(BlockFace.WEST);
              reloc = receive.getLocation();
              reloc.setYaw(90);
              if(receive.getType() == Material.AIR){
                p.teleport(reloc);
                return true;
              }
              else {
                  receive = aimblock.getRelative(BlockFace.EAST);
                  reloc = receive.getLocation();
                  reloc.setYaw(270);
                  if(receive.getType() == Material.AIR){
                    p.teleport(reloc);
                    return true;
                  }
                  else {
                  p.sendMessage(ChatColor.RED +"Der Zielteleport ist verbaut :(");
                  return false;
                  }
              }
            }
        }
    }
}
