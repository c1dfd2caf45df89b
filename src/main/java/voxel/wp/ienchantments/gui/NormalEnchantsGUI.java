/*
 * Builds and opens a 54-slot chest view, owned by a NormalEnchantHolder, that shows eighteen
 * enchanted books at fixed slots with a Back arrow below them. Several enchantments appear twice,
 * at two consecutive levels, each level as its own book. Books come from createEnchantedBookItem,
 * which stores one named enchantment at a given level. Nothing here handles clicks.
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

import voxel.wp.ienchantments.holder.NormalEnchantHolder;
import voxel.wp.ienchantments.manager.PlManager;
import voxel.wp.ienchantments.utils.EnchantmentUtils;

public class NormalEnchantsGUI implements Listener {

    private final PlManager plManager;

    public NormalEnchantsGUI(PlManager plManager) {
        this.plManager = plManager;
    }

    public static final String GUI_TITLE = ChatColor.DARK_PURPLE + "Enchantments - Normal Book";

    public void NormalEnchantInventory(Player player) {
        // A fresh inventory is created on every call, so players never share one view.
        Inventory i = plManager.getPlugin().getServer().createInventory(new NormalEnchantHolder(), 54, GUI_TITLE);

        // Slots 10-16, 19-25 and 28-31 are the inner columns of rows 1-3 in the 9-wide grid,
        // leaving columns 0 and 8 empty. The third row holds four books here.
        i.setItem(10, createEnchantedBookItem(EnchantmentUtils.get("protection"), 3));
        // Protection III and IV are separate books in adjacent slots. Sharpness, efficiency,
        // unbreaking and power are paired the same way further on.
        i.setItem(11, createEnchantedBookItem(EnchantmentUtils.get("protection"), 4));
        i.setItem(12, createEnchantedBookItem(EnchantmentUtils.get("fire_protection"), 3));
        i.setItem(13, createEnchantedBookItem(EnchantmentUtils.get("feather_falling"), 3));
        i.setItem(14, createEnchantedBookItem(EnchantmentUtils.get("depth_strider"), 2));
        i.setItem(15, createEnchantedBookItem(EnchantmentUtils.get("sharpness"), 3));
        i.setItem(16, createEnchantedBookItem(EnchantmentUtils.get("sharpness"), 4));
        i.setItem(19, createEnchantedBookItem(EnchantmentUtils.get("looting"), 2));
        i.setItem(20, createEnchantedBookItem(EnchantmentUtils.get("efficiency"), 3));
        i.setItem(21, createEnchantedBookItem(EnchantmentUtils.get("efficiency"), 4));
        i.setItem(22, createEnchantedBookItem(EnchantmentUtils.get("unbreaking"), 3));
        i.setItem(23, createEnchantedBookItem(EnchantmentUtils.get("unbreaking"), 4));
        i.setItem(24, createEnchantedBookItem(EnchantmentUtils.get("fortune"), 2));
        i.setItem(25, createEnchantedBookItem(EnchantmentUtils.get("power"), 3));
        // The list continues at 28 after 25, skipping the border columns 26 and 27.
        i.setItem(28, createEnchantedBookItem(EnchantmentUtils.get("power"), 4));
        i.setItem(29, createEnchantedBookItem(EnchantmentUtils.get("fire_aspect"), 1));
        i.setItem(30, createEnchantedBookItem(EnchantmentUtils.get("punch"), 1));
        i.setItem(31, createEnchantedBookItem(EnchantmentUtils.get("respiration"), 2));

        ItemStack arrowBack = new ItemStack(Material.ARROW);
        ItemMeta arrowBackMeta = arrowBack.getItemMeta();
        if (arrowBackMeta != null) {
            arrowBackMeta.setDisplayName(ChatColor.YELLOW + "Back");
            arrowBack.setItemMeta(arrowBackMeta);
        }
        // Slot 49 is the middle of the bottom row (5 × 9 + 4), the same place as in the advanced
        // view.
        i.setItem(49, arrowBack);

        player.openInventory(i);
    }

    /**
     * The true flag on addStoredEnchant allows levels above the enchantment's normal maximum. The
     * enchantment is stored on the book, not applied to it.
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
