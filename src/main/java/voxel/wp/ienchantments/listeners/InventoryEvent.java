/*
 * Handles every inventory click and close for the plugin. onInventoryClick passes each click
 * through a fixed chain of early-returning branches. First come applying a named book from the
 * cursor and using an extraction rune, then handling by the holder type of the top inventory:
 * enchant menus, the recycler, then the main menu. The recycler keeps its state in the inventory
 * itself, as the books placed in it and a bottle item holding the running XP total, and
 * RecyclerManager reads and updates that state. onInventoryClose gives back any books left in a
 * recycler when it closes.
 */
package voxel.wp.ienchantments.listeners;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import voxel.wp.ienchantments.gui.MainGUI;
import voxel.wp.ienchantments.gui.RecyclerGUI;
import voxel.wp.ienchantments.holder.EnchantGUIHolder;
import voxel.wp.ienchantments.holder.MainHolder;
import voxel.wp.ienchantments.holder.RecyclerHolder;
import voxel.wp.ienchantments.manager.PlManager;
import voxel.wp.ienchantments.manager.RecyclerManager;
import voxel.wp.ienchantments.manager.RuneManager;

public class InventoryEvent implements Listener {

    /**
     * Set only in the constructor. Every manager and menu used below is reached through it.
     */
    private PlManager plManager;

    public InventoryEvent(PlManager plManager) {
        this.plManager = plManager;
    }

