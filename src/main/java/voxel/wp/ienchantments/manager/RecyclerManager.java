package voxel.wp.ienchantments.manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RecyclerManager {
	private final PlManager plManager;
	private final Random random = new Random();

	public RecyclerManager(PlManager plManager) {
		this.plManager = plManager;
	}

	/**
	 * Calculates the value a book is worth in the recycler (minimum 15% and maximum
	 * 60% of cost, not exceeding cost).
	 * 
	 * @return Value between 15% and 60% of price (never equal to the full cost)
	 */
	public int calculateRecycleValue(String bookType) {
		int cost = plManager.getFlaskBookManager().getBookCost(bookType);

		double proportionMin = 0.15;
		double proportionMax = 0.60;

		// Both bounds truncate, e.g. cost 100 gives 15..60 and cost 10 gives 1..6.
		int minValue = (int) (cost * proportionMin);
		int maxValue = (int) (cost * proportionMax);

		// Ensure maxValue does not exceed original cost
		if (maxValue > cost)
			maxValue = cost;

		// The argument must be positive, so a cost of 0 gives bound 1 and returns 0, while a
		// negative cost makes maxValue smaller than minValue and throws.
		int recyclerValue = random.nextInt(maxValue - minValue + 1) + minValue;

		// Never allow the recycler value to be greater than or equal to the original
		// cost
		return Math.min(recyclerValue, cost - 1);
	}

	/**
	 * Updates the value of the experience bottle if valuable enchantment books are
	 * added/removed
	 */
	public void updateRecyclerBottle(Inventory recyclerInventory, int totalValue) {
		// Slot 49 holds the value bottle; slots 0..44 hold the books.
		int flaskPosition = 49;

		if (recyclerInventory == null)
			return;

		ItemStack recyclerBottle = recyclerInventory.getItem(flaskPosition);
		if (recyclerBottle != null) {
			ItemMeta meta = recyclerBottle.getItemMeta();
			if (meta == null)
				return;

			if (totalValue == 0) {
				// At zero the bottle becomes an empty glass bottle, which reads as 0; its lore stays
				// so later updates still find the "Total value" line.
				recyclerBottle.setType(Material.GLASS_BOTTLE);
			} else {
				recyclerBottle.setType(Material.EXPERIENCE_BOTTLE);
				List<String> lore = meta.getLore();
				if (lore != null) {
					String lineTotalValue = ChatColor.WHITE + "Total value: ";
					for (int i = 0; i < lore.size(); i++) {
						String line = lore.get(i);
						if (line.startsWith(lineTotalValue)) {
							lore.set(i, lineTotalValue + ChatColor.GREEN
									+ plManager.formatExp(totalValue) + " XP");
							// The three explanation lines are only rewritten if the lore already
							// has room for them after the total line.
							if (i + 3 < lore.size()) {
								lore.set(i + 1, "");
								lore.set(i + 2, ChatColor.GRAY + "All your books will be");
								lore.set(i + 3, ChatColor.GRAY + "transformed into experience with "
										+ plManager.formatExp(totalValue) + " XP");
							}
							break;
						}
					}
					meta.setLore(lore);
				}
			}
			recyclerBottle.setItemMeta(meta);
			recyclerInventory.setItem(flaskPosition, recyclerBottle);
		}
	}

	/**
	 * Gets the current total value of the bottle in the recycler
	 * 
	 * @return the total value of the bottle in XP (or 0 if it's not an experience
	 *         bottle)
	 */
	public int getTotalValueFromRecyclerBottle(Inventory recyclerInventory) {
		int flaskPosition = 49;
		if (recyclerInventory != null) {
			ItemStack recyclerBottle = recyclerInventory.getItem(flaskPosition);
			if (recyclerBottle != null && recyclerBottle.getType() == Material.EXPERIENCE_BOTTLE) {
				ItemMeta meta = recyclerBottle.getItemMeta();
				if (meta == null || !meta.hasLore())
					return 0;
				List<String> lore = meta.getLore();
				// The prefix must match the one written in updateRecyclerBottle, green colour
				// included, or the value reads as 0.
				String lineTotalValue = ChatColor.WHITE + "Total value: " + ChatColor.GREEN;
				for (String line : lore) {
					if (line.startsWith(lineTotalValue))
						return plManager.parseExp(line.substring(lineTotalValue.length()));
				}
			}
		}
		return 0;
	}

	/**
	 * Adds all the enchanted books in the player's inventory ONLY to the recycler
	 * inventory and updates the bottle's total value properly (additive).
	 */
	public void addAllBooksToRecycler(Player player, Inventory recyclerInventory) {
		Inventory playerInv = player.getInventory();

		// Extract current bottle value so we can stack on top of it
		int accumulatedValue = getTotalValueFromRecyclerBottle(recyclerInventory);
		EnchantmentManager enchantMgr = plManager.getEnchantmentManager();

		for (int i = 0; i < playerInv.getSize(); i++) {
			ItemStack item = playerInv.getItem(i);
			String bookType = enchantMgr.getEnchantedBookTypeFromItem(item);
			if (bookType != null) {
				int emptySlot = recyclerInventory.firstEmpty();
				// A free slot at 45 or above is in the control row, so it counts as full; books
				// moved before that keep their value.
				if (emptySlot == -1 || emptySlot >= 45) {
					player.sendMessage(ChatColor.RED + "The recycler inventory is full.");
					break;
				}
				recyclerInventory.setItem(emptySlot, item);
				playerInv.setItem(i, null);

				// Add the value of this specific book to the running total
				int bookValue = calculateRecycleValue(bookType);
				accumulatedValue += bookValue;
			}
		}

		// Update the bottle once with the final accumulated XP
		updateRecyclerBottle(recyclerInventory, accumulatedValue);
	}

	/**
	 * Returns the items in the recycler's book slots to the player's inventory,
	 * dropping whatever does not fit at the player's location.
	 */
	public void returnBooksToPlayer(Player player, Inventory recyclerInventory) {
		Inventory playerInv = player.getInventory();

		// Only book slots 0..44 are returned; the bottle slot and controls stay.
		for (int slot = 0; slot < 45; slot++) {

			ItemStack item = recyclerInventory.getItem(slot);

			if (item == null || item.getType() == Material.AIR)
				continue;

			// Items are added but not removed from the recycler here; the caller must clear the
			// slots to avoid duplicating them.
			HashMap<Integer, ItemStack> leftover = playerInv.addItem(item);

			if (!leftover.isEmpty()) {
				for (Map.Entry<Integer, ItemStack> entry : leftover.entrySet()) {
					ItemStack overflowItem = entry.getValue();
					if (overflowItem != null && overflowItem.getType() != Material.AIR) {
						player.getWorld().dropItem(player.getLocation(), overflowItem);
					}
				}
			}
		}
	}

	/**
	 * This removes all enchanted books from the recycler inventory
	 */
	public void clearRecyclerBooks(Inventory recyclerInventory) {
		for (int slot = 0; slot < 45; slot++) {
			ItemStack item = recyclerInventory.getItem(slot);
			// Only enchanted books are cleared; other items in book slots remain.
			if (item != null && item.getType() == Material.ENCHANTED_BOOK) {
				recyclerInventory.setItem(slot, null);
			}
		}
	}

	/**
	 * Verifies if the inventory is full or can accept more items
	 * 
	 * @return true if all slots have something, false if there is at least one
	 *         empty/air slot
	 */
	public boolean isInventoryFull(Inventory inventory) {
		// Checks every slot, including the bottle and any control slots, not just the book area.
		for (ItemStack item : inventory.getContents()) {
			if (item == null || item.getType() == Material.AIR) {
				return false;
			}
		}
		return true;
	}
}
