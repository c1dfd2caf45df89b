/*
 * Tells whether an enchantment map, such as the one ItemStack.getEnchantments returns, contains a
 * given vanilla enchantment. Each method resolves its enchantment through EnchantmentUtils.get by
 * its modern key. Each one checks only that the key is present and ignores the level.
 */
package voxel.wp.ienchantments.utils;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * Holds no state, so one instance can be shared; every call repeats the registry lookup instead of
 * caching the Enchantment.
 */
public class VerifyEnchantments {
    /**
     * Checks plain protection only; fire protection is a separate key and needs hasFireProtection.
     */
    public boolean hasProtection(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("protection"));
    }

    public boolean hasFireProtection(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("fire_protection"));
    }

    /**
     * An Extraction Rune's meta also answers true here, because ItemFlag.HIDE_ENCHANTS only hides
     * the tooltip line and does not remove the unbreaking enchantment.
     */
    public boolean hasUnbreaking(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("unbreaking"));
    }

    public boolean hasRespiration(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("respiration"));
    }

    public boolean hasFeatherFalling(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("feather_falling"));
    }

    public boolean hasAquaAffinity(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("aqua_affinity"));
    }

    public boolean hasSharpness(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("sharpness"));
    }

    public boolean hasFireAspect(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("fire_aspect"));
    }

    public boolean hasFlame(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("flame"));
    }

    public boolean hasPower(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("power"));
    }

    public boolean hasInfinity(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("infinity"));
    }

    public boolean hasPunch(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("punch"));
    }

    public boolean hasEfficiency(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("efficiency"));
    }

    public boolean hasSilkTouch(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("silk_touch"));
    }

    public boolean hasFortune(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("fortune"));
    }

    public boolean hasDepthStrider(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("depth_strider"));
    }

    /**
     * Looting is the bonus on mob drops and matches the legacy name loot_bonus_mobs; fortune,
     * checked by hasFortune, is the bonus on block drops and matches loot_bonus_blocks.
     */
    public boolean hasLooting(Map<Enchantment, Integer> enchantments) {
        return enchantments.containsKey(EnchantmentUtils.get("looting"));
    }
}
