// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit;

public enum Material {
    AIR, ARROW, BOOK, BOW, CROSSBOW, ENCHANTED_BOOK, EXPERIENCE_BOTTLE, FLINT_AND_STEEL, GLASS_BOTTLE, HOPPER,
    MINECART, NAME_TAG, SHEARS, TRIDENT, STONE, BLACK_STAINED_GLASS_PANE, PURPLE_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE, IRON_SWORD, IRON_PICKAXE, IRON_AXE, IRON_SHOVEL, IRON_HOE,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS, DIAMOND_SWORD, DIAMOND_PICKAXE, DIAMOND_AXE,
    DIAMOND_SHOVEL, DIAMOND_HOE, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS;

    /** Enchanted books, tools, weapons and armour do not stack. */
    public int getMaxStackSize() {
        // MINECART gives 64 here. In Bukkit it stacks to 1.
        return name().matches(".*_(SWORD|PICKAXE|AXE|SHOVEL|HOE|HELMET|CHESTPLATE|LEGGINGS|BOOTS)"
                + "|BOW|CROSSBOW|TRIDENT|SHEARS|FLINT_AND_STEEL|ENCHANTED_BOOK") ? 1 : 64;
    }

    public static Material matchMaterial(String name) {
        try {
            // Only an exact enum name, in any case, matches here. Bukkit also accepts a minecraft:
            // prefix and spaces for underscores.
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
