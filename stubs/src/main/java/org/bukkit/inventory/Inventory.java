// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/** Slots hold the stacks themselves, so a change to a stack got from a slot changes the slot. */
public class Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public int firstEmpty() {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null || items[slot].getType() == Material.AIR) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Fills similar stacks up to their max stack size, then empty slots; returns, by argument
     * index, what did not fit.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int index = 0; index < stacks.length; index++) {
            ItemStack adding = stacks[index];
            int amount = adding.getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < items.length && amount > 0; slot++) {
                    boolean empty = items[slot] == null || items[slot].getType() == Material.AIR;
                    if (pass == 0 ? empty || !items[slot].isSimilar(adding) : !empty) {
                        continue;
                    }
                    if (empty) {
                        items[slot] = adding.clone();
                        items[slot].setAmount(0);
                    }
                    int moved = Math.min(amount, adding.getType().getMaxStackSize() - items[slot].getAmount());
                    items[slot].setAmount(items[slot].getAmount() + moved);
                    amount -= moved;
                }
            }
            if (amount > 0) {
                ItemStack rest = adding.clone();
                rest.setAmount(amount);
                leftover.put(index, rest);
            }
        }
        return leftover;
    }
}
