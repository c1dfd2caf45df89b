package voxel.wp.ienchantments.manager;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import voxel.wp.ienchantments.gui.AdvancedEnchantsGUI;
import voxel.wp.ienchantments.gui.MainGUI;
import voxel.wp.ienchantments.gui.NormalEnchantsGUI;
import voxel.wp.ienchantments.gui.SimpleEnchantsGUI;

/**
 * Sells the main menu's XP flasks and enchantment books, reads flasks and bought books back, and
 * opens the tier catalogues.
 */
public class FlaskBookManager {
	private final PlManager plManager;
	private final SimpleEnchantsGUI simpleEnchantsGUI;
	private final NormalEnchantsGUI normalEnchantsGUI;
	private final AdvancedEnchantsGUI advancedEnchantsGUI;

	// getStoredExperience reads a flask's points back from the lore line that starts with this.
	private final String storedXpLine = "Stored XP: ";

	public FlaskBookManager(PlManager plManager) {
		this.plManager = plManager;
		this.simpleEnchantsGUI = new SimpleEnchantsGUI(plManager);
		this.normalEnchantsGUI = new NormalEnchantsGUI(plManager);
		this.advancedEnchantsGUI = new AdvancedEnchantsGUI(plManager);
	}

	/**
	 * Exact name match, so "Experience Flask" never matches a tier flask and the menu's zero-XP glass
	 * bottle never matches at all.
	 */
	public boolean customXpBottle(String flaskName, ItemStack item) {
		// Checked in this order so getItemMeta is only reached on an experience bottle that has
		// meta. A flask with no display name never matches.
		if (item == null || item.getType() != Material.EXPERIENCE_BOTTLE || !item.hasItemMeta())
			return false;
		ItemMeta meta = item.getItemMeta();
		return meta.hasDisplayName() && meta.getDisplayName().equals(ChatColor.YELLOW + flaskName);
	}

	public void handleBottlePurchase(Player player, ItemStack clickedItem, String flaskName, int cost) {
		if (!canPay(player, cost))
			return;
		// Points are taken only after canPay has passed, so a refusal leaves both XP and inventory
		// unchanged.
		player.giveExp(-cost);
		giveFlask(player, flaskName, cost);
	}

	/**
	 * Reads the player's points now, since the menu's figure can be stale.
	 */
	public void handleTotalXpBottleWithdraw(Player player, ItemStack clickedItem) {
		int totalXp = player.getTotalExperience();
		// canPay alone would let a total of 0 through, since 0 < 0 is false, and hand out an empty
		// flask.
		if (totalXp <= 0) {
			refuse(player, "You have no XP to withdraw!");
			return;
		}
		if (!canPay(player, totalXp))
			return;
		player.giveExp(-totalXp);
		giveFlask(player, MainGUI.totalFlaskType, totalXp);
	}

	/**
	 * Returns 0 when the flask has no lore or no "Stored XP: " line. The text after the prefix
	 * must be what formatExp wrote. MainMenuTest also drinks a flask back under a French locale.
	 */
	public int getStoredExperience(ItemStack flask) {
		List<String> lore = flask.getItemMeta().getLore();
		if (lore == null)
			return 0;
		for (String line : lore) {
			// giveFlask writes a WHITE code before the prefix, so the prefix only matches once
			// colours are stripped.
			String clean = ChatColor.stripColor(line);
			if (clean.startsWith(storedXpLine))
				return plManager.parseExp(clean.substring(storedXpLine.length()));
		}
		return 0;
	}

	/**
	 * The word after "Type: " in the menu book's lore, colours stripped, or null when no line has it.
	 */
	public String getBookTypeFromLore(List<String> lore) {
		if (lore == null)
			return null;
		for (String line : lore) {
			String clean = ChatColor.stripColor(line);
			if (clean.startsWith("Type: "))
				return clean.substring("Type: ".length()).trim();
		}
		return null;
	}

	/**
	 * An unknown or null type costs 0. The constants call equals, so a null type gives 0 rather
	 * than an exception.
	 */
	public int getBookCost(String bookType) {
		MainGUI mainGUI = plManager.getMainGUI();
		if (MainGUI.eBookSimpleType.equals(bookType))
			return mainGUI.getEBookSimpleCost();
		if (MainGUI.eBookNormalType.equals(bookType))
			return mainGUI.getEBookNormalCost();
		if (MainGUI.eBookAdvancedType.equals(bookType))
			return mainGUI.getEBookAdvancedCost();
		return 0;
	}

	/**
	 * The bought BOOK is a one-item copy of the menu's book, so it keeps the "Type:" line that
	 * PlayerInteractionEvent reads when it is opened.
	 */
	public void handleBookPurchase(Player player, ItemStack clickedItem, String bookType, int cost) {
		if (!canPay(player, cost))
			return;
		player.giveExp(-cost);
		// Cloned so the menu's own book stays in its slot. The amount is forced to 1 whatever the
		// clicked stack holds.
		ItemStack book = clickedItem.clone();
		book.setAmount(1);
		player.getInventory().addItem(book);
		player.sendMessage(ChatColor.GREEN + "You bought a " + ChatColor.YELLOW + bookType + " Enchantment Book"
				+ ChatColor.GREEN + " for " + ChatColor.YELLOW + plManager.formatExp(cost) + " XP");
		player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 1.0f, 1.0f);
	}

	public void openBookGui(Player player, String bookType) {
		if (MainGUI.eBookSimpleType.equals(bookType))
			simpleEnchantsGUI.SimpleEnchantInventory(player);
		else if (MainGUI.eBookNormalType.equals(bookType))
			normalEnchantsGUI.NormalEnchantInventory(player);
		else if (MainGUI.eBookAdvancedType.equals(bookType))
			advancedEnchantsGUI.AdvancedEnchantInventory(player);
	}

	// Both purchases are refused, with nothing changed, for too few points or no empty slot.
	private boolean canPay(Player player, int cost) {
		// XP is checked before space. A missing empty slot refuses the purchase even when the new
		// item could stack onto one already held.
		if (player.getTotalExperience() < cost) {
			refuse(player, "You do not have enough XP for this purchase.");
			return false;
		}
		if (player.getInventory().firstEmpty() == -1) {
			refuse(player, "Your inventory is full.");
			return false;
		}
		return true;
	}

	private void refuse(Player player, String message) {
		player.sendMessage(ChatColor.RED + message);
		player.playSound(player.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.0f, 1.0f);
	}

	// The stored amount is written from the points taken, never copied from the menu item.
	private void giveFlask(Player player, String flaskName, int amount) {
		ItemStack flask = new ItemStack(Material.EXPERIENCE_BOTTLE);
		ItemMeta meta = flask.getItemMeta();
		meta.setDisplayName(ChatColor.YELLOW + flaskName);
		meta.setLore(Arrays.asList(ChatColor.WHITE + storedXpLine + ChatColor.GREEN + plManager.formatExp(amount)));
		flask.setItemMeta(meta);
		player.getInventory().addItem(flask);
		player.sendMessage(ChatColor.GREEN + "You received a " + ChatColor.YELLOW + flaskName + ChatColor.GREEN
				+ " with " + ChatColor.YELLOW + plManager.formatExp(amount) + " XP");
		player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 1.0f, 1.0f);
	}
}
