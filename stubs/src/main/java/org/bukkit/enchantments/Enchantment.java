// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/** The vanilla enchantments the plug-in names, one instance per key. */
public class Enchantment {
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new HashMap<>();

    static {
        // Other vanilla keys give null here; Bukkit knows them all.
        for (String key : ("protection fire_protection feather_falling unbreaking sharpness respiration aqua_affinity"
                + " fire_aspect flame power infinity punch efficiency silk_touch fortune depth_strider looting").split(" ")) {
            NamespacedKey namespacedKey = NamespacedKey.minecraft(key);
            BY_KEY.put(namespacedKey, new Enchantment(namespacedKey));
        }
    }

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key);
    }
}
