/*
 * Sorts item materials into equipment groups, mostly by the suffix of the Material constant name,
 * so new materials that follow the naming pattern are covered without being listed. A null input
 * returns false in every method.
 */
package voxel.wp.ienchantments.utils;

import org.bukkit.Material;

public class VerifyItems {
    public boolean isArmor(Material itemType) {
        if (itemType == null) {
            return false;
        }

        String name = itemType.name();
        return name.endsWith("_HELMET") || name.endsWith("_CHESTPLATE") || name.endsWith("_LEGGINGS") || name.endsWith("_BOOTS");
    }

    public boolean isSword(Material itemType) {
        return itemType != null && itemType.name().endsWith("_SWORD");
    }

    /**
     * MACE is looked up by name rather than used as a constant, so if no such material exists,
     * matchMaterial yields null and the method returns false.
     */
    public boolean isMace(Material itemType) {
        if (itemType == null) {
            return false;
        }

        Material maceMaterial = Material.matchMaterial("MACE");
        return maceMaterial != null && itemType == maceMaterial;
    }

    public boolean isTrident(Material itemType) {
        return itemType != null && itemType == Material.TRIDENT;
    }

    public boolean isPickaxe(Material itemType) {
        return itemType != null && itemType.name().endsWith("_PICKAXE");
    }

    /**
     * A pickaxe name ends in "KAXE", not "_AXE", so DIAMOND_PICKAXE is not counted as an axe here.
     */
    public boolean isAxe(Material itemType) {
        return itemType != null && itemType.name().endsWith("_AXE");
    }

    public boolean isHelmet(Material itemType) {
        return itemType != null && itemType.name().endsWith("_HELMET");
    }

    /**
     * Crossbows count as bows.
     */
    public boolean isBow(Material itemType) {
        return itemType == Material.BOW || itemType == Material.CROSSBOW;
    }

    /**
     * Axes count as tools here, as well as passing isAxe.
     */
    public boolean isTool(Material itemType) {
        if (itemType == null) {
            return false;
        }

        String name = itemType.name();
        return name.endsWith("_PICKAXE") || name.endsWith("_SHOVEL") ||
                name.endsWith("_AXE") || name.endsWith("_HOE") ||
                itemType == Material.SHEARS || itemType == Material.FLINT_AND_STEEL;
    }

    public boolean isHoe(Material itemType) {
        return itemType != null && itemType.name().endsWith("_HOE");
    }

    public boolean isBoots(Material itemType) {
        return itemType != null && itemType.name().endsWith("_BOOTS");
    }
}
