// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.command;

import org.bukkit.Server;

/** Whoever runs a command; its messages are printed as "[channel] message". */
public class CommandSender {
    protected final Server server;
    private final String channel;

    public CommandSender(Server server, String channel) {
        this.server = server;
        this.channel = channel;
    }

    public void sendMessage(String message) {
        server.print("[" + channel + "] " + message);
    }
}
