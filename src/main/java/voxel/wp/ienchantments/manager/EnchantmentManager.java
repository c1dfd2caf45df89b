/*
 * Rolls and builds tiered enchanted books, then applies them to items with a percentage chance of
 * success. The registry gives each enchantment a level per tier. createEnchantedBook filters the
 * registry by tier, picks one entry, fixes its level and success percentage, writes both into the
 * book's meta and lore, and gives the book to the player. getEnchantedBookTypeFromItem later reads
 * the tier back from the display name, and applyBookToItem checks the target through PlManager's
 * verifiers before rolling against the chance parsed from the lore. One Random instance serves
 * both creation and application, and the name and lore text written at creation must match exactly
 * what the readers look for.
 */
package voxel.wp.ienchantments.manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

import voxel.wp.ienchantments.utils.EnchantmentUtils;
import voxel.wp.ienchantments.utils.VerifyEnchantments;
import voxel.wp.ienchantments.utils.VerifyItems;

public class EnchantmentManager {

    private final PlManager plManager;
    private final Random random = new Random();

    private static final String ARMOR = "Armors";
    private static final String ARMS = "Arms";
    private static final String TOOLS = "Tools";
    private static final String HELMETS = "Helmets";
    private static final String BOOTS = "Boots";
    private static final String SWORDS = "Swords";
    private static final String BOW = "Bow";
    private static final String PICKAXE = "Pickaxe";
    private static final String AXE = "Axe";

    public enum BookType {
        SIMPLE(ChatColor.YELLOW + "Simple", 15, 76),    // 15..90
        NORMAL(ChatColor.YELLOW + "Normal", 10, 70),    // 10..79
        ADVANCED(ChatColor.YELLOW + "Advanced", 5, 56); // 5..60

        /**
         * getEnchantedBookTypeFromItem compares display names exactly against these coloured
         * strings, so changing one here stops books of that tier from being recognised.
         */
        private final String displayName;
        private final int minPercentage;
        private final int percentageBound;

        BookType(String displayName, int minPercentage, int percentageBound) {
            this.displayName = displayName;
            this.minPercentage = minPercentage;
            this.percentageBound = percentageBound;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * nextInt(bound) yields 0..bound-1, so SIMPLE gives 0..75 + 15 = 15..90, NORMAL gives
         * 10..79 and ADVANCED gives 5..60.
         */
        public int generatePercentage(Random random) {
            return random.nextInt(percentageBound) + minPercentage;
        }
    }

    // ==========================================
    // DATA STRUCTURE (THE REGISTRY)
    // ==========================================

    public static class EnchantmentData {
        private final Enchantment enchantment;
        private final int simpleLevel;   // -1 = does not exist; 0 = generate a range; >0 fixed
        private final int normalLevel;
        private final int advancedLevel; // for the advanced level, any value above -1 is assigned exactly (e.g., level 1, 2, 3, 4, 5, etc.)
        /**
         * Used only as the "Enchant:" lore text; whether a book fits an item is decided separately
         * by isValidTargetItem.
         */
        private final String target;

        public EnchantmentData(Enchantment enchantment, int simpleLevel, int normalLevel, int advancedLevel,
                String target) {
            this.enchantment = enchantment;
            this.simpleLevel = simpleLevel;
            this.normalLevel = normalLevel;
            this.advancedLevel = advancedLevel;
            this.target = target;
        }

        /**
         * A tier level of -1 removes the enchantment from that tier's pool in createEnchantedBook.
         */
        public boolean isAvailableIn(BookType type) {
            switch (type) {
            case SIMPLE:
                return simpleLevel != -1;
            case NORMAL:
                return normalLevel != -1;
            case ADVANCED:
                return advancedLevel != -1;
            default:
                return false;
            }
        }

        /**
         * Returns the actual level the book should get in this tier, respecting
         * fixed, range, or exception.
         */
        public int getLevel(BookType type, Random random) {
            switch (type) {
            case SIMPLE:
                // A 0 means a range: nextInt(2) is 0 or 1, so Simple yields 1 or 2 and Normal
                // yields 3 or 4. Advanced has no range case and returns its stored value as is.
                return simpleLevel == 0 ? random.nextInt(2) + 1 : simpleLevel;
            case NORMAL:
                return normalLevel == 0 ? random.nextInt(2) + 3 : normalLevel;
            case ADVANCED:
                return advancedLevel;
            default:
                return 1;
            }
        }

