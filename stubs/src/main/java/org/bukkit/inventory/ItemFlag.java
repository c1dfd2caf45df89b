// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
