package voxel.wp.ienchantments.manager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import voxel.wp.ienchantments.Main;
import voxel.wp.ienchantments.gui.MainGUI;
import voxel.wp.ienchantments.gui.RecyclerGUI;
import voxel.wp.ienchantments.utils.VerifyEnchantments;
import voxel.wp.ienchantments.utils.VerifyItems;

/**
 * Central holder that builds every manager, GUI and verifier once and hands itself to each so they
 * can reach one another.
 */
public class PlManager {
	private final Main plugin;
	
	private final FlaskBookManager flaskBookManager;
	private final MainGUI mainGUI;
	private final RecyclerGUI recyclerGUI;
	private final EnchantmentManager enchantmentManager;
	private final RuneManager runeManager;
	private final RecyclerManager recyclerManager;
	private final VerifyEnchantments verifyEnchantments;
	private final VerifyItems verifyItems;
	
	public PlManager(Main plugin) {
		this.plugin = plugin;
		this.flaskBookManager = new FlaskBookManager(this);
		this.mainGUI = new MainGUI(this);
		this.recyclerGUI = new RecyclerGUI(this);
		this.enchantmentManager = new EnchantmentManager(this);
		this.runeManager = new RuneManager(this);
		this.recyclerManager = new RecyclerManager(this);
		// Verifiers are created after the managers, so no manager constructor may call
		// getVerifyEnchantments or getVerifyItems.
		this.verifyEnchantments = new VerifyEnchantments();
		this.verifyItems = new VerifyItems();
	}
	
	public Main getPlugin() {
		return plugin;
	}
	
	public FlaskBookManager getFlaskBookManager() {
		return flaskBookManager;
	}
	
	public MainGUI getMainGUI() {
		return mainGUI;
	}
	
	public RecyclerGUI getRecyclerGUI() {
		return recyclerGUI;
	}
	
	public EnchantmentManager getEnchantmentManager() {
		return enchantmentManager;
	}
	
	public RuneManager getRuneManager() {
		return runeManager;
	}
	
	public RecyclerManager getRecyclerManager() {
		return recyclerManager;
	}
	
	public VerifyEnchantments getVerifyEnchantments() {
		return verifyEnchantments;
	}
	
	public VerifyItems getVerifyItems() {
		return verifyItems;
	}
	
	// Utility method to consume 1 unit of an item from the player's hand
    public void consumeItemInHand(Player player, ItemStack item) {
        // The caller must pass the stack currently held in hand, since the amount-1 case clears
        // the hand slot rather than the given stack.
        int amountInHand = item.getAmount();
        if (amountInHand == 1) {
            player.getInventory().setItemInHand(new ItemStack(Material.AIR)); // Delete the item
        } else {
            item.setAmount(amountInHand - 1); // Consume just one
        }
    }
    
    // Utility method to verify that the player has space in their inventory to receive a book, or holds a single book whose slot it frees
    public boolean hasInventorySpaceOrStack(Player player, ItemStack item) {
        // First we check if there is an empty slot in the player's inventory (hotbar + main inventory)
        return player.getInventory().firstEmpty() != -1 || item.getAmount() == 1;
    }
    
    // Fast and compact XP formatting for the messages
    public String formatExp(int xpAmount) {
    	// Uses the default locale's grouping, e.g. 12345 becomes "12,345"; parseExp reads it back.
    	return String.format("%,d", xpAmount);
    }
    
    // Reads formatExp output back: the locale's grouping (commas, dots or spaces) and any " XP"
    // are dropped with every other non-digit, and text with no number gives 0.
    public int parseExp(String formattedXp) {
    	try {
    		return Integer.parseInt(formattedXp.replaceAll("[^0-9]", ""));
    	} catch (NumberFormatException e) {
    		return 0;
    	}
    }
}
