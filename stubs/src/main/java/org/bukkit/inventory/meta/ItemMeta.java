// Stand-in written for this project, not the real Bukkit API: only what the plug-in calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/** Display name, lore, enchantments and flags; also the stored enchantments of a book's meta. */
public class ItemMeta {
    private String displayName;
    private List<String> lore;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    /**
     * Every meta here has stored enchantments, and they count in equals and hashCode; in Bukkit
     * only an enchanted book's meta has them.
     */
    protected final Map<Enchantment, Integer> stored = new LinkedHashMap<>();

    /** A copy of from, or an empty meta when from is null. */
    public ItemMeta(ItemMeta from) {
        if (from != null) {
            displayName = from.displayName;
            setLore(from.lore);
            enchants.putAll(from.enchants);
            flags.addAll(from.flags);
            stored.putAll(from.stored);
        }
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lines) {
        lore = lines == null ? null : new ArrayList<>(lines);
    }

    /**
     * The level is never checked here, so ignoreLevelRestriction does nothing; Bukkit skips a
     * level out of the enchantment's range when it is false, and also returns true when an
     * existing level changes.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return enchants.put(enchantment, level) == null;
    }

    public void removeEnchant(Enchantment enchantment) {
        enchants.remove(enchantment);
    }

    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && Objects.equals(displayName, meta.displayName)
                && Objects.equals(lore, meta.lore) && enchants.equals(meta.enchants) && flags.equals(meta.flags)
                && stored.equals(meta.stored);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags, stored);
    }

    /** As the console shows it: name, lore, enchants and stored enchants, each only when present. */
    @Override
    public String toString() {
        return (displayName == null ? "" : " \"" + displayName + "\"")
                + (lore == null ? "" : " lore=[" + String.join(" | ", lore) + "]")
                + (enchants.isEmpty() ? "" : " enchants=" + levels(enchants))
                + (stored.isEmpty() ? "" : " stored=" + levels(stored));
    }

    private static String levels(Map<Enchantment, Integer> map) {
        return map.entrySet().stream().map(entry -> entry.getKey().getKey().key() + ":" + entry.getValue())
                .collect(Collectors.joining(", ", "{", "}"));
    }
}