        /**
         * Utility to identify which category a final level belongs to, for the
         * getCategory mapping
         */
        public String matchesCategory(int level) {
            // Advanced is tested first, so a level shared by tiers reports the highest. For
            // protection (0, 0, 5), level 5 gives "Advanced", 3 gives "Normal", 1 gives "Simple"
            // and 6 gives null. For fire_aspect (-1, 1, 2), level 1 gives "Normal".
            if (advancedLevel != -1 && level == advancedLevel) {
                return "Advanced";
            }
            if (normalLevel != -1) {
                if (normalLevel == 0 && (level == 3 || level == 4)) {
                    return "Normal";
                }
                if (level == normalLevel)
                    return "Normal";
            }
            if (simpleLevel != -1) {
                if (simpleLevel == 0 && (level == 1 || level == 2)) {
                    return "Simple";
                }
                if (level == simpleLevel)
                    return "Simple";
            }
            return null;
        }
    }

    // The definitive list of enchantments and their per-tier levels.
    // A level of 0 generates a range: 1..2 (Simple), 3..4 (Normal).
    private final List<EnchantmentData> registry = Arrays.asList(new EnchantmentData[] {
            // General armour
            new EnchantmentData(EnchantmentUtils.get("protection"), 0, 0, 5, ARMOR),

            // Fire Protection
            new EnchantmentData(EnchantmentUtils.get("fire_protection"), 0, 3, 4, ARMOR),

            // Unbreaking
            new EnchantmentData(EnchantmentUtils.get("unbreaking"), 0, 0, 5, ARMOR + "/" + ARMS + "/" + BOW + "/" + TOOLS),

            // Weapons and swords
            new EnchantmentData(EnchantmentUtils.get("sharpness"), 0, 0, 5, ARMS),

            // Helmet
            new EnchantmentData(EnchantmentUtils.get("respiration"), 1, 2, 3, HELMETS),

            // Boots
            new EnchantmentData(EnchantmentUtils.get("feather_falling"), 0, 3, 4, BOOTS),
            new EnchantmentData(EnchantmentUtils.get("depth_strider"), 1, 2, 3, BOOTS),

            // Weapons
            new EnchantmentData(EnchantmentUtils.get("looting"), 1, 2, 3, SWORDS),

            // Tools
            new EnchantmentData(EnchantmentUtils.get("efficiency"), 0, 0, 5, TOOLS),
            new EnchantmentData(EnchantmentUtils.get("fortune"), 1, 2, 3, PICKAXE + "/" + AXE),

            // Bow
            new EnchantmentData(EnchantmentUtils.get("power"), 0, 0, 5, BOW),

            // Exceptions: fixed levels
            new EnchantmentData(EnchantmentUtils.get("fire_aspect"), -1, 1, 2, ARMS),
            new EnchantmentData(EnchantmentUtils.get("punch"), -1, 1, 2, BOW),
            new EnchantmentData(EnchantmentUtils.get("infinity"), -1, -1, 1, BOW),
            new EnchantmentData(EnchantmentUtils.get("flame"), -1, -1, 1, BOW),
            new EnchantmentData(EnchantmentUtils.get("silk_touch"), -1, -1, 1, PICKAXE),
            new EnchantmentData(EnchantmentUtils.get("aqua_affinity"), -1, -1, 1, HELMETS) });

    public EnchantmentManager(PlManager plManager) {
        this.plManager = plManager;
    }

    /**
     * Matching ignores case; any other text gives null, and a null argument throws
     * NullPointerException.
     */
    public BookType resolveBookType(String typeStr) {
        if (typeStr.equalsIgnoreCase("Simple"))
            return BookType.SIMPLE;
        if (typeStr.equalsIgnoreCase("Normal"))
            return BookType.NORMAL;
        if (typeStr.equalsIgnoreCase("Advanced"))
            return BookType.ADVANCED;
        return null;
    }

