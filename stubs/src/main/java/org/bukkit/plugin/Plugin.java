// Stand-in for Bukkit's Plugin: what a plug-in registers its listeners for.
package org.bukkit.plugin;

public interface Plugin {
}
