// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit;

public enum Sound {
    ENTITY_BLAZE_AMBIENT, ENTITY_GHAST_SHOOT, ENTITY_ITEM_BREAK, ENTITY_ITEM_PICKUP, ENTITY_PLAYER_LEVELUP,
    ENTITY_VILLAGER_NO, ENTITY_VILLAGER_YES, ENTITY_WITHER_AMBIENT
}
