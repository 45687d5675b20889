// Stand-in for Bukkit's Player: an op or not, with an item in hand and a place; what is sent to it is
// printed and kept.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Player {
    private static final double EYE_HEIGHT = 1.62;

    private final String name;
    private final boolean op;
    private final ItemStack itemInHand;
    private final List<String> messages = new ArrayList<>();
    private Location location;

    public Player(final String name, final boolean op, final Material inHand, final Location location) {
        this.name = name;
        this.op = op;
        this.itemInHand = new ItemStack(inHand);
        this.location = location;
    }

    public boolean isOp() {
        return op;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void sendMessage(final String message) {
        System.out.println(name + " <- " + message);
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public Location getLocation() {
        return location;
    }

    public Location getEyeLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY() + EYE_HEIGHT, location.getZ());
    }

    /**
     * Just replaces the location and returns nothing, while Bukkit's teleport fires a
     * PlayerTeleportEvent and returns whether it worked.
     */
    public void teleport(final Location to) {
        location = to;
    }
}
