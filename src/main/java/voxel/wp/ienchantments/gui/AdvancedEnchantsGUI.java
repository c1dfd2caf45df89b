/*
 * Builds and opens a 54-slot chest view, owned by an AdvancedEnchantHolder, that shows seventeen
 * enchanted books at fixed slots with a Back arrow below them. Each book comes from
 * createEnchantedBookItem, which stores one enchantment at the given level on an enchanted-book
 * item. Each enchantment is looked up by name through EnchantmentUtils.get. Nothing in this class
 * reacts to clicks; it only fills and opens the view.
 */
package voxel.wp.ienchantments.gui;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

import voxel.wp.ienchantments.holder.AdvancedEnchantHolder;
import voxel.wp.ienchantments.manager.PlManager;
import voxel.wp.ienchantments.utils.EnchantmentUtils;

public class AdvancedEnchantsGUI implements Listener {

    private final PlManager plManager;

    public AdvancedEnchantsGUI(PlManager plManager) {
        this.plManager = plManager;
    }

    public static final String GUI_TITLE = ChatColor.DARK_PURPLE + "Enchantments - Advanced Book";

    public void AdvancedEnchantInventory(Player player) {
        // A new inventory is built on every call, so each player who opens the menu gets a
        // separate copy.
        Inventory i = plManager.getPlugin().getServer().createInventory(new AdvancedEnchantHolder(), 54, GUI_TITLE);

        // Slots 10-16, 19-25 and 28-30 are columns 1-7 of rows 1-3 in the 9-wide grid (slot 10 =
        // row 1 × 9 + column 1), so columns 0 and 8 stay empty as a border.
        i.setItem(10, createEnchantedBookItem(EnchantmentUtils.get("protection"), 5));
        i.setItem(11, createEnchantedBookItem(EnchantmentUtils.get("fire_protection"), 4));
        i.setItem(12, createEnchantedBookItem(EnchantmentUtils.get("unbreaking"), 5));
        i.setItem(13, createEnchantedBookItem(EnchantmentUtils.get("sharpness"), 5));
        i.setItem(14, createEnchantedBookItem(EnchantmentUtils.get("respiration"), 3));
        i.setItem(15, createEnchantedBookItem(EnchantmentUtils.get("feather_falling"), 4));
        i.setItem(16, createEnchantedBookItem(EnchantmentUtils.get("depth_strider"), 3));
        i.setItem(19, createEnchantedBookItem(EnchantmentUtils.get("looting"), 3));
        i.setItem(20, createEnchantedBookItem(EnchantmentUtils.get("efficiency"), 5));
        i.setItem(21, createEnchantedBookItem(EnchantmentUtils.get("fortune"), 3));
        i.setItem(22, createEnchantedBookItem(EnchantmentUtils.get("power"), 5));
        i.setItem(23, createEnchantedBookItem(EnchantmentUtils.get("infinity"), 1));
        i.setItem(24, createEnchantedBookItem(EnchantmentUtils.get("fire_aspect"), 2));
        i.setItem(25, createEnchantedBookItem(EnchantmentUtils.get("flame"), 1));
        i.setItem(28, createEnchantedBookItem(EnchantmentUtils.get("silk_touch"), 1));
        i.setItem(29, createEnchantedBookItem(EnchantmentUtils.get("punch"), 2));
        i.setItem(30, createEnchantedBookItem(EnchantmentUtils.get("aqua_affinity"), 1));

        ItemStack arrowBack = new ItemStack(Material.ARROW);
        ItemMeta arrowBackMeta = arrowBack.getItemMeta();
        // The display name is set only when the arrow has meta; otherwise a plain arrow is placed.
        if (arrowBackMeta != null) {
            arrowBackMeta.setDisplayName(ChatColor.YELLOW + "Back");
            arrowBack.setItemMeta(arrowBackMeta);
        }
        // Slot 49 is the middle of the bottom row (5 × 9 + 4).
        i.setItem(49, arrowBack);

        player.openInventory(i);
    }

    /**
     * Passing true to addStoredEnchant lets the level go past the enchantment's normal maximum.
     * The enchantment is stored on the book rather than applied to it.
     */
    private ItemStack createEnchantedBookItem(Enchantment enchantment, int level) {
        ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
        if (meta != null) {
            meta.addStoredEnchant(enchantment, level, true);
            book.setItemMeta(meta);
        }
        return book;
    }
}
