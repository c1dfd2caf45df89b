// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
    private final Server server;
    public final List<ItemStack> dropped = new ArrayList<>();

    public World(Server server) {
        this.server = server;
    }

    public void dropItem(Location location, ItemStack item) {
        dropped.add(item);
        server.print("[drop] " + item);
    }
}
