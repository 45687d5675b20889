// Stand-in for Bukkit's Action: what a player's click did.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
