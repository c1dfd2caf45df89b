/*
 * Drives the /enchant menu that FlaskBookManager serves: its layout, flask and book purchases, the
 * whole-XP flask, drinking flasks, the tier catalogues and opening a bought book. Purchases pass
 * through canPay, so each refusal case checks that points and inventory stay unchanged.
 */
package voxel.wp.ienchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import voxel.wp.ienchantments.gui.AdvancedEnchantsGUI;
import voxel.wp.ienchantments.gui.MainGUI;
import voxel.wp.ienchantments.gui.NormalEnchantsGUI;
import voxel.wp.ienchantments.gui.SimpleEnchantsGUI;

class MainMenuTest extends PluginTest {

    @Test
    void enchantOpensTheSorcererForPlayersWithPermissionOnly() {
        // The costs shown are the default config's: flasks at 1,500, 3,000 and 5,000, and books at
        // 1,500, 2,000 and 3,500.
        assertTrue(said("/enchant").contains("[open] Sorcerer (45)"));
        assertEquals("MINECART x1 \"Your XP\" lore=[Actual XP: 0]", shown(top(13)));
        assertTrue(shown(top(19)).startsWith("EXPERIENCE_BOTTLE x1 \"Simple Experience Flask\" lore=[Cost: 1,500 XP"));
        assertTrue(shown(top(20)).startsWith("EXPERIENCE_BOTTLE x1 \"Normal Experience Flask\" lore=[Cost: 3,000 XP"));
        assertTrue(shown(top(28)).startsWith("EXPERIENCE_BOTTLE x1 \"Advanced Experience Flask\" lore=[Cost: 5,000 XP"));
        assertTrue(shown(top(29)).startsWith("GLASS_BOTTLE x1 \"Experience Flask\""));
        assertTrue(shown(top(24)).matches("BOOK x1 \"Enchantment Book\" lore=\\[Type: Simple .*Cost: 1,500 XP]"));
        assertTrue(shown(top(25)).matches("BOOK .*Type: Normal .*Cost: 2,000 XP]"));
        assertTrue(shown(top(33)).matches("BOOK .*Type: Advanced .*Cost: 3,500 XP]"));
        assertEquals(Material.HOPPER, top(40).getType());

        assertTrue(said("console enchant").contains("[console] Only players can execute this command!"));
        // Closing first lets the next /enchant open afresh; without enchant.use the command prints
        // only its usage line.
        player.permissions.put("enchant.use", false);
        run("close");
        assertEquals("[usage] /enchant", said("/enchant"));
    }

    @Test
    void aTierFlaskCostsItsConfiguredPointsAndTooFewAreRefused() {
        // 6,000 minus the Advanced flask's 5,000 leaves 1,000, too few for the Simple flask's
        // 1,500, so that click changes nothing.
        run("xp 6000", "/enchant", "click top 28");
        assertEquals(1000, player.getTotalExperience());
        assertEquals("EXPERIENCE_BOTTLE x1 \"Advanced Experience Flask\" lore=[Stored XP: 5,000]", shown(inv(0)));

        assertTrue(said("click top 19").contains("[chat] You do not have enough XP"));
        assertEquals(1000, player.getTotalExperience());
        assertNull(inv(1));
    }

    @Test
    void theExperienceFlaskTakesAllPointsNowNotTheMenusFigure() {
        // The menu opens at 3,000 and 500 more arrive before the click, so the flask stores 3,500,
        // the points read at click time. With no points left, the next click hits the zero branch.
        run("xp 3000", "/enchant", "xp 500", "click top 29");
        assertEquals(0, player.getTotalExperience());
        assertEquals("EXPERIENCE_BOTTLE x1 \"Experience Flask\" lore=[Stored XP: 3,500]", shown(inv(0)));

        assertTrue(said("click top 29").contains("You have no XP to withdraw!"));
        assertNull(inv(1));
    }

    @Test
    void drinkingAFlaskGivesItsPointsBackAndUsesOneUp() {
        // Two identical 1,500 flasks stack in slot 0. Each use returns 1,500 and takes one, and
        // the last use leaves AIR.
        run("xp 3000", "/enchant", "click top 19", "click top 19", "close");
        assertEquals(2, inv(0).getAmount());
        run("use");
        assertEquals(1500, player.getTotalExperience());
        assertEquals(1, inv(0).getAmount());
        run("use");
        assertEquals(3000, player.getTotalExperience());
        assertEquals(Material.AIR, inv(0).getType());

        // Under the French locale the stored amount is written with space grouping. Buying for
        // 1,500 and drinking must still bring the points back to 3,000, so that amount has to
        // parse back.
        runInFrench("/enchant", "click top 19", "close", "use");
        assertEquals(3000, player.getTotalExperience());
    }

    @Test
    void aBookIsSoldForItsCostAndRefusedWithAFullInventory() {
        run("xp 5000", "/enchant", "click top 24");
        assertEquals(3500, player.getTotalExperience());
        assertTrue(shown(inv(0)).startsWith("BOOK x1 \"Enchantment Book\" lore=[Type: Simple"));

        // 2240 stone is 35 stacks of 64, filling every slot but the book's, so the next purchase
        // fails canPay's free-slot check.
        run("give STONE 2240");
        assertTrue(said("click top 25").contains("[chat] Your inventory is full."));
        assertEquals(3500, player.getTotalExperience());
    }

    @Test
    void rightClickingABookShowsItsCatalogueWhereClicksAreCancelled() {
        String[][] views = {{"24", SimpleEnchantsGUI.GUI_TITLE}, {"25", NormalEnchantsGUI.GUI_TITLE},
                {"33", AdvancedEnchantsGUI.GUI_TITLE}};
        for (String[] view : views) {
            run("/enchant", "click top " + view[0] + " right");
            assertEquals(view[1], player.getOpenInventory().getTitle());
        }
        // A click in catalogue slot 10 must be cancelled, leaving the cursor empty and the shown
        // book in place.
        assertTrue(server.click(true, 10, false).isCancelled());
        assertNull(player.getItemOnCursor());
        assertEquals(Material.ENCHANTED_BOOK, top(10).getType());

        run("click top 49");
        assertEquals(MainGUI.GUI_TITLE, player.getOpenInventory().getTitle());
    }

    @Test
    void aBoughtBookOpensIntoATierBookWhenThereIsRoom() {
        // 9,000 minus two 1,500 books leaves 6,000. A stack of two with no free slot cannot be
        // opened, but a single book frees its own slot for the tier book.
        run("xp 9000", "/enchant", "click top 24", "click top 24", "close", "give STONE 2240");
        assertTrue(said("use").contains("Your inventory is full. Clear space before using your book."));
        assertEquals(2, inv(0).getAmount());
        assertEquals(6000, player.getTotalExperience());

        inv(0).setAmount(1);
        run("use");
        String book = shown(inv(0));
        assertTrue(book.matches("ENCHANTED_BOOK x1 \"Simple\" lore=\\[ \\| Success Chance: \\d+% \\| Enchant: .+] stored=\\{.+}"), book);
        assertTrue(chance(inv(0)) >= 15 && chance(inv(0)) <= 90);
    }
}
