// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/** The player's 36 slots; the hand is the selected hotbar slot (0-8). */
public class PlayerInventory extends Inventory {
    private int heldSlot;

    public PlayerInventory() {
        super(null, 36, "Inventory");
    }

    public void setHeldItemSlot(int slot) {
        // Not checked here; Bukkit throws outside 0-8.
        heldSlot = slot;
    }

    public ItemStack getItemInHand() {
        ItemStack item = getItem(heldSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInHand(ItemStack item) {
        setItem(heldSlot, item);
    }
}
