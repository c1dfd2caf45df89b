// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

/** The server's part that the plug-in and the player reach; standin.StandinServer does the rest. */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    public final World world = new World(this);
    /** plugin.yml's permission defaults: true, false or op. */
    public final Map<String, String> permissionDefaults = new HashMap<>();
    /** Every line shown to the player, the console or the log, colour codes removed. */
    public final List<String> output = new ArrayList<>();
    private final boolean echo;

    public Server(boolean echo) {
        this.echo = echo;
    }

    /**
     * Any size works here; Bukkit requires a multiple of 9, from 9 to 54.
     */
    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void print(String line) {
        line = ChatColor.stripColor(line);
        output.add(line);
        if (echo) {
            System.out.println(line);
        }
    }
}
