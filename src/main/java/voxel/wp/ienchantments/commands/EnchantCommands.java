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
 * Single executor for all five command names; it dispatches on the command name, with
 * reloadCommand used only as the first argument of ienchantCommand.
 */
public class EnchantCommands implements Listener, CommandExecutor {

    private final PlManager plManager;

    public String enchantCommand = "enchant";
    public String recycleCommand = "recycle";
    public String runeCommand = "rune";
    /**
     * reloadCommand does nothing as a command by itself; it is matched as the argument of
     * ienchantCommand ("/ienchant reload").
     */
    public String ienchantCommand = "ienchant";
    public String reloadCommand = "reload";

    private final PluginManager pluginManager = Bukkit.getPluginManager();

    public EnchantCommands(PlManager plManager) {
        this.plManager = plManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Every branch opens a GUI or gives an item, so non-player senders are refused.
        if (sender instanceof Player) {
            Player player = (Player) sender;

            // enchantCommand and ienchantCommand compare ignoring case, while recycleCommand and
            // runeCommand compare exactly.
            if (cmd.getName().equalsIgnoreCase(enchantCommand) && player.hasPermission("enchant.use")) {
                plManager.getMainGUI().openEnchantInventory(player);
                return true;

            } else if (cmd.getName().equals(recycleCommand) && player.hasPermission("recycle.use")) {
                plManager.getRecyclerGUI().openRecyclerInventory(player);
                return true;

            } else if (cmd.getName().equals(runeCommand) && (player.isOp() || player.hasPermission("rune.admin"))) {
                plManager.getRuneManager().giveExtractionRune(player);
                return true;

            } else if (cmd.getName().equalsIgnoreCase(ienchantCommand)
                    && args.length >= 1
                    && args[0].equalsIgnoreCase(reloadCommand)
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
