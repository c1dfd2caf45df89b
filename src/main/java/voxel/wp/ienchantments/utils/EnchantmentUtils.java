/*
 * Resolves an enchantment from either its vanilla key name or its older Bukkit constant name. It
 * does this by normalising the name to the vanilla key and then looking that key up in the
 * minecraft namespace.
 */
package voxel.wp.ienchantments.utils;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;

public class EnchantmentUtils {

    // Function to retrieve an enchantment by its modern or legacy name
    public static Enchantment get(String name) {
        if (name == null) {
            return null;
        }

        // Lower-casing makes the match case-insensitive: "DAMAGE_ALL" becomes "damage_all", the
        // switch maps it to "sharpness", and the lookup then asks for minecraft:sharpness.
        String key = name.toLowerCase();

        // Names that are not listed fall through unchanged, so another vanilla key such as
        // "mending" still resolves directly. Cases with only one spelling, like fire_aspect, leave
        // the key as it was.
        switch (key) {
            case "protection":
            case "protection_environmental":
                key = "protection";
                break;
            case "fire_protection":
            case "protection_fire":
                key = "fire_protection";
                break;
            case "feather_falling":
            case "protection_fall":
                key = "feather_falling";
                break;
            case "unbreaking":
            case "durability":
                key = "unbreaking";
                break;
            case "sharpness":
            case "damage_all":
                key = "sharpness";
                break;
            case "respiration":
            case "oxygen":
                key = "respiration";
                break;
            case "aqua_affinity":
            case "water_worker":
                key = "aqua_affinity";
                break;
            case "fire_aspect":
                key = "fire_aspect";
                break;
            case "flame":
            case "arrow_fire":
                key = "flame";
                break;
            case "power":
            case "arrow_damage":
                key = "power";
                break;
            case "infinity":
            case "arrow_infinite":
                key = "infinity";
                break;
            case "punch":
            case "arrow_knockback":
                key = "punch";
                break;
            case "efficiency":
            case "dig_speed":
                key = "efficiency";
                break;
            case "silk_touch":
                key = "silk_touch";
                break;
            case "fortune":
            case "loot_bonus_blocks":
                key = "fortune";
                break;
            case "depth_strider":
                key = "depth_strider";
                break;
            case "looting":
            case "loot_bonus_mobs":
                key = "looting";
                break;
        }

        // getByKey returns null when no registered enchantment has this key, so callers get null
        // both for a null name and for an unknown one.
        return Enchantment.getByKey(NamespacedKey.minecraft(key));
    }
}
