// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** An enchanted book's meta: the enchantments it carries for other items. */
public class EnchantmentStorageMeta extends ItemMeta {

    public EnchantmentStorageMeta(ItemMeta from) {
        super(from);
    }

    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The flag is ignored here, unlike Bukkit's level check.
        return stored.put(enchantment, level) == null;
    }

    public boolean hasStoredEnchants() {
        return !stored.isEmpty();
    }

    public Map<Enchantment, Integer> getStoredEnchants() {
        return new LinkedHashMap<>(stored);
    }
}
