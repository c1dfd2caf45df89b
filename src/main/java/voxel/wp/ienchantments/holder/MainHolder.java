/*
 * Marks the main menu through its type, which InventoryEvent checks to route clicks. getInventory
 * returns null.
 */
package voxel.wp.ienchantments.holder;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class MainHolder implements InventoryHolder{

    @Override
    public Inventory getInventory() {
        return null;
    }
    
}
