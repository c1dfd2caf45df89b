// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit;

/** Where the one player stands; the stand-in has no coordinates to keep. */
public class Location {
}
