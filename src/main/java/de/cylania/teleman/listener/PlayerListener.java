/*
 * Handles portal creation and portal use in the same way as TeleListener, but with German messages
 * and with no handling of world saves or loads. It registers itself with the plugin manager when
 * it is constructed. When an operator holding a compass right-clicks an unregistered diamond
 * block, the block is added to TeleDatabase under its CodeGen channel. When a player walks onto a
 * registered portal, they are moved next to another portal on the same channel.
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

public final class PlayerListener implements Listener {

    private final Teleman teleman;

    public PlayerListener(Teleman teleman) {
        this.teleman = teleman;
        teleman.getServer().getPluginManager().registerEvents(this, teleman);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerInteract(PlayerInteractEvent e) {
        // A click on a block that is already registered is neither handled nor cancelled.
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if(e.getClickedBlock().getType() == Material.DIAMOND_BLOCK && e.getPlayer().getItemInHand().getType() == Material.COMPASS && e.getPlayer().isOp()){
                if(!TeleDatabase.isTP(e.getClickedBlock())){
                    String code = CodeGen.getCode(e.getClickedBlock());
                    
                    // The code is refused when any id after a dot, or the head id, has a hex form
                    // starting with 0, 8, 9, a or b. For example, "29.8c.1" is refused because it
                    // contains ".8".
                    if(code.contains(".0") || code.startsWith("0.") || code.contains(".8") || code.startsWith("8.") || code.contains(".9") || code.startsWith("9.") || code.contains(".a") || code.startsWith("a.") || code.contains(".b") || code.startsWith("b.")){
                        e.getPlayer().sendMessage(ChatColor.RED+"Teleports müssen solide Blöcke sein!");
                    } else {
                        e.getPlayer().sendMessage("Teleport erstellt!");
                        e.getPlayer().sendMessage("Kanal #"+code);
                        TeleDatabase.add(e.getClickedBlock(), code);
                    }
                   // The click is cancelled whether the portal was made or refused, so the compass
                   // use does nothing else to the block.
                   e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerMove(PlayerMoveEvent e) {
        // The block two below the eye block is the block under a standing player's feet, so this
        // check fires as the player steps onto the portal.
        final Block standingOn = e.getPlayer().getEyeLocation().getBlock().getRelative(BlockFace.DOWN, 2);
        final Player p = e.getPlayer();
        if (standingOn.getType() == Material.DIAMOND_BLOCK && TeleDatabase.isTP(standingOn)) {
            // getTP cannot return null here, because isTP has just matched the same block.
            final Teleport to = TeleDatabase.getTPto(TeleDatabase.getTP(standingOn));
            if(to != null && safeTP(to,p)){
                p.sendMessage(ChatColor.AQUA + "Teleport!");
            }
        }
    }
    
        /**
         * Checks the spaces next to the block above the target, in the order north, south, west,
         * east. The player is sent to the first space that is air, facing away from the portal (in
         * Bukkit yaw, 180 faces north, 0 south, 90 west and 270 east). The block under the landing
         * spot is a neighbour of the target, not the target itself.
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
