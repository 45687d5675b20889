// Stand-in for Bukkit's ChatColor: the colour code that goes in front of a chat text.
package org.bukkit;

public enum ChatColor {
    AQUA('b'),
    RED('c');

    private final char code;

    ChatColor(final char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
