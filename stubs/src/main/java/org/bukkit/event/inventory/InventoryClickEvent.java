// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player player;
    private final Inventory top;
    private final Inventory clicked;
    private final int slot;
    private final boolean rightClick;

    public InventoryClickEvent(Player player, Inventory top, Inventory clicked, int slot, boolean rightClick) {
        this.player = player;
        this.top = top;
        this.clicked = clicked;
        this.slot = slot;
        this.rightClick = rightClick;
    }

    public Player getWhoClicked() {
        return player;
    }

    /** The top inventory of the view. */
    public Inventory getInventory() {
        return top;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }

    public ItemStack getCursor() {
        return player.getItemOnCursor();
    }

    public void setCursor(ItemStack item) {
        player.setItemOnCursor(item);
    }

    /**
     * Every click is left or right in this stub, while Bukkit also has clicks, such as a middle
     * click, for which both are false.
     */
    public boolean isLeftClick() {
        return !rightClick;
    }

    public boolean isRightClick() {
        return rightClick;
    }
}
