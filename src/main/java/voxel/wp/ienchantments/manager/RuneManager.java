/*
 * Builds and recognises the Extraction Rune item and turns an item's enchantments into enchanted
 * books. A rune is a glinting name tag identified only by its display name, so giveExtractionRune
 * and isExtractionRune must share extractionRuneName. canExtractEnchantments reads a colour
 * blocklist from the plugin config through the PlManager. extractEnchantments asks that manager's
 * enchantment manager for each enchantment's category, which sets the book's name and a random
 * success chance.
 */
package voxel.wp.ienchantments.manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

import voxel.wp.ienchantments.utils.EnchantmentUtils;

public class RuneManager {
    private final PlManager plManager;

    /**
     * The gold colour code is part of the name, so a tag only matches if it has the same leading
     * code as well as the same text.
     */
    public final String extractionRuneName = ChatColor.GOLD + "Extraction Rune";

    public RuneManager(PlManager plManager) {
        this.plManager = plManager;
    }

    public void giveExtractionRune(Player player) {
        // firstEmpty returns -1 when no slot is free; in that case the player is told and no rune
        // is built.
        if (player.getInventory().firstEmpty() == -1) {
            player.sendMessage(ChatColor.RED + "Your inventory is full.");
            return;
        }

        ItemStack rune = new ItemStack(Material.NAME_TAG);
        ItemMeta meta = rune.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(extractionRuneName);

            // Sets the rune's lore
            meta.setLore(Arrays.asList(
                    "",
                    ChatColor.GRAY + "Use on an item to",
                    ChatColor.GRAY + "remove its " + ChatColor.WHITE + "enchantments" ,
                    "",
                    ChatColor.GREEN + "Success chance: 100%"
            ));

            // Enchant the item with unbreaking to create the glint without showing the enchantment
            meta.addEnchant(EnchantmentUtils.get("unbreaking"), 1, true);
            // Hiding the enchantment keeps the tooltip down to the lore, while the enchantment
            // added above still gives the glint.
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

            rune.setItemMeta(meta);
        }

        player.getInventory().addItem(rune);
    }

    public boolean isExtractionRune(ItemStack item) {
        if (item != null && item.getType() == Material.NAME_TAG && item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            // Only the material and the display name are checked; lore and enchantments play no
            // part.
            return meta.hasDisplayName() && meta.getDisplayName().equals(extractionRuneName);
        }
        return false;
    }

    /**
     * Returns true for null items, items without meta and unnamed items; only a name containing
     * the code of a configured colour blocks extraction. For example, with BlockedItemColors set
     * to [RED], a name that starts with ChatColor.RED is refused. Entries go through
     * ChatColor.valueOf, so they must be constant names in upper case, like RED, and unknown names
     * are skipped.
     */
    public boolean canExtractEnchantments(ItemStack item) {
        // Get the color banned items from the configuration file
        if (item != null && item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            String itemName = meta.getDisplayName();

            if (itemName != null) {
                List<String> blockedKitColors = plManager.getPlugin().getConfig().getStringList("BlockedItemColors");

                // If the item has a blocked color, it cannot have its enchantments extracted
                for (String blockedColor : blockedKitColors) {
                    try {
                        ChatColor color = ChatColor.valueOf(blockedColor);
                        if (itemName.contains(color.toString())) {
                            return false;
                        }
                    } catch (IllegalArgumentException e) {
                        // Invalid color in config, ignore
                    }
                }
            }
        }
        return true;
    }

    /**
     * Counts every slot from getContents that is null or AIR, giving the total number of free
     * slots rather than firstEmpty's yes-or-no answer.
     */
    public int countEmptySlots(Inventory inventory) {
        int emptySlots = 0;
        for (ItemStack item : inventory.getContents()) {
            if (item == null || item.getType() == Material.AIR) {
                emptySlots++;
            }
        }
        return emptySlots;
    }

    public boolean hasEnchantments(ItemStack item) {
        return item != null && item.hasItemMeta() && item.getItemMeta().hasEnchants();
    }

    public void removeEnchantments(ItemStack item) {
        if (item != null && item.hasItemMeta()) {
            item.getItemMeta().getEnchants().keySet().forEach(item::removeEnchantment);
        }
    }

    /**
     * Makes one book for each enchantment that has a category, using a new Random on each call;
     * the clicked item's own enchantments are not touched here.
     */
    public void extractEnchantments(Player player, ItemStack clickedItem) {
        Random random = new Random();

        for (Map.Entry<Enchantment, Integer> entry : clickedItem.getEnchantments().entrySet()) {
            Enchantment enchantment = entry.getKey();
            int level = entry.getValue();

            // Determine the category of the enchant
            String category = plManager.getEnchantmentManager().getCategory(enchantment, level);
            // An enchantment that the enchantment manager gives no category produces no book.
            if (category != null) {
                ItemStack enchantedBook = new ItemStack(Material.ENCHANTED_BOOK);
                EnchantmentStorageMeta bookMeta = (EnchantmentStorageMeta) enchantedBook.getItemMeta();
                int percentage;

                // Set the name and calculate the success rate based on the category
                if (category.equals("Advanced")) {
                    bookMeta.setDisplayName(ChatColor.YELLOW + "Advanced");
                    percentage = random.nextInt(31) + 50; // 50 to 80
                } else if (category.equals("Normal")) {
                    bookMeta.setDisplayName(ChatColor.YELLOW + "Normal");
                    percentage = random.nextInt(41) + 50; // 50 to 90
                } else {
                    bookMeta.setDisplayName(ChatColor.YELLOW + "Simple");
                    percentage = random.nextInt(51) + 50; // 50 to 100
                }

                setSuccessChanceLore(bookMeta, percentage);

                // The true flag stores the level even when it is above the enchantment's normal
                // maximum.
                bookMeta.addStoredEnchant(enchantment, level, true);
                enchantedBook.setItemMeta(bookMeta);

                // Giving the enchanted book to the player
                player.getInventory().addItem(enchantedBook);
            }
        }
    }

    /**
     * The lore is a blank line, then the coloured chance, then a plain "Extracted Enchantment"
     * line. extractEnchantments never passes less than 50, so red appears only for exactly 50: 50
     * is red and 51 is green.
     */
    private void setSuccessChanceLore(EnchantmentStorageMeta bookMeta, int percentage) {
        List<String> lore = new ArrayList<>();
        lore.add("");

        if (percentage <= 50) {
            lore.add(ChatColor.RED + "Success Chance: " + percentage + "%");
        } else {
            lore.add(ChatColor.GREEN + "Success Chance: " + percentage + "%");
        }

        lore.add("Extracted Enchantment");
        bookMeta.setLore(lore);
    }
}