    /**
     * Returns the category an enchantment belongs to (based on its final
     * selected level) according to the registry.
     */
    public String getCategory(Enchantment enchantment, int level) {
        // Returns the first entry for this enchantment that accepts the level; an enchantment not
        // in the registry, or a level no tier produces, gives null.
        for (EnchantmentData data : registry) {
            if (data.enchantment.equals(enchantment)) {
                String category = data.matchesCategory(level);
                if (category != null)
                    return category;
            }
        }
        return null;
    }

    public void createEnchantedBook(Player player, BookType bookType) {
        // The pool is rebuilt on every call. The empty check guards against a tier for which every
        // entry has -1.
        List<EnchantmentData> available = new ArrayList<>();
        for (EnchantmentData data : registry) {
            if (data.isAvailableIn(bookType)) {
                available.add(data);
            }
        }

        if (available.isEmpty())
            return;

        // Every available entry has the same chance, whatever its level or target.
        EnchantmentData chosenData = available.get(random.nextInt(available.size()));
        int level = chosenData.getLevel(bookType, random);

        int percentage = bookType.generatePercentage(random);
        ItemStack enchantedBook = new ItemStack(Material.ENCHANTED_BOOK);
        // The cast relies on Bukkit giving ENCHANTED_BOOK items EnchantmentStorageMeta.
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) enchantedBook.getItemMeta();
        if (meta == null)
            return;

        meta.setDisplayName(bookType.getDisplayName());
        // The true flag skips the level cap, so levels such as 5 can be stored even where vanilla
        // allows less.
        meta.addStoredEnchant(chosenData.enchantment, level, true);

        List<String> lore = new ArrayList<>();
        // extractSuccessChance finds the chance by the "Success Chance:" text, so that wording
        // must stay the same in both places.
        lore.add("");
        // Any tier can land at 25 or below: Simple from 15, Normal from 10 and Advanced from 5.
        String colorPercentage = (percentage <= 25) ? ChatColor.RED.toString() : ChatColor.GREEN.toString();
        lore.add(colorPercentage + "Success Chance: " + percentage + "%");
        lore.add("Enchant: " + chosenData.target);

        meta.setLore(lore);
        enchantedBook.setItemMeta(meta);

        // Any part addItem cannot fit is returned by Bukkit and ignored here; the caller checks
        // for room first.
        player.getInventory().addItem(enchantedBook);
    }

    /**
     * Returns the tier as "Simple", "Normal" or "Advanced", the spellings resolveBookType accepts.
     * A renamed book, or one without the yellow colour code, gives null.
     */
    public String getEnchantedBookTypeFromItem(ItemStack item) {
        if (item == null || item.getType() != Material.ENCHANTED_BOOK || !item.hasItemMeta())
            return null;

        ItemMeta meta = item.getItemMeta();

        if (!meta.hasDisplayName())
            return null;

        String displayName = meta.getDisplayName();

        if (displayName.equals(ChatColor.YELLOW + "Advanced"))
            return "Advanced";
        if (displayName.equals(ChatColor.YELLOW + "Normal"))
            return "Normal";
        if (displayName.equals(ChatColor.YELLOW + "Simple"))
            return "Simple";

        return null;
    }

