/*
 * Covers the /recycle menu. Clicking a tier book in the inventory moves it into the top slots;
 * slot 46 adds all, 48 cancels and 50 accepts and pays points. Closing also returns the books, and
 * calculateRecycleValue is checked against the configured book costs.
 */
package voxel.wp.ienchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import voxel.wp.ienchantments.manager.RecyclerManager;

class RecyclerTest extends PluginTest {

    /**
     * Each value must lie between 15% and 60% of the tier's book cost, by integer division; for
     * example 300 to 1,200 for the Normal cost of 2,000.
     */
    private static void assertWorth(int value, int cost) {
        assertTrue(value >= cost * 15 / 100 && value <= cost * 60 / 100, value + " of " + cost);
    }

    /**
     * Enchanted books do not stack, so counting stacks counts books.
     */
    private long booksHeld() {
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull)
                .filter(item -> item.getType() == Material.ENCHANTED_BOOK).count();
    }

    @Test
    void aRecycledBookIsWorthPartOfItsCostAndAcceptTakesIt() {
        player.getInventory().setItem(0, tierBook("Normal", "sharpness", 3, 50));
        run("/recycle", "click inv 0");
        assertNull(inv(0));
        assertEquals(Material.ENCHANTED_BOOK, top(0).getType());
        assertEquals(Material.EXPERIENCE_BOTTLE, top(49).getType());

        assertTrue(said("click top 50").contains("by recycling your enchanted books!"));
        assertWorth(player.getTotalExperience(), 2000);
        assertNull(player.getOpenInventory());
        assertEquals(0, booksHeld());

        // Points are zeroed first, and the two Advanced books are bounded on their sum against
        // 7,000, twice 3,500.
        player.getInventory().setItem(0, tierBook("Advanced", "power", 5, 50));
        player.getInventory().setItem(1, tierBook("Advanced", "power", 5, 50));
        player.giveExp(-player.getTotalExperience());
        runInFrench("/recycle", "click inv 0", "click inv 1", "click top 50");
        assertWorth(player.getTotalExperience(), 7000);
    }

    @Test
    void addAllMovesTierBooksAndCancelOrClosingGivesThemBack() {
        player.getInventory().setItem(0, tierBook("Simple", "sharpness", 1, 50));
        player.getInventory().setItem(1, tierBook("Advanced", "power", 5, 50));
        // Add-all moves two books into the menu and leaves one behind; cancel then returns all
        // three with no points paid.
        player.getInventory().setItem(2, new ItemStack(Material.ENCHANTED_BOOK));
        run("/recycle", "click top 46");
        assertEquals(1, booksHeld());
        assertEquals(Material.ENCHANTED_BOOK, top(1).getType());

        run("click top 48");
        assertNull(player.getOpenInventory());
        assertEquals(3, booksHeld());
        assertEquals(0, player.getTotalExperience());

        run("/recycle", "click top 52", "close");
        assertEquals(3, booksHeld());
    }

    @Test
    void aFullRecyclerRefusesMoreBooks() {
        run("/recycle");
        // Filling all 45 book slots directly makes the next book refused, and it stays in slot 0.
        for (int slot = 0; slot < 45; slot++) {
            player.getOpenInventory().setItem(slot, tierBook("Simple", "power", 1, 50));
        }
        player.getInventory().setItem(0, tierBook("Simple", "power", 2, 50));
        assertTrue(said("click inv 0").contains("The recycler inventory is full."));
        assertEquals(Material.ENCHANTED_BOOK, inv(0).getType());
    }

    @Test
    void theBottleStillCountsAfterAnEmptyAddAll() {
        // Buying the Simple book for 1,500 leaves 0 points. Add-all finds nothing while the bought
        // item is still a plain BOOK; once the book is opened, clicked in and accepted, every
        // point comes from recycling it.
        run("xp 1500", "/enchant", "click top 24", "close", "/recycle", "click top 46", "hold 0", "use", "click inv 0",
                "click top 50");
        assertWorth(player.getTotalExperience(), 1500);
    }

    @Test
    void recycleValuesStayWithinTheConfiguredCostsBounds() throws Exception {
        // Only the book's Advanced line reads 3500, since the flask's reads 5000. The reload
        // therefore drops just the Advanced book cost to 100, and values must follow it, 15 to 60.
        editConfig("Advanced: 3500", "Advanced: 100");
        run("op", "/ienchant reload");
        RecyclerManager recycler = manager().getRecyclerManager();
        String[] tiers = {"Simple", "Normal", "Advanced"};
        int[] costs = {1500, 2000, 100};
        for (int tier = 0; tier < tiers.length; tier++) {
            for (int i = 0; i < 300; i++) {
                assertWorth(recycler.calculateRecycleValue(tiers[tier]), costs[tier]);
            }
        }
    }
}
