/*
 * Plugin entry point: on enable it builds one shared PlManager, hands it to the command executor
 * and both event listeners, and binds all five command names to that single executor. It then
 * writes the config defaults to disk.
 */
package voxel.wp.ienchantments;

import org.bukkit.plugin.java.JavaPlugin;

import voxel.wp.ienchantments.commands.EnchantCommands;
import voxel.wp.ienchantments.listeners.InventoryEvent;
import voxel.wp.ienchantments.listeners.PlayerInteractionEvent;
import voxel.wp.ienchantments.manager.PlManager;

public class Main extends JavaPlugin {

    private PlManager plManager;

    @Override
    public void onEnable() {
        getLogger().info("iEnchantments is on!");

        // Created first because the executor and both listeners below all receive this same
        // instance.
        plManager = new PlManager(this);

        EnchantCommands commands = new EnchantCommands(plManager);
        getCommand(commands.enchantCommand).setExecutor(commands);
        getCommand(commands.recycleCommand).setExecutor(commands);
        getCommand(commands.runeCommand).setExecutor(commands);
        getCommand(commands.ienchantCommand).setExecutor(commands);
        getCommand(commands.reloadCommand).setExecutor(commands);

        getServer().getPluginManager().registerEvents(new InventoryEvent(plManager), this);
        getServer().getPluginManager().registerEvents(new PlayerInteractionEvent(plManager), this);

        loadConfig();
    }

    @Override
    public void onDisable() {
        getLogger().info("iEnchantments is off!");
    }

    public void loadConfig() {
        // copyDefaults copies the plugin's bundled default values into the live config for any
        // keys it lacks, and saveConfig then writes the merged result to the config file.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }
}
