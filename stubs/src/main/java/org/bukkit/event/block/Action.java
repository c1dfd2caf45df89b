// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