    /**
     * The checks run in a fixed order. Applying a book from the cursor and using an extraction
     * rune come first and work in any inventory, the rune on any item but a plug-in menu's own.
     * After that, clicks are handled by the holder type of the top inventory.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Clicks by a HumanEntity that is not a Player are ignored.
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();
        // getInventory gives the top inventory of the view even when the click lands in the
        // player's own inventory. All holder checks below therefore refer to the open menu, not to
        // the slot that was clicked.
        Inventory inventory = event.getInventory();
        if (inventory == null) return;
    
        // getCurrentItem is the stack in the clicked slot, and getCursor is the stack the player
        // is holding on the mouse.
        ItemStack clickedItem = event.getCurrentItem();
        ItemStack cursorItem = event.getCursor();
    
        // A plugin book is recognised by its yellow display name and by having lore. The lore's
        // text is not checked here, and the target must be a real item rather than AIR.
        if (cursorItem != null && cursorItem.getType() == Material.ENCHANTED_BOOK && cursorItem.hasItemMeta()) {
            ItemMeta cursorMeta = cursorItem.getItemMeta();
            if (cursorMeta.hasDisplayName() && cursorMeta.hasLore()) { 
                String displayName = cursorMeta.getDisplayName();
                if ((displayName.equals(ChatColor.YELLOW + "Simple") ||
                    displayName.equals(ChatColor.YELLOW + "Normal") ||
                    displayName.equals(ChatColor.YELLOW + "Advanced"))
                        && clickedItem != null && clickedItem.getType() != Material.AIR) {
                    // The click is cancelled before the book is applied, so the normal swap or
                    // placement cannot also move the book into the slot.
                    event.setCancelled(true); 
                    // If applyBookToItem fails, the cursor stays as it is and the cancelled click
                    // simply does nothing.
                    boolean success = plManager.getEnchantmentManager().applyBookToItem(player, clickedItem, cursorItem);
                    if (success) {
                        // Exactly one book is used up. For example, a cursor stack of 3 becomes 2,
                        // and a single book is replaced by AIR.
                        if (cursorItem.getAmount() == 1) {
                            event.setCursor(new ItemStack(Material.AIR));
                        } else {
                            cursorItem.setAmount(cursorItem.getAmount() - 1);
                        }
                    }
                    // Returns whether or not the book was applied, so no later branch handles the
                    // same click.
                    return;
                }
            }
        }
    
        
        RuneManager runeMgr = plManager.getRuneManager();
        // The items of the plug-in's own menus are left to the menu handlers below, which cancel
        // the click, so a rune neither swaps with nor extracts from a menu item.
        boolean menuItem = inventory.equals(event.getClickedInventory()) && (inventory.getHolder() instanceof MainHolder
                || inventory.getHolder() instanceof EnchantGUIHolder || inventory.getHolder() instanceof RecyclerHolder);
        // Needs a non-empty target outside the plugin's menus and an extraction rune on the
        // cursor.
        if (!menuItem && clickedItem != null && clickedItem.getType() != Material.AIR && cursorItem != null && runeMgr.isExtractionRune(cursorItem)) {
            // For an item without enchantments, the handler returns without cancelling, so the
            // click goes ahead as an ordinary move.
            if (!runeMgr.hasEnchantments(clickedItem)) return;
            if (!runeMgr.canExtractEnchantments(clickedItem)) {
                player.sendMessage(ChatColor.RED + "You cannot extract from this item.");
                player.playSound(player.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.0f, 1.0f);
                return;
            }
            // Each enchantment needs one empty slot. For example, an item with 3 enchantments and
            // only 2 free slots is refused and nothing changes.
            int numEnchantments = clickedItem.getEnchantments().size();
            int emptySlots = runeMgr.countEmptySlots(player.getInventory());
            if (emptySlots < numEnchantments) {
                player.sendMessage(ChatColor.RED + "You do not have enough space for the extracted books.");
                player.playSound(player.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.0f, 1.0f);
                return;
            }
    
            // From here the extraction always completes, so the click is cancelled before anything
            // is consumed.
            event.setCancelled(true);
            // One rune is used up, the same way one book is used up in the branch above.
            int amountInCursor = cursorItem.getAmount();
            if (amountInCursor == 1) {
                event.setCursor(new ItemStack(Material.AIR));
            } else {
                cursorItem.setAmount(amountInCursor - 1);
            }
    
            // The item reaches extractEnchantments while it still carries its enchantments, and
            // removeEnchantments only strips them afterwards.
            runeMgr.extractEnchantments(player, clickedItem);
            runeMgr.removeEnchantments(clickedItem);
            player.sendMessage(ChatColor.GREEN + "Enchantments successfully extracted!");
            player.playSound(player.getLocation(), Sound.ENTITY_WITHER_AMBIENT, 1.0f, 1.0f);
            return;
        }
    
        
        // When an enchant menu is open, every click is cancelled, including clicks in the player's
        // own inventory. The only action is the Back arrow.
        if (inventory.getHolder() instanceof EnchantGUIHolder) {
            event.setCancelled(true);
            if (clickedItem != null && clickedItem.hasItemMeta()) {
                ItemMeta meta = clickedItem.getItemMeta();
                // Matches the arrow exactly as SimpleEnchantsGUI names it: type ARROW with the
                // yellow text "Back".
                if (clickedItem.getType() == Material.ARROW && meta.hasDisplayName() &&
                        meta.getDisplayName().equals(ChatColor.YELLOW + "Back")) {
                    plManager.getMainGUI().openEnchantInventory(player);
                }
            }
            return;
        }
    
        
        // Clicks in the recycler's top inventory work its buttons. Clicks in the player's
        // inventory feed books into it.
        if (inventory.getHolder() instanceof RecyclerHolder) {
            RecyclerManager recyclerMgr = plManager.getRecyclerManager();
            Inventory clickedInventory = event.getClickedInventory();
            
            
            if (clickedInventory != null && clickedInventory.equals(inventory)) {
                // Books cannot be taken out by clicking. They come back only through the cancel
                // button or by closing the recycler.
                if (clickedItem != null && clickedItem.getType() == Material.ENCHANTED_BOOK) {
                    event.setCancelled(true);
                    player.sendMessage(ChatColor.RED + "Click the cancel button or exit the inventory to recover your books!");
                    return;
                }
                
                
                // All other clicks in the recycler are cancelled, so the buttons and the bottle
                // cannot be taken out.
                event.setCancelled(true);
    
                if (clickedItem != null && clickedItem.hasItemMeta()) {
                    ItemMeta meta = clickedItem.getItemMeta();
                    String rawDisplayName = meta.hasDisplayName() ? meta.getDisplayName() : "";
                    // Colour codes are removed before the switch, so the RecyclerGUI constants are
                    // plain text. They must be compile-time constants because they are used as
                    // case labels. An item without a display name matches no case.
                    String displayName = ChatColor.stripColor(rawDisplayName);
    
                    switch (displayName) {
                        case RecyclerGUI.addAllToRecycler:
                            recyclerMgr.addAllBooksToRecycler(player, inventory);
                            break;
                        case RecyclerGUI.cancelRecycler:
                            // The books are given back and the total is reset before the books are
                            // cleared. Closing runs onInventoryClose, which calls
                            // returnBooksToPlayer again, so the books must be cleared before
                            // closeInventory.
                            recyclerMgr.returnBooksToPlayer(player, inventory);
                            recyclerMgr.updateRecyclerBottle(inventory, 0);
                            recyclerMgr.clearRecyclerBooks(inventory);
                            player.closeInventory();
                            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
                            break;
                        case RecyclerGUI.acceptRecycler: {
                            // The total is read from the recycler's bottle item. When it is 0 or
                            // less, nothing happens and the menu stays open.
                            int totalValue = recyclerMgr.getTotalValueFromRecyclerBottle(inventory);
                            if (totalValue > 0) {
                                player.giveExp(totalValue);
                                // Clearing the books before closing stops onInventoryClose from
                                // returning books that were just turned into XP.
                                recyclerMgr.clearRecyclerBooks(inventory);
                                player.closeInventory();
                                player.sendMessage(ChatColor.GREEN + "You gained " + ChatColor.YELLOW + plManager.formatExp(totalValue) 
                                    + " XP " + ChatColor.GREEN + "by recycling your enchanted books!");
                                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            }
    
            
            // While the recycler is open, every click in the player's inventory is cancelled. Only
            // enchanted books whose type the enchantment manager recognises are moved.
            if (clickedInventory != null && clickedInventory.equals(player.getInventory())) {
                event.setCancelled(true); 
                if (clickedItem == null || !clickedItem.hasItemMeta()) return;
                
                if (clickedItem.getType() == Material.ENCHANTED_BOOK) {
                    String bookType = plManager.getEnchantmentManager().getEnchantedBookTypeFromItem(clickedItem);
                    if (bookType != null) {
                        // firstEmpty returns -1 when the inventory is full. Only slots 0 to 44
                        // take books, so if the first empty slot is 47 the recycler counts as
                        // full.
                        int firstEmptySlot = inventory.firstEmpty();
                        if (firstEmptySlot == -1 || firstEmptySlot >= 45) {
                            player.sendMessage(ChatColor.RED + "The recycler inventory is full.");
                            player.playSound(player.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.0f, 1.0f);
                            return;
                        }
                        
                        // One book moves per click. For example, a stack of 4 leaves 3 in the
                        // player's inventory and one copy with amount 1 goes into the recycler.
                        ItemStack bookToRecycle = clickedItem.clone();
                        bookToRecycle.setAmount(1);
                        
                        if (clickedItem.getAmount() > 1) {
                            clickedItem.setAmount(clickedItem.getAmount() - 1);
                        } else {
                            // event.getSlot() is the index in the clicked inventory, which here is
                            // the player's own inventory.
                            player.getInventory().setItem(event.getSlot(), null);
                        }
                        
                        inventory.setItem(firstEmptySlot, bookToRecycle);
                        // The running total is read from the bottle, raised by this book's value
                        // and written back, so the bottle always shows the sum of the books that
                        // were added.
                        int currentTotal = recyclerMgr.getTotalValueFromRecyclerBottle(inventory);
    
                        currentTotal += recyclerMgr.calculateRecycleValue(bookType);
                        recyclerMgr.updateRecyclerBottle(inventory, currentTotal);
                        player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 0.5f, 1.0f);
                    }
                }
            }
            return;
        }
    
        
        // Any other holder, including ordinary inventories, returns here without cancelling, so
        // vanilla behaviour is kept.
        if (!(inventory.getHolder() instanceof MainHolder)) return;
        // The click is cancelled before any checks, so clicks in the player's own inventory are
        // blocked too and then ignored below.
        event.setCancelled(true); 
        if (clickedItem == null || !clickedItem.hasItemMeta()) return;
        ItemMeta meta = clickedItem.getItemMeta();
        Inventory clickedInventory = event.getClickedInventory();
        if (clickedInventory != null && clickedInventory.equals(player.getInventory())) {
            return;
        }
    
        // The total flask is checked before the named flasks, so the withdraw branch takes
        // priority.
        if (plManager.getFlaskBookManager().customXpBottle(MainGUI.totalFlaskType, clickedItem)) {
            plManager.getFlaskBookManager().handleTotalXpBottleWithdraw(player, clickedItem);
            return;
        }
    
        // The other flasks are found by their exact yellow name, and each is passed its own cost
        // from MainGUI. A bottle whose name matches none of them is cancelled and does nothing.
        if (clickedItem.getType() == Material.EXPERIENCE_BOTTLE && meta.hasDisplayName()) {
            String displayName = meta.getDisplayName();
            if (displayName.equals(ChatColor.YELLOW + MainGUI.advancedFlaskType)) {
                plManager.getFlaskBookManager().handleBottlePurchase(player, clickedItem, MainGUI.advancedFlaskType, plManager.getMainGUI().getXpAdvancedCost());
            } else if (displayName.equals(ChatColor.YELLOW + MainGUI.normalFlaskType)) {
                plManager.getFlaskBookManager().handleBottlePurchase(player, clickedItem, MainGUI.normalFlaskType, plManager.getMainGUI().getXpNormalCost());
            } else if (displayName.equals(ChatColor.YELLOW + MainGUI.simpleFlaskType)) {
                plManager.getFlaskBookManager().handleBottlePurchase(player, clickedItem, MainGUI.simpleFlaskType, plManager.getMainGUI().getXpSimpleCost());
            }
            return;
        }
    
        // The book type is read from the lore. A left click buys the book and a right click opens
        // the book's view.
        if (clickedItem.getType() == Material.BOOK && meta.hasLore()) {
            List<String> lore = meta.getLore();
            String bookType = plManager.getFlaskBookManager().getBookTypeFromLore(lore);
            if (bookType == null) return;
            if (event.isLeftClick()) {
                int cost = plManager.getFlaskBookManager().getBookCost(bookType);
                plManager.getFlaskBookManager().handleBookPurchase(player, clickedItem, bookType, cost);
            } else if (event.isRightClick()) {
                plManager.getFlaskBookManager().openBookGui(player, bookType);
            }
            return;
        }
    
        // The hopper opens the recycler only on a left click and only when its display name is
        // exactly RecyclerGUI.GUI_TITLE.
        if (clickedItem.getType() == Material.HOPPER && event.isLeftClick() && meta.hasDisplayName() &&
                meta.getDisplayName().equals(RecyclerGUI.GUI_TITLE)) {
            plManager.getRecyclerGUI().openRecyclerInventory(player);
        }
    }

    /**
     * Runs however the recycler is closed, including the closeInventory calls in the click
     * handler. Any books still inside are returned and then cleared.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player)) return;
        Player player = (Player) event.getPlayer();
        Inventory inventory = event.getInventory();
        if (inventory.getHolder() instanceof RecyclerHolder) {
            RecyclerManager recyclerMgr = plManager.getRecyclerManager();
            recyclerMgr.returnBooksToPlayer(player, inventory);
            recyclerMgr.clearRecyclerBooks(inventory);
        }
    }
}
