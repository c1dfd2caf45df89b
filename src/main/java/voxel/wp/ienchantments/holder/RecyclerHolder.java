/*
 * Marks the recycler inventory. The click and close handlers check this type before acting on it.
 * getInventory returns null.
 */
package voxel.wp.ienchantments.holder;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class RecyclerHolder implements InventoryHolder {

    @Override
    public Inventory getInventory() {
        return null;
    }
    
}
