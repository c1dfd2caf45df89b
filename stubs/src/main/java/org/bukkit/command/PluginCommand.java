// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.command;

import java.util.List;

/** A command declared in plugin.yml, with its usage line and aliases. */
public class PluginCommand extends Command {
    public final String usage;
    public final List<String> aliases;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, List<String> aliases) {
        super(name);
        this.usage = usage;
        this.aliases = aliases;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
