/*
 * Checks start-up and stop logging, the registered commands, the exact default config, the /rune
 * command, the rune's block on naming entities, and reloading costs.
 */
package voxel.wp.ienchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.junit.jupiter.api.Test;

class StartAndCommandsTest extends PluginTest {

    @Test
    void startRegistersCommandsAndWritesTheDefaultConfigAndStopLogs() throws Exception {
        assertTrue(server.output.contains("[log] [iEnchantments] iEnchantments is on!"));
        for (String command : new String[] {"enchant", "recycle", "rune", "ienchant", "reload"}) {
            assertNotNull(server.plugin.getCommand(command).getExecutor());
        }
        String config = Files.readString(root.toPath().resolve("plugins/iEnchantments/config.yml"));
        // The exact text is compared, so any change in default costs, key order or indentation
        // fails here.
        assertEquals("Book:\n  Cost:\n    Simple: 1500\n    Normal: 2000\n    Advanced: 3500\nFlask:\n  Cost:\n"
                + "    Simple: 1500\n    Normal: 3000\n    Advanced: 5000\nBlockedItemColors: []\n", config);
        assertEquals("[log] [iEnchantments] iEnchantments is off!", said("stop"));
    }

    @Test
    void runeIsGivenToOperatorsWithRoom() {
        // Without operator rights /rune only prints usage and gives nothing.
        assertEquals("[usage] /rune", said("/rune"));
        assertNull(inv(0));
        run("op", "/rune");
        assertEquals("NAME_TAG x1 \"Extraction Rune\" lore=[ | Use on an item to | remove its enchantments |  | "
                + "Success chance: 100%] enchants={unbreaking:1}", shown(inv(0)));

        // 2240 stone is 35 stacks of 64, filling slots 1 to 35 behind the rune, so a second rune
        // is refused.
        run("give STONE 2240");
        assertTrue(said("/rune").contains("[chat] Your inventory is full."));
        assertEquals(Material.STONE, inv(1).getType());
    }

    @Test
    void theRuneCannotNameEntities() {
        run("op", "/rune", "give STONE");
        // While the rune is held the entity interaction is cancelled; once the stone in slot 1 is
        // held, the event goes through.
        PlayerInteractEntityEvent naming = server.fire(new PlayerInteractEntityEvent(player));
        assertTrue(naming.isCancelled());
        assertTrue(String.join("\n", server.output).contains("You cannot use the Extraction Rune to name entities."));

        run("hold 1");
        assertFalse(server.fire(new PlayerInteractEntityEvent(player)).isCancelled());
    }

    @Test
    void reloadByAnOperatorShowsChangedCostsInTheNextMenu() throws Exception {
        // Every 1500 in the config becomes 1234, the Simple book and Simple flask costs alike. A
        // non-operator's reload prints usage and leaves the menu's costs as they were.
        editConfig("1500", "1234");
        assertEquals("[usage] /ienchant reload", said("/ienchant reload"));
        run("/enchant");
        assertTrue(shown(top(24)).endsWith("Cost: 1,500 XP]"));

        run("op");
        assertTrue(said("/ienchant reload").contains("iEnchantments was reloaded."));
        run("/enchant");
        assertTrue(shown(top(24)).endsWith("Cost: 1,234 XP]"));
        assertTrue(shown(top(19)).contains("Cost: 1,234 XP"));
    }
}
