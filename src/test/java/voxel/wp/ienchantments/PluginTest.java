package voxel.wp.ienchantments;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinServer;
import voxel.wp.ienchantments.manager.PlManager;
import voxel.wp.ienchantments.utils.EnchantmentUtils;

/** Loads the plug-in into the stand-in server, as its jar would be, and acts as its player. */
abstract class PluginTest {
    @TempDir
    File root;
    StandinServer server;
    Player player;

    @BeforeEach
    void start() throws Exception {
        // Each test gets a fresh temporary root, so every test starts from the default config.
        server = new StandinServer(root, getClass().getClassLoader(), false);
        player = server.player;
    }

    void run(String... actions) {
        for (String action : actions) {
            server.run(action);
        }
    }

    /** Runs the actions on a server whose locale groups digits with spaces, as a French one does. */
    void runInFrench(String... actions) {
        // Restored in finally, so a failing action cannot leave later tests in a French locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            run(actions);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** What the actions print, colour codes removed. */
    String said(String... actions) {
        // Cleared first, so only the lines from these actions are returned.
        server.output.clear();
        run(actions);
        return String.join("\n", server.output);
    }

    ItemStack inv(int slot) {
        return player.getInventory().getItem(slot);
    }

    ItemStack top(int slot) {
        return player.getOpenInventory().getItem(slot);
    }

    /** An item as the console's show prints it. */
    static String shown(ItemStack item) {
        // String.valueOf prints an empty slot as "null" rather than throwing.
        return ChatColor.stripColor(String.valueOf(item));
    }

    /** Rewrites the plug-in's config.yml, as an admin does before /ienchant reload. */
    void editConfig(String from, String to) throws IOException {
        Path config = root.toPath().resolve("plugins/iEnchantments/config.yml");
        // Every occurrence is replaced. Changing "1500" changes both the Simple book cost and the
        // Simple flask cost.
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    /** The PlManager that Main built, for the rules the jobs rest on. */
    PlManager manager() throws ReflectiveOperationException {
        Field field = Main.class.getDeclaredField("plManager");
        field.setAccessible(true);
        return (PlManager) field.get(server.plugin);
    }

    /** A tier book as EnchantmentManager.createEnchantedBook writes it, with a chosen chance. */
    static ItemStack tierBook(String tier, String enchantment, int level, int chance) {
        ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
        meta.setDisplayName(ChatColor.YELLOW + tier);
        meta.setLore(Arrays.asList("", ChatColor.GREEN + "Success Chance: " + chance + "%", "Enchant: Arms"));
        meta.addStoredEnchant(EnchantmentUtils.get(enchantment), level, true);
        book.setItemMeta(meta);
        return book;
    }

    static int chance(ItemStack book) {
        String line = ChatColor.stripColor(book.getItemMeta().getLore().get(1));
        // A line that does not match keeps its other text, and parseInt then throws.
        return Integer.parseInt(line.replaceAll("Success Chance: (\\d+)%", "$1"));
    }
}
