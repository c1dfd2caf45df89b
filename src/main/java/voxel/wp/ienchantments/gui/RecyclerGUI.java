/*
 * Builds and opens a 54-slot recycler view, owned by a RecyclerHolder. The first five rows are
 * left empty and only the bottom row, slots 45-53, is filled with controls. Left to right these
 * are: a pane at 45, add-all at 46, a pane at 47, cancel at 48, the value bottle at 49, accept at
 * 50, a pane at 51, add-all at 52 and a pane at 53. The button labels come from the public string
 * constants.
 */
package voxel.wp.ienchantments.gui;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import voxel.wp.ienchantments.holder.RecyclerHolder;
import voxel.wp.ienchantments.manager.PlManager;
import voxel.wp.ienchantments.utils.EnchantmentUtils;

public class RecyclerGUI implements Listener {

    private final PlManager plManager;

    public RecyclerGUI(PlManager plManager) {
        this.plManager = plManager;
    }

    public static final String GUI_TITLE = ChatColor.DARK_GREEN + "Recycler";
    public static final String addAllToRecycler = "Add to Recycler";
    public static final String cancelRecycler = "Cancel";
    public static final String acceptRecycler = "Accept";

    public void openRecyclerInventory(Player player) {
        Inventory i = plManager.getPlugin().getServer().createInventory(new RecyclerHolder(), 54, GUI_TITLE);

        // Each short passed to createItem becomes the stack's damage value through the
        // three-argument ItemStack constructor.
        short black = 15;
        ItemStack blackPane = createItem(Material.BLACK_STAINED_GLASS_PANE, black, "", null);
        i.setItem(45, blackPane);
        i.setItem(47, blackPane);
        i.setItem(51, blackPane);
        i.setItem(53, blackPane);

        short purple = 10;
        // The one add-all stack built here is placed at both ends of the control row, slots 46 and
        // 52.
        ItemStack putAllBooks = createItem(Material.PURPLE_STAINED_GLASS_PANE, purple, ChatColor.AQUA + addAllToRecycler,
                Arrays.asList(ChatColor.GRAY + "Click to add all", ChatColor.GRAY + "your books to the recycler"));
        ItemMeta putAllBooksMeta = putAllBooks.getItemMeta();
        if (putAllBooksMeta != null) {
            // Unbreaking with HIDE_ENCHANTS gives the pane a glint without showing an enchantment
            // line.
            putAllBooksMeta.addEnchant(EnchantmentUtils.get("unbreaking"), 1, true);
            putAllBooksMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            putAllBooks.setItemMeta(putAllBooksMeta);
        }
        i.setItem(46, putAllBooks);
        i.setItem(52, putAllBooks);

        short red = 14;
        ItemStack deny = createItem(Material.RED_STAINED_GLASS_PANE, red, ChatColor.RED + cancelRecycler,
                Arrays.asList(ChatColor.GRAY + "Click to cancel recycling!"));
        i.setItem(48, deny);

        // totalValue is fixed at 0 here and written into both lore lines, so the bottle reads 0
        // when the view opens.
        int totalValue = 0;
        ItemStack recyclerBottle = createItem(Material.GLASS_BOTTLE, (short) 0, ChatColor.YELLOW + "Recycled Experience",
                Arrays.asList(ChatColor.WHITE + "Total value: " + ChatColor.GREEN + totalValue, "",
                        ChatColor.GRAY + "All your books will be", ChatColor.GRAY + "transformed into experience with " + totalValue + " XP"));
        i.setItem(49, recyclerBottle);

        short green = 5;
        ItemStack accept = createItem(Material.GREEN_STAINED_GLASS_PANE, green, ChatColor.GREEN + acceptRecycler,
                Arrays.asList(ChatColor.GRAY + "Click to recycle all", ChatColor.GRAY + "selected items!"));
        i.setItem(50, accept);

        player.openInventory(i);
    }

    private ItemStack createItem(Material material, short data, String displayName, List<String> lore) {
        // data is passed as the damage value, with an amount of 1.
        ItemStack item = new ItemStack(material, 1, data);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // A null name or null lore leaves that part of the meta unset instead of clearing it.
            if (displayName != null) {
                meta.setDisplayName(displayName);
            }
            if (lore != null) {
                meta.setLore(lore);
            }
            item.setItemMeta(meta);
        }
        return item;
    }
}