    /**
     * Returns true whenever a roll was made, whether it succeeded or failed, and false when the
     * item is invalid or the book stores no enchantments.
     */
    public boolean applyBookToItem(Player player, ItemStack targetItem, ItemStack bookItem) {
        if (!isValidTargetItem(targetItem, bookItem)) {
            player.sendMessage(ChatColor.RED + "This enchantment cannot be applied to this item.");
            player.playSound(player.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1, 1);
            return false;
        }

        EnchantmentStorageMeta bookMeta = (EnchantmentStorageMeta) bookItem.getItemMeta();
        if (bookMeta != null && bookMeta.hasStoredEnchants()) {
            int successChance = extractSuccessChance(bookMeta.getLore());
            // The roll is 1..100 and succeeds when it is at most the chance. With 40%, rolls 1..40
            // succeed, which is 40 of 100 outcomes.
            int roll = random.nextInt(100) + 1;

            if (roll <= successChance) {
                for (Map.Entry<Enchantment, Integer> entry : bookMeta.getStoredEnchants().entrySet()) {
                    // Every stored enchantment is added, each replacing any level of the same
                    // enchantment already on the item, without Bukkit's conflict or level checks.
                    targetItem.addUnsafeEnchantment(entry.getKey(), entry.getValue());
                }
                player.sendMessage(ChatColor.GREEN + "Enchantment successfully applied!");
                player.playSound(player.getLocation(), Sound.ENTITY_BLAZE_AMBIENT, 1, 1);
            } else {
                player.sendMessage(ChatColor.RED + "The enchantment failed to apply!");
                player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the percentage written by createEnchantedBook. A book with no lore, or with no
     * parseable line, falls back to 100 and so always succeeds.
     */
    private int extractSuccessChance(List<String> lore) {
        if (lore == null)
            return 100;
        for (String line : lore) {
            if (line.contains("Success Chance:")) {
                // Colour codes are stripped first so their characters cannot add digits; then
                // every non-digit goes, so "Success Chance: 42%" becomes "42". A line left with no
                // digits fails to parse, and the search moves on to the next line.
                String clean = ChatColor.stripColor(line).replaceAll("[^0-9]", "");
                try {
                    return Integer.parseInt(clean);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return 100;
    }

    /**
     * The checks run in order and the first match returns true. A book with several enchantments
     * needs only one that suits the item's category, and an item can pass through more than one
     * category.
     */
    public boolean isValidTargetItem(ItemStack item, ItemStack enchantedBook) {
        if (item == null || enchantedBook == null || !(enchantedBook.getItemMeta() instanceof EnchantmentStorageMeta))
            return false;

        Material itemType = item.getType();
        EnchantmentStorageMeta bookMeta = (EnchantmentStorageMeta) enchantedBook.getItemMeta();
        // An empty map matches none of the checks below, so the method ends in false.
        Map<Enchantment, Integer> enchantments = bookMeta.getStoredEnchants();

        VerifyEnchantments verifyEnchantments = plManager.getVerifyEnchantments();
        VerifyItems verifyItems = plManager.getVerifyItems();

        if (verifyItems.isArmor(itemType)
                && (verifyEnchantments.hasProtection(enchantments) || verifyEnchantments.hasFireProtection(enchantments)
                        || verifyEnchantments.hasUnbreaking(enchantments)))
            return true;

        if (verifyItems.isHelmet(itemType)
                && (verifyEnchantments.hasRespiration(enchantments) || verifyEnchantments.hasAquaAffinity(enchantments)))
            return true;

        if (verifyItems.isBoots(itemType)
                && (verifyEnchantments.hasDepthStrider(enchantments) || verifyEnchantments.hasFeatherFalling(enchantments)))
            return true;

        if (verifyItems.isSword(itemType)
                && (verifyEnchantments.hasSharpness(enchantments) || verifyEnchantments.hasLooting(enchantments)
                        || verifyEnchantments.hasUnbreaking(enchantments) || verifyEnchantments.hasFireAspect(enchantments)))
            return true;

        // Axes accept both weapon enchantments (sharpness, fire aspect) and fortune.
        if (verifyItems.isAxe(itemType)
                && (verifyEnchantments.hasSharpness(enchantments) || verifyEnchantments.hasUnbreaking(enchantments)
                        || verifyEnchantments.hasFireAspect(enchantments) || verifyEnchantments.hasFortune(enchantments)))
            return true;

        if (verifyItems.isBow(itemType)
                && (verifyEnchantments.hasFlame(enchantments) || verifyEnchantments.hasPower(enchantments)
                        || verifyEnchantments.hasInfinity(enchantments) || verifyEnchantments.hasPunch(enchantments)
                        || verifyEnchantments.hasUnbreaking(enchantments)))
            return true;

        if (verifyItems.isTool(itemType)
                && (verifyEnchantments.hasEfficiency(enchantments) || verifyEnchantments.hasUnbreaking(enchantments)))
            return true;

        // Hoes and tridents take unbreaking and nothing else.
        if (verifyItems.isHoe(itemType) && verifyEnchantments.hasUnbreaking(enchantments))
            return true;

        if (verifyItems.isPickaxe(itemType)
                && (verifyEnchantments.hasSilkTouch(enchantments) || verifyEnchantments.hasFortune(enchantments)))
            return true;

        if (verifyItems.isTrident(itemType) && verifyEnchantments.hasUnbreaking(enchantments))
            return true;

        return false;
    }
}
