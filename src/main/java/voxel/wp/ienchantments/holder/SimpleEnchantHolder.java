/*
 * Marks the menu opened by SimpleEnchantsGUI and belongs to the shared enchant-menu check.
 * getInventory returns null.
 */
package voxel.wp.ienchantments.holder;

import org.bukkit.inventory.Inventory;

public class SimpleEnchantHolder implements EnchantGUIHolder {

    @Override
    public Inventory getInventory() {
        return null;
    }
    
}
