/*
 * Shared InventoryHolder subtype, so one instanceof check covers the Simple, Normal and Advanced
 * holders.
 */
package voxel.wp.ienchantments.holder;

import org.bukkit.inventory.InventoryHolder;

public interface EnchantGUIHolder extends InventoryHolder{
    
}
