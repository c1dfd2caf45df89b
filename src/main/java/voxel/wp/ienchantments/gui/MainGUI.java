/*
 * Builds the 45-slot main menu, owned by a MainHolder. It shows the player's current experience,
 * three fixed-cost experience flasks, a flask holding all of the player's experience, three
 * enchantment book tiers and a recycler button. Costs are read from the plugin config each time
 * the menu opens, so after a reload the new values appear the next time it is opened. Every slot
 * item comes from createItem; the setup helpers build its lore, and numbers are shown through
 * PlManager.formatExp.
 */
package voxel.wp.ienchantments.gui;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import voxel.wp.ienchantments.holder.MainHolder;
import voxel.wp.ienchantments.manager.PlManager;
import voxel.wp.ienchantments.utils.EnchantmentUtils;

public class MainGUI {

    private final PlManager plManager;

    public MainGUI(PlManager plManager) {
        this.plManager = plManager;
    }

    public static final String GUI_TITLE = ChatColor.DARK_PURPLE + "Sorcerer";
    public static final String totalFlaskType = "Experience Flask";
    public static final String advancedFlaskType = "Advanced Experience Flask";
    public static final String normalFlaskType = "Normal Experience Flask";
    public static final String simpleFlaskType = "Simple Experience Flask";
    public static final String eBookSimpleType = "Simple";
    public static final String eBookNormalType = "Normal";
    public static final String eBookAdvancedType = "Advanced";

    /**
     * Each cost getter reads its key from the config on every call and falls back to the given
     * number when the key does not hold a number. For example, with no Book.Cost.Advanced value
     * this returns 3500.
     */
    public int getEBookAdvancedCost() {
        return plManager.getPlugin().getConfig().getInt("Book.Cost.Advanced", 3500);
    }

    public int getEBookNormalCost() {
        return plManager.getPlugin().getConfig().getInt("Book.Cost.Normal", 2000);
    }

    public int getEBookSimpleCost() {
        return plManager.getPlugin().getConfig().getInt("Book.Cost.Simple", 1500);
    }

    public int getXpAdvancedCost() {
        return plManager.getPlugin().getConfig().getInt("Flask.Cost.Advanced", 5000);
    }

    public int getXpNormalCost() {
        return plManager.getPlugin().getConfig().getInt("Flask.Cost.Normal", 3000);
    }

    public int getXpSimpleCost() {
        return plManager.getPlugin().getConfig().getInt("Flask.Cost.Simple", 1500);
    }

    public void openEnchantInventory(Player player) {
        Inventory inv = Bukkit.createInventory(new MainHolder(), 45, MainGUI.GUI_TITLE);

        // The total is read once and used both for the XP display and for the all-experience
        // flask, so the two always agree.
        int totalXp = player.getTotalExperience();
        // Slot 13 is the middle of the second row (1 × 9 + 4).
        inv.setItem(13, createItem(Material.MINECART, ChatColor.YELLOW + "Your XP",
                Arrays.asList(ChatColor.WHITE + "Actual XP: " + ChatColor.GRAY + plManager.formatExp(totalXp))));

        // The flasks fill a 2×2 block at slots 19, 20, 28 and 29 on the left. The books sit at 24,
        // 25 and 33 on the right, and the recycler at 40, the middle of the bottom row (4 × 9 +
        // 4).
        setupExpBottleItem(inv, 19, MainGUI.simpleFlaskType, "Flask.Cost.Simple");
        setupExpBottleItem(inv, 20, MainGUI.normalFlaskType, "Flask.Cost.Normal");
        setupExpBottleItem(inv, 28, MainGUI.advancedFlaskType, "Flask.Cost.Advanced");
        setupTotalXpBottleItem(inv, 29, MainGUI.totalFlaskType, totalXp);
        setupBookItem(inv, 24, MainGUI.eBookSimpleType, "Book.Cost.Simple");
        setupBookItem(inv, 25, MainGUI.eBookNormalType, "Book.Cost.Normal");
        setupBookItem(inv, 33, MainGUI.eBookAdvancedType, "Book.Cost.Advanced");
        setupRecycleItem(inv, 40);

        player.openInventory(inv);
    }

