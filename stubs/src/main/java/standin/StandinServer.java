// Stand-in written for this project, not the real Bukkit server: it loads the plug-in, holds one
// player and runs the console's actions, printing what the player would see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandinServer extends Server {
    public final Player player = new Player(this);
    public final CommandSender console = new CommandSender(this, "console");
    public final JavaPlugin plugin;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private boolean stopped;

    /**
     * Reads plugin.yml from the loader, creates the main class with its data folder under
     * root/plugins and enables it.
     */
    @SuppressWarnings("unchecked")
    public StandinServer(File root, ClassLoader loader, boolean echo) throws ReflectiveOperationException {
        super(echo);
        Bukkit.setServer(this);
        Map<String, Object> descriptor = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) descriptor.get("name");
        ((Map<String, Map<String, Object>>) descriptor.getOrDefault("commands", Map.of())).forEach((command, info) -> {
            Map<String, Object> fields = info == null ? Map.of() : info;
            Object aliases = fields.getOrDefault("aliases", List.of());
            commands.put(command, new PluginCommand(command, String.valueOf(fields.getOrDefault("usage", "")),
                    aliases instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of(aliases.toString())));
        });
        ((Map<String, Map<String, Object>>) descriptor.getOrDefault("permissions", Map.of())).forEach((permission, info) ->
                permissionDefaults.put(permission, String.valueOf(info == null ? "op" : info.getOrDefault("default", "op"))));
        plugin = (JavaPlugin) loader.loadClass((String) descriptor.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name), commands);
        // Only onEnable is called here; Bukkit calls the plug-in's onLoad before it.
        plugin.onEnable();
    }

    /** Runs one console action (see the README). */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        String[] rest = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "" -> { }
            case "op", "deop" -> player.setOp(words[0].equals("op"));
            case "console" -> command(console, rest[0], Arrays.copyOfRange(rest, 1, rest.length));
            case "xp" -> player.giveExp(Integer.parseInt(rest[0]));
            case "give" -> give(rest);
            case "hold" -> player.getInventory().setHeldItemSlot(Integer.parseInt(rest[0]));
            case "use" -> {
                ItemStack hand = player.getInventory().getItemInHand();
                fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, hand.getType() == Material.AIR ? null : hand));
            }
            case "entity" -> fire(new PlayerInteractEntityEvent(player));
            case "click" -> click(rest[0].equals("top"), Integer.parseInt(rest[1]), rest.length > 2 && rest[2].equals("right"));
            case "close" -> player.closeInventory();
            case "show" -> show();
            case "stop" -> stop();
            default -> {
                if (words[0].startsWith("/")) {
                    command(player, words[0].substring(1), rest);
                } else {
                    print("[unknown] " + words[0]);
                }
            }
        }
    }

    /** The executor of the matching command; when it returns false, the command's usage. */
    public boolean command(CommandSender sender, String label, String[] args) {
        // An alias matches only when plugin.yml lists it in lower case, since only the label is
        // lowered; Bukkit matches names and aliases regardless of case.
        PluginCommand command = commands.values().stream()
                .filter(c -> c.getName().equalsIgnoreCase(label) || c.aliases.contains(label.toLowerCase()))
                .findFirst().orElse(null);
        if (command == null) {
            print("[unknown] " + label);
            return false;
        }
        // No permission from plugin.yml is tested before the executor runs, unlike Bukkit, which
        // checks the command's permission first.
        if (command.getExecutor().onCommand(sender, command, label, args)) {
            return true;
        }
        if (!command.usage.isEmpty()) {
            // The usage goes to the server output, where Bukkit sends it only to the command's
            // sender.
            print("[usage] " + command.usage.replace("<command>", label));
        }
        return false;
    }

    /** give MATERIAL [amount] [key:level ...] */
    private void give(String[] args) {
        ItemStack item = new ItemStack(Material.valueOf(args[0].toUpperCase()), args.length > 1 ? Integer.parseInt(args[1]) : 1, (short) 0);
        for (int i = 2; i < args.length; i++) {
            String[] enchant = args[i].split(":");
            item.addUnsafeEnchantment(Enchantment.getByKey(NamespacedKey.minecraft(enchant[0])), Integer.parseInt(enchant[1]));
        }
        player.getInventory().addItem(item).values().forEach(rest -> world.dropItem(player.getLocation(), rest));
    }

    /** A click no listener cancels swaps the cursor and the slot. With no menu open, top is the inventory. */
    public InventoryClickEvent click(boolean top, int slot, boolean right) {
        Inventory view = player.getOpenInventory() == null ? player.getInventory() : player.getOpenInventory();
        Inventory clicked = top ? view : player.getInventory();
        InventoryClickEvent event = fire(new InventoryClickEvent(player, view, clicked, slot, right));
        // Any click no listener cancels swaps cursor and slot whatever the button, whereas Bukkit
        // merges similar stacks on a left click and, on a right click, picks up half a stack or
        // places a single item.
        if (!event.isCancelled()) {
            ItemStack held = player.getItemOnCursor();
            player.setItemOnCursor(clicked.getItem(slot));
            clicked.setItem(slot, held);
        }
        return event;
    }

    public <E extends Event> E fire(E event) {
        getPluginManager().callEvent(event);
        return event;
    }

    private void show() {
        print("[xp] " + player.getTotalExperience());
        print("[cursor] " + (player.getItemOnCursor() == null ? "AIR" : player.getItemOnCursor()));
        if (player.getOpenInventory() != null) {
            list("top", player.getOpenInventory());
        }
        list("inv", player.getInventory());
    }

    private void list(String name, Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && item.getType() != Material.AIR) {
                print(name + " " + slot + ": " + item);
            }
        }
    }

    public void stop() {
        if (!stopped) {
            stopped = true;
            plugin.onDisable();
        }
    }

    /** Loads the plug-in jar (default target/iEnchantments.jar) and reads one action per line from standard input. */
    public static void main(String[] args) throws Exception {
        File jar = new File(args.length > 0 ? args[0] : "target/iEnchantments.jar");
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandinServer.class.getClassLoader());
        StandinServer server = new StandinServer(new File("."), loader, true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !server.stopped; line = in.readLine()) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                server.print("[error] " + e);
            }
        }
        server.stop();
    }
}
