/*
 * Handles right-click use of the plugin's custom items outside its menus. A right click on a
 * stored-XP flask uses up one flask and gives its experience. A right click on a plugin book with
 * a known type uses up the book and gives the player a new enchanted book, but only if there is
 * inventory room. Using an extraction rune on an entity is blocked. Each handler reads the item's
 * meta before making changes, and returns without cancelling when the item is not recognised.
 */
package voxel.wp.ienchantments.listeners;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import voxel.wp.ienchantments.gui.MainGUI;
import voxel.wp.ienchantments.manager.EnchantmentManager;
import voxel.wp.ienchantments.manager.FlaskBookManager;
import voxel.wp.ienchantments.manager.PlManager;
import voxel.wp.ienchantments.manager.RuneManager;

public class PlayerInteractionEvent implements Listener {

    private final PlManager plManager;

    public PlayerInteractionEvent(PlManager plManager) {
        this.plManager = plManager;
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        // Only the stack returned by getItemInHand is checked.
        ItemStack itemInHand = player.getInventory().getItemInHand();
        RuneManager runeMgr = plManager.getRuneManager();
        // The interaction is cancelled and the inventory is re-sent, so the client shows the rune
        // as unchanged.
        if (runeMgr.isExtractionRune(itemInHand)) {
            event.setCancelled(true);
            player.updateInventory();
            player.sendMessage(ChatColor.RED + "You cannot use the " + runeMgr.extractionRuneName 
                + ChatColor.RED + " to name entities.");
        }
    }

    @EventHandler
    public void onPlayerInteractItem(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        // Items without meta are ignored before the action is checked.
        if (item == null || !item.hasItemMeta()) return;
        ItemMeta meta = item.getItemMeta();

        // Left clicks and physical actions pass through without being handled.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        FlaskBookManager flaskMgr = plManager.getFlaskBookManager();

        
        // All four flask types are handled the same way. A flask holding 0 XP or less returns
        // without cancelling, so the item's normal use goes ahead.
        if (flaskMgr.customXpBottle(MainGUI.totalFlaskType, item)
                || flaskMgr.customXpBottle(MainGUI.advancedFlaskType, item)
                || flaskMgr.customXpBottle(MainGUI.normalFlaskType, item)
                || flaskMgr.customXpBottle(MainGUI.simpleFlaskType, item)) {
            int xpAmount = flaskMgr.getStoredExperience(item);
            if (xpAmount > 0) {
                // The flask is cancelled and used up before the XP is given.
                event.setCancelled(true);
                plManager.consumeItemInHand(player, item);
                player.giveExp(xpAmount);
                // meta was read before consumeItemInHand, so the flask's display name is still
                // available for the message.
                player.sendMessage(ChatColor.GREEN + "You consumed a " + meta.getDisplayName()
                        + ChatColor.GREEN + " with " + ChatColor.YELLOW + plManager.formatExp(xpAmount) + " XP");
                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 1.0f, 1.0f);
            }
            return;
        }

        
        // The click is cancelled as soon as the lore gives a book type, even when resolveBookType
        // then returns null.
        if (item.getType() == Material.BOOK && meta.hasLore()) {
            String bookTypeStr = flaskMgr.getBookTypeFromLore(meta.getLore());
            if (bookTypeStr == null) return;
            event.setCancelled(true);

            EnchantmentManager.BookType bookType = plManager.getEnchantmentManager().resolveBookType(bookTypeStr);
            if (bookType == null) return;

            // Space is checked before the book is used up. With a full inventory, the book stays
            // in hand and only a message is sent.
            if (plManager.hasInventorySpaceOrStack(player, item)) {
                plManager.consumeItemInHand(player, item);
                plManager.getEnchantmentManager().createEnchantedBook(player, bookType);
                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
            } else {
                player.sendMessage(ChatColor.RED + "Your inventory is full. Clear space before using your book.");
            }
        }
    }
}
