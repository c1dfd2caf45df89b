// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {

    public static NamespacedKey minecraft(String key) {
        if (!key.matches("[a-z0-9._/-]+")) {
            throw new IllegalArgumentException("Invalid key: " + key);
        }
        return new NamespacedKey("minecraft", key);
    }
}
