/*
 * Builds and opens a fixed, read-only menu that offers enchanted books for a chosen set of
 * enchantments at level 1 or 2. Each call creates a new 54-slot inventory owned by a new
 * SimpleEnchantHolder, places the books in the inner slots, adds a yellow "Back" arrow in the
 * bottom row and shows the menu to the player. The class implements Listener but declares no
 * handlers. Clicks are handled by InventoryEvent, which finds the menu by its holder type, cancels
 * every click and opens the main enchant menu when the arrow is clicked.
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

import voxel.wp.ienchantments.holder.SimpleEnchantHolder;
import voxel.wp.ienchantments.manager.PlManager;
import voxel.wp.ienchantments.utils.EnchantmentUtils;

public class SimpleEnchantsGUI implements Listener {

    /**
     * Gives access to the plugin's server, which creates the inventory.
     */
    private final PlManager plManager;

    public SimpleEnchantsGUI(PlManager plManager) {
        this.plManager = plManager;
    }

    /**
     * The title only labels the menu. Clicks are routed by the SimpleEnchantHolder type, not by
     * comparing this string.
     */
    public static final String GUI_TITLE = ChatColor.DARK_PURPLE + "Enchantments - Simple Book";

    /**
     * Nothing is cached between calls, so each open builds a new inventory with new item stacks.
     */
    public void SimpleEnchantInventory(Player player) {
        // A size of 54 gives six rows of nine slots, numbered 0 to 53 row by row.
        Inventory inventory = plManager.getPlugin().getServer().createInventory(
            new SimpleEnchantHolder(), 54, GUI_TITLE);

        // The books fill columns 1 to 7 of each row and leave the edge columns 0 and 8 empty. For
        // example, row one covers slots 9 to 17, so it uses slots 10 to 16.
        inventory.setItem(10, createEnchantedBookItem(EnchantmentUtils.get("protection"), 1));
        inventory.setItem(11, createEnchantedBookItem(EnchantmentUtils.get("protection"), 2));
        inventory.setItem(12, createEnchantedBookItem(EnchantmentUtils.get("fire_protection"), 1));
        inventory.setItem(13, createEnchantedBookItem(EnchantmentUtils.get("fire_protection"), 2));
        inventory.setItem(14, createEnchantedBookItem(EnchantmentUtils.get("respiration"), 1));
        inventory.setItem(15, createEnchantedBookItem(EnchantmentUtils.get("feather_falling"), 1));
        inventory.setItem(16, createEnchantedBookItem(EnchantmentUtils.get("feather_falling"), 2));

        // Slot 19 is column 1 of row two. Slots 17 and 18 are the edge columns and stay empty.
        inventory.setItem(19, createEnchantedBookItem(EnchantmentUtils.get("depth_strider"), 1));

        inventory.setItem(20, createEnchantedBookItem(EnchantmentUtils.get("sharpness"), 1));
        inventory.setItem(21, createEnchantedBookItem(EnchantmentUtils.get("sharpness"), 2));
        inventory.setItem(22, createEnchantedBookItem(EnchantmentUtils.get("looting"), 1));
        inventory.setItem(23, createEnchantedBookItem(EnchantmentUtils.get("efficiency"), 1));
        inventory.setItem(24, createEnchantedBookItem(EnchantmentUtils.get("efficiency"), 2));
        inventory.setItem(25, createEnchantedBookItem(EnchantmentUtils.get("unbreaking"), 1));

        // Row three starts at slot 27, so its first book goes in slot 28. Slots 32 to 34 stay
        // empty.
        inventory.setItem(28, createEnchantedBookItem(EnchantmentUtils.get("unbreaking"), 2));
        inventory.setItem(29, createEnchantedBookItem(EnchantmentUtils.get("fortune"), 1));
        inventory.setItem(30, createEnchantedBookItem(EnchantmentUtils.get("power"), 1));
        inventory.setItem(31, createEnchantedBookItem(EnchantmentUtils.get("power"), 2));

        // InventoryEvent compares the name exactly against ChatColor.YELLOW + "Back", so the
        // colour and the text must stay the same in both places.
        ItemStack arrowBack = new ItemStack(Material.ARROW);
        ItemMeta arrowBackMeta = arrowBack.getItemMeta();
        // If no meta is returned, the arrow stays unnamed and InventoryEvent does not treat it as
        // the Back button.
        if (arrowBackMeta != null) {
            arrowBackMeta.setDisplayName(ChatColor.YELLOW + "Back");
            arrowBack.setItemMeta(arrowBackMeta);
        }

        // Slot 49 is the middle of the last row, which runs from slot 45 to slot 53.
        inventory.setItem(49, arrowBack);

        player.openInventory(inventory);
    }

    /**
     * Stores the enchantment in the book's meta rather than applying it to the item. The cast
     * depends on an ENCHANTED_BOOK returning EnchantmentStorageMeta.
     */
    private ItemStack createEnchantedBookItem(Enchantment enchantment, int level) {
        ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
        if (meta != null) {
            // The final true ignores the enchantment's level restriction, so any level passed in
            // is stored.
            meta.addStoredEnchant(enchantment, level, true);
            book.setItemMeta(meta);
        }
        return book;
    }
   
}
