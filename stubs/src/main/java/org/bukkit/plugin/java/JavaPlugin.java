// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Base of the plug-in's main class. Its config is plugins/<name>/config.yml, with the plug-in's own
 * config.yml resource as its defaults.
 */
public abstract class JavaPlugin {
    private Server server;
    private Logger logger;
    private File configFile;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    /** Called by the server before onEnable. */
    public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        this.commands = commands;
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                server.print("[log] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Logger getLogger() {
        return logger;
    }

    /** The plugin.yml command of that name, or null when it is not declared. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = FileConfiguration.load(configFile, getClass().getClassLoader().getResourceAsStream("config.yml"));
    }

    public void saveConfig() {
        // A write failure throws here; Bukkit's saveConfig logs it instead.
        getConfig().save(configFile);
    }
}
