/*
 * Marks a menu through its type, which matches the shared enchant-menu check. getInventory returns
 * null.
 */
package voxel.wp.ienchantments.holder;

import org.bukkit.inventory.Inventory;

public class NormalEnchantHolder implements EnchantGUIHolder {

    @Override
    public Inventory getInventory() {
        return null;
    }
    
}
