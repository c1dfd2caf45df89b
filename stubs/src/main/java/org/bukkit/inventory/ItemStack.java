// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * equals is identity here; Bukkit compares type, amount and meta.
 */
public class ItemStack {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    /** The legacy data value is not kept: the material itself says the colour. */
    public ItemStack(Material type, int amount, short data) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.equals(new ItemMeta(null));
    }

    /** A copy: changes show on the stack only once it is set back. Null for AIR. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return type == Material.ENCHANTED_BOOK ? new EnchantmentStorageMeta(meta) : new ItemMeta(meta);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : new ItemMeta(itemMeta);
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Map.of() : meta.getEnchants();
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        if (meta == null) {
            meta = new ItemMeta(null);
        }
        meta.addEnchant(enchantment, level, true);
    }

    public void removeEnchantment(Enchantment enchantment) {
        if (meta != null) {
            meta.removeEnchant(enchantment);
        }
    }

    /** Same material and the same meta: such stacks can share a slot. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && new ItemMeta(meta).equals(new ItemMeta(other.meta));
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, (short) 0);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : meta.toString());
    }
}
