// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** The one player on the stand-in server: what it is told and hears is printed. */
public class Player extends CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    /** Permissions given to or taken from the player; the rest follow plugin.yml's defaults. */
    public final Map<String, Boolean> permissions = new HashMap<>();
    private boolean op;
    private int experience;
    private Inventory openInventory;
    private ItemStack cursor;

    public Player(Server server) {
        super(server, "chat");
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    public boolean hasPermission(String permission) {
        String byDefault = server.permissionDefaults.getOrDefault(permission, "op");
        // A not-op default grants nothing here; Bukkit grants it to non-ops.
        return permissions.getOrDefault(permission, byDefault.equals("true") || byDefault.equals("op") && op);
    }

    public int getTotalExperience() {
        return experience;
    }

    /** A negative amount takes points, never below 0. */
    public void giveExp(int amount) {
        experience = Math.max(0, experience + amount);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The open menu, or null when none is open. */
    public Inventory getOpenInventory() {
        // Bukkit returns a view instead, which is never null.
        return openInventory;
    }

    public ItemStack getItemOnCursor() {
        // Bukkit gives an AIR stack here, not null.
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType() == Material.AIR ? null : item;
    }

    public void openInventory(Inventory menu) {
        closeInventory();
        openInventory = menu;
        server.print("[open] " + menu.getTitle() + " (" + menu.getSize() + ")");
    }

    /** Fires the close event of the open menu, then puts the cursor's item back into the inventory. */
    public void closeInventory() {
        Inventory menu = openInventory;
        if (menu != null) {
            openInventory = null;
            server.print("[close] " + menu.getTitle());
            server.getPluginManager().callEvent(new InventoryCloseEvent(this, menu));
        }
        if (cursor != null) {
            inventory.addItem(cursor).values().forEach(rest -> getWorld().dropItem(getLocation(), rest));
            cursor = null;
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[sound] " + sound);
    }

    public Location getLocation() {
        return new Location();
    }

    public World getWorld() {
        return server.world;
    }

    /** The stand-in has no client to resend the inventory to. */
    public void updateInventory() {
    }
}
