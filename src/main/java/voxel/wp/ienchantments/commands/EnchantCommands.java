package voxel.wp.ienchantments.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;

import voxel.wp.ienchantments.manager.PlManager;

/**
 * Single executor for all five command names; it dispatches on the command name, with cmd5 used
 * only as the first argument of cmd4.
 */
public class EnchantCommands implements Listener, CommandExecutor {

    private final PlManager plManager;

    public String cmd1 = "enchant";
    public String cmd2 = "recycle";
    public String cmd3 = "rune";
    /**
     * cmd5 is not registered as its own command by itself; it is matched as the argument of cmd4
     * ("/ienchant reload").
     */
    public String cmd4 = "ienchant";
    public String cmd5 = "reload";

    private final PluginManager pluginManager = Bukkit.getPluginManager();

    public EnchantCommands(PlManager plManager) {
        this.plManager = plManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Every branch opens a GUI or gives an item, so non-player senders are refused.
        if (sender instanceof Player) {
            Player player = (Player) sender;

            // cmd1 and cmd4 compare ignoring case, while cmd2 and cmd3 compare exactly.
            if (cmd.getName().equalsIgnoreCase(cmd1) && player.hasPermission("enchant.use")) {
                plManager.getMainGUI().openEnchantInventory(player);
                return true;

            } else if (cmd.getName().equals(cmd2) && player.hasPermission("recycle.use")) {
                plManager.getRecyclerGUI().openRecyclerInventory(player);
                return true;

            } else if (cmd.getName().equals(cmd3) && (player.isOp() || player.hasPermission("rune.admin"))) {
                plManager.getRuneManager().giveExtractionRune(player);
                return true;

            } else if (cmd.getName().equalsIgnoreCase(cmd4)
                    && args.length >= 1
                    && args[0].equalsIgnoreCase(cmd5)
                    && (player.isOp() || player.hasPermission("ienchant.admin"))) {
                // Only reloads the config file; costs are re-read through getConfig on each GUI
                // open, so they take effect without restart.
                plManager.getPlugin().reloadConfig();
                player.sendMessage(ChatColor.DARK_PURPLE + "iEnchantments " + ChatColor.GREEN + "was reloaded.");
                return true;

            }
        } else {
            sender.sendMessage(ChatColor.RED + "Only players can execute this command!");
        }
        // Returning false, including when a permission check fails, makes Bukkit print the
        // command's usage message.
        return false;
    }
}
