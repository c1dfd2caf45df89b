/*
 * Checks, on a fresh server per test, how tier books apply from the cursor, how the extraction
 * rune turns enchantments into books, and how blocked name colours stop extraction. It also checks
 * the EnchantmentManager rules behind them: item fit, level tiers, chance ranges and legacy names.
 * Scenario tests script the player with run and said, then read slots back through inv, top and
 * shown; rule tests call the managers that manager() takes from the plug-in.
 */
package voxel.wp.ienchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import voxel.wp.ienchantments.manager.EnchantmentManager;
import voxel.wp.ienchantments.manager.EnchantmentManager.BookType;
import voxel.wp.ienchantments.manager.RuneManager;
import voxel.wp.ienchantments.utils.EnchantmentUtils;

class BooksAndRunesTest extends PluginTest {

    @Test
    void aTierBookAppliesByItsChanceAndIsUsedUpOnlyWhereItFits() {
        // Chance 100 always applies and chance 0 always fails, so each outcome is fixed. Either
        // way the book leaves the cursor, while a book that does not fit the sword stays there as
        // the very same object.
        run("give DIAMOND_SWORD");
        player.setItemOnCursor(tierBook("Simple", "sharpness", 2, 100));
        assertTrue(said("click inv 0").contains("Enchantment successfully applied!"));
        assertEquals(Map.of(EnchantmentUtils.get("sharpness"), 2), inv(0).getEnchantments());
        assertNull(player.getItemOnCursor());

        player.setItemOnCursor(tierBook("Normal", "looting", 2, 0));
        assertTrue(said("click inv 0").contains("The enchantment failed to apply!"));
        assertEquals(1, inv(0).getEnchantments().size());
        assertNull(player.getItemOnCursor());

        ItemStack protection = tierBook("Simple", "protection", 1, 100);
        player.setItemOnCursor(protection);
        assertTrue(said("click inv 0").contains("This enchantment cannot be applied to this item."));
        assertSame(protection, player.getItemOnCursor());
        assertEquals(1, inv(0).getEnchantments().size());
    }

