// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.event;

/** Base of the events the server fires; a cancelled event keeps the server from its own action. */
public class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