    /**
     * The cost is read with getInt(key) directly rather than through the getters above, so their
     * fallback numbers do not apply here. The same formatted number appears both as the price and
     * as the flask's content.
     */
    private void setupExpBottleItem(Inventory inv, int slot, String name, String configCost) {
        int cost = plManager.getPlugin().getConfig().getInt(configCost);
        String formattedCost = plManager.formatExp(cost);
        ItemStack item = createItem(Material.EXPERIENCE_BOTTLE, ChatColor.YELLOW + name,
                Arrays.asList(ChatColor.WHITE + "Cost: " + ChatColor.GREEN + formattedCost + " XP", "",
                        ChatColor.GRAY + "You receive a exp flask ", ChatColor.GRAY + "with " + formattedCost + " XP"));
        inv.setItem(slot, item);
    }

    private void setupTotalXpBottleItem(Inventory inv, int slot, String name, int playerXp) {
        String formattedXp = plManager.formatExp(playerXp);
        // Only a positive total shows a filled flask. At 0 XP the else branch runs and places an
        // empty glass bottle with a notice instead.
        if (playerXp > 0) {
            ItemStack item = createItem(Material.EXPERIENCE_BOTTLE, ChatColor.YELLOW + name,
                    Arrays.asList(ChatColor.WHITE + "Cost: " + ChatColor.GREEN + formattedXp + " XP", "",
                            ChatColor.GRAY + "You receive a exp flask ", ChatColor.GRAY + "with " + formattedXp + " XP"));
            inv.setItem(slot, item);
        } else {
            ItemStack item = createItem(Material.GLASS_BOTTLE, ChatColor.YELLOW + name,
                    Arrays.asList(ChatColor.WHITE + "Custo: " + ChatColor.GREEN + formattedXp + " XP", "",
                            ChatColor.RED + "Você não possui XP", ChatColor.RED + "para ser coletado!"));
            inv.setItem(slot, item);
        }
    }

    /**
     * configType is both shown as the tier and lowercased into the lore, so "Normal" yields the
     * line "the normal enchantments".
     */
    private void setupBookItem(Inventory inv, int slot, String configType, String configKey) {
        int cost = plManager.getPlugin().getConfig().getInt(configKey);
        String formattedCost = plManager.formatExp(cost);
        ItemStack item = createItem(Material.BOOK, ChatColor.YELLOW + "Enchantment Book",
                Arrays.asList(ChatColor.GRAY + "Type: " + ChatColor.WHITE + configType, "",
                        ChatColor.GRAY + "Right-click " + ChatColor.GRAY + "to view ",
                        ChatColor.GRAY + "the " + configType.toLowerCase() + " enchantments", "",
                        ChatColor.WHITE + "Cost: " + ChatColor.GREEN + formattedCost + " XP"));
        inv.setItem(slot, item);
    }

    /**
     * The hidden unbreaking enchantment gives the hopper the enchantment glint, while
     * HIDE_ENCHANTS keeps the enchantment line out of its tooltip.
     */
    private void setupRecycleItem(Inventory inv, int slot) {
        // Reuses the recycler window's title as the button name, so the button and the window it
        // names show the same coloured text.
        ItemStack item = createItem(Material.HOPPER, RecyclerGUI.GUI_TITLE,
                Arrays.asList(ChatColor.GRAY + "Click to recycle", ChatColor.GRAY + "your enchanted books"));
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.addEnchant(EnchantmentUtils.get("unbreaking"), 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            item.setItemMeta(meta);
        }
        inv.setItem(slot, item);
    }

    /**
     * Name and lore are applied only when the item has meta. The given lore list replaces any
     * existing lore.
     */
    private ItemStack createItem(Material material, String displayName, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(displayName);
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }
}