    @Test
    void theRuneTurnsEachEnchantmentIntoABookWhenThereIsRoom() {
        // The rune goes to slot 0, the sword to slot 1, and 2176 stone is 34 stacks of 64 that
        // fill slots 2 to 35. Lifting the rune then frees only slot 0, too few for two books.
        run("op", "/rune", "give DIAMOND_SWORD 1 sharpness:5 unbreaking:3", "give STONE 2176", "click inv 0");
        assertTrue(said("click inv 1").contains("You do not have enough space for the extracted books."));
        // The refused click goes ahead as a plain one: the sword, still enchanted, is now on the cursor.
        assertEquals(2, player.getItemOnCursor().getEnchantments().size());

        // With slot 35 free, the first click swaps the sword back into slot 1 and lifts the rune
        // again; the second click extracts and uses the rune up.
        player.getInventory().setItem(35, null);
        run("click inv 1", "click inv 1");
        assertTrue(inv(1).getEnchantments().isEmpty());
        assertNull(player.getItemOnCursor());
        // Sharpness 5 must come out as an Advanced book and unbreaking 3 as a Normal one, each in
        // one of the two free slots, 0 and 35.
        assertTrue(shown(inv(0)).matches("ENCHANTED_BOOK x1 \"Advanced\" lore=\\[ \\| Success Chance: \\d+% \\| Extracted Enchantment] stored=\\{sharpness:5}"));
        assertTrue(shown(inv(35)).matches("ENCHANTED_BOOK x1 \"Normal\" .* stored=\\{unbreaking:3}"));
        for (ItemStack book : new ItemStack[] {inv(0), inv(35)}) {
            assertTrue(chance(book) >= 50 && chance(book) <= 100);
        }

        // On the items of the plug-in's menus the rune neither extracts nor swaps.
        player.getInventory().setItem(1, null);
        // A new rune fills the emptied slot 1 before moving to the cursor. The recycler's slot 46
        // keeps its one enchantment and slot 45 stays a pane.
        run("/rune", "/recycle");
        player.setItemOnCursor(inv(1));
        player.getInventory().setItem(1, null);
        run("click top 46", "click top 45");
        assertEquals(1, top(46).getEnchantments().size());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, top(45).getType());
        assertEquals(Material.NAME_TAG, player.getItemOnCursor().getType());
    }

    @Test
    void aBlockedColourAnywhereInTheNameStopsExtractionAndBadEntriesAreSkipped() throws Exception {
        // PINK is no ChatColor constant, so the list mixes a bad entry with GOLD, which must still
        // block.
        editConfig("BlockedItemColors: []", "BlockedItemColors: [PINK, GOLD]");
        run("op", "/ienchant reload");
        RuneManager runes = manager().getRuneManager();
        // A GOLD code in the middle of the name is enough to block; another colour or no display
        // name leaves extraction allowed.
        assertEquals(false, runes.canExtractEnchantments(named("Sword of " + ChatColor.GOLD + "Kings")));
        assertEquals(true, runes.canExtractEnchantments(named(ChatColor.AQUA + "Sword")));
        assertEquals(true, runes.canExtractEnchantments(new ItemStack(Material.IRON_SWORD)));

        run("/rune");
        player.getInventory().setItem(1, named(ChatColor.GOLD + "Kings"));
        inv(1).addUnsafeEnchantment(EnchantmentUtils.get("sharpness"), 1);
        // The rune lifted from slot 0 meets the gold-named sword in slot 1 and is refused, and the
        // sword keeps its enchantment.
        run("click inv 0");
        assertTrue(said("click inv 1").contains("You cannot extract from this item."));
        assertEquals(1, inv(1).getEnchantments().size());
    }

    private static ItemStack named(String name) {
        ItemStack item = new ItemStack(Material.IRON_SWORD);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    @Test
    void booksFitTheirItemGroupsOnly() throws Exception {
        EnchantmentManager enchantments = manager().getEnchantmentManager();
        // Each entry is material, enchantment and expected fit. The entry is passed as the
        // assertion message, so a failure names its case.
        String[] cases = {"IRON_CHESTPLATE protection true", "IRON_CHESTPLATE sharpness false",
                "DIAMOND_HELMET aqua_affinity true", "IRON_BOOTS depth_strider true", "IRON_LEGGINGS feather_falling false",
                "DIAMOND_SWORD looting true", "DIAMOND_SWORD efficiency false", "IRON_AXE fortune true",
                "IRON_AXE efficiency true", "BOW infinity true", "CROSSBOW power true", "BOW sharpness false",
                "SHEARS efficiency true", "IRON_SHOVEL silk_touch false", "IRON_HOE unbreaking true",
                "DIAMOND_PICKAXE silk_touch true", "TRIDENT unbreaking true", "TRIDENT sharpness false",
                "STONE unbreaking false"};
        for (String entry : cases) {
            String[] c = entry.split(" ");
            ItemStack item = new ItemStack(Material.valueOf(c[0]));
            assertEquals(Boolean.parseBoolean(c[2]), enchantments.isValidTargetItem(item, tierBook("Simple", c[1], 1, 50)), entry);
        }
        ItemStack plainBook = new ItemStack(Material.BOOK);
        assertEquals(false, enchantments.isValidTargetItem(new ItemStack(Material.IRON_SWORD), plainBook));
    }

    @Test
    void levelsMapToTheirTierAndTierNamesResolve() throws Exception {
        EnchantmentManager enchantments = manager().getEnchantmentManager();
        // String.valueOf turns a null category into "null", so a level past an enchantment's top,
        // such as protection 6 or infinity 2, compares as text.
        String[] cases = {"protection 1 Simple", "protection 2 Simple", "protection 3 Normal", "protection 4 Normal",
                "protection 5 Advanced", "protection 6 null", "fire_protection 3 Normal", "respiration 1 Simple",
                "fire_aspect 1 Normal", "fire_aspect 2 Advanced", "infinity 1 Advanced", "infinity 2 null"};
        for (String entry : cases) {
            String[] c = entry.split(" ");
            assertEquals(c[2], String.valueOf(enchantments.getCategory(EnchantmentUtils.get(c[0]), Integer.parseInt(c[1]))), entry);
        }
        // Tier names resolve whatever their case, and an unknown name gives null.
        assertEquals(BookType.SIMPLE, enchantments.resolveBookType("simple"));
        assertEquals(BookType.NORMAL, enchantments.resolveBookType("NORMAL"));
        assertEquals(BookType.ADVANCED, enchantments.resolveBookType("Advanced"));
        assertNull(enchantments.resolveBookType("Epic"));
    }

    @Test
    void tierChancesStayInTheirRanges() {
        Random random = new Random();
        // Rows are picked by ordinal, so they must follow BookType's declaration order. 500
        // unseeded draws per tier test both bounds, for example 15 to 90 for SIMPLE.
        int[][] ranges = {{15, 90}, {10, 79}, {5, 60}};
        for (BookType type : BookType.values()) {
            for (int i = 0; i < 500; i++) {
                int chance = type.generatePercentage(random);
                assertTrue(chance >= ranges[type.ordinal()][0] && chance <= ranges[type.ordinal()][1], type + " " + chance);
            }
        }
    }

    @Test
    void legacyEnchantmentNamesResolveToTheModernKeys() {
        // Each legacy name must give the very instance of its modern key, while mending gives null
        // and a key with a space throws.
        assertSame(EnchantmentUtils.get("sharpness"), EnchantmentUtils.get("DAMAGE_ALL"));
        assertSame(EnchantmentUtils.get("infinity"), EnchantmentUtils.get("arrow_infinite"));
        assertSame(EnchantmentUtils.get("looting"), EnchantmentUtils.get("loot_bonus_mobs"));
        assertSame(EnchantmentUtils.get("unbreaking"), EnchantmentUtils.get("durability"));
        assertNull(EnchantmentUtils.get("mending"));
        assertThrows(IllegalArgumentException.class, () -> EnchantmentUtils.get("bad key"));
    }
}
