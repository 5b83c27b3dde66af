package uk.co.jalsatra.auction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * What things are <i>worth</i>, in pence, from {@code values.json} — used when telling everyone how a
 * sale went.
 *
 * <p>The file lives at {@code <gameDir>/config/pcaauction/values.json}. Plain keys price a single
 * item; tag entries ({@code #tag} keys) price a whole group, so a music disc is worth something
 * without naming all of them. Worn tools are worth less and enchantments add to the worth, which is
 * why {@link #value} is not simply the listed price. Items the file doesn't name are still worth
 * something, by rarity.
 */
public final class Appraiser {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Map<Item, Long> items = new HashMap<>();
    private static List<Map.Entry<TagKey<Item>, Long>> tags = new ArrayList<>();
    private static Map<Rarity, Long> byRarity = defaultRarity();
    private static long perEnchantLevel = 25;

    /** What a set of containers holds, in pence. */
    public record Appraisal(long total, int items, ItemStack best, long bestValue) {}

    private Appraiser() {}

    private static Map<Rarity, Long> defaultRarity() {
        Map<Rarity, Long> m = new EnumMap<>(Rarity.class);
        m.put(Rarity.COMMON, 1L);
        m.put(Rarity.UNCOMMON, 25L);
        m.put(Rarity.RARE, 100L);
        m.put(Rarity.EPIC, 500L);
        return m;
    }

    /** Where {@code values.json} lives. */
    public static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("pcaauction").resolve("values.json");
    }

    /**
     * Read {@code values.json}, writing the starter file first if there isn't one. Keys that aren't
     * real items are skipped and returned, so a typo in a price table is something the auctioneer
     * can see rather than a worth that silently doesn't work.
     *
     * @return a message for the auctioneer describing what didn't read, or {@code null} if it was clean
     */
    public static String load() {
        Path file = file();
        try {
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                // The starter file is written only when none exists, so edits are never
                // overwritten.
                Files.writeString(file, GSON.toJson(defaults()), StandardCharsets.UTF_8);
            }
            // An empty file parses to null, and the NullPointerException from the next line is
            // caught and reported like any other read error.
            JsonObject json = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), JsonObject.class);

            Map<Item, Long> newItems = new HashMap<>();
            List<Map.Entry<TagKey<Item>, Long>> newTags = new ArrayList<>();
            // Rarity starts from the built-in table, so tiers the file leaves out keep their
            // default prices.
            Map<Rarity, Long> newRarity = defaultRarity();
            List<String> unknown = new ArrayList<>();

            if (json.has("items")) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("items").entrySet()) {
                    // Negative prices are clamped to zero. A value that isn't a number throws, so
                    // the whole file is reported as unreadable.
                    long value = Math.max(0, e.getValue().getAsLong());
                    String key = e.getKey();
                    // Only plain item keys are checked against the registry and listed as unknown.
                    // A tag key is kept as written whether or not any item carries it.
                    if (key.startsWith("#")) {
                        ResourceLocation id = ResourceLocation.m_135820_(key.substring(1));
                        // A tag key that doesn't parse as an id is dropped without being listed.
                        if (id != null) newTags.add(Map.entry(TagKey.m_203882_(Registries.f_256913_, id), value));
                        continue;
                    }
                    ResourceLocation id = ResourceLocation.m_135820_(key);
                    Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
                    // containsKey is checked as well as null, so an id the registry answers with a
                    // fallback item is still listed as unknown.
                    if (item == null || id == null || !ForgeRegistries.ITEMS.containsKey(id)) {
                        unknown.add(key);
                        continue;
                    }
                    newItems.put(item, value);
                }
            }
            if (json.has("rarity")) {
                JsonObject r = json.getAsJsonObject("rarity");
                for (Rarity rarity : Rarity.values()) {
                    String k = rarity.name().toLowerCase(Locale.ROOT);
                    if (r.has(k)) newRarity.put(rarity, Math.max(0, r.get(k).getAsLong()));
                }
            }
            // A missing key resets the bonus to 25. It does not keep the previous value.
            long newPerEnchant = json.has("perEnchantmentLevel")
                    ? Math.max(0, json.get("perEnchantmentLevel").getAsLong()) : 25;
            // The new tables are built in locals and swapped in only after every section has
            // parsed, so a file that throws partway keeps the earlier prices and bonus in force.
            items = newItems;
            tags = newTags;
            byRarity = newRarity;
            perEnchantLevel = newPerEnchant;

            PcaAuction.LOGGER.info("[Auction] Read {} item prices and {} tag prices from {}",
                    items.size(), tags.size(), file);
            if (unknown.isEmpty()) return null;
            PcaAuction.LOGGER.warn("[Auction] values.json lists items that aren't in this game: {}", unknown);
            return "Unknown items skipped: " + String.join(", ", unknown);
        } catch (IOException | RuntimeException e) {
            PcaAuction.LOGGER.error("[Auction] Couldn't read {}", file, e);
            return "Couldn't read values.json: " + e.getMessage();
        }
    }

    /**
     * What one stack of this is worth, in pence. A worn pickaxe is worth less than a new one, and an
     * enchanted sword is worth more than the same sword unenchanted.
     */
    public static long value(ItemStack stack) {
        if (stack.m_41619_()) return 0;

        // The item itself, then its tags, then whatever the item says about itself, then rarity.
        Long each = items.get(stack.m_41720_());
        if (each == null) {
            // Tags are tried in file order and the first match wins. A stack in two priced tags
            // takes the price listed first.
            for (Map.Entry<TagKey<Item>, Long> t : tags) {
                if (stack.m_204117_(t.getKey())) {
                    each = t.getValue();
                    break;
                }
            }
        }
        // A mod item's own price is used only when neither its id nor any matching tag is in the
        // file.
        if (each == null && stack.m_41720_() instanceof AuctionItems.Valued valued) each = valued.pence();
        // Rarity is taken from a fresh stack of the same item, so anything carried on this
        // particular stack can't move it into a dearer tier.
        if (each == null) each = byRarity.getOrDefault(new ItemStack(stack.m_41720_()).m_41791_(), 1L);

        // A worn tool is worth less than a new one; each enchantment level adds a flat amount.
        double v = each;
        // Wear scales only the base price. The enchantment bonus below is added whole. For
        // example, a base price of 1500 with max damage 1561 and damage 780 gives 1500 × 781 /
        // 1561 ≈ 750.5. Three enchantment levels at 25 each then add 75, giving 825.5.
        if (stack.m_41763_() && stack.m_41776_() > 0) {
            v *= (double) (stack.m_41776_() - stack.m_41773_()) / stack.m_41776_();
        }
        int levels = EnchantmentHelper.m_44831_(stack).values().stream().mapToInt(Integer::intValue).sum();
        v += levels * perEnchantLevel;

        // The price is rounded once per item and then multiplied by the count. Sixteen items at
        // 2.4 each come to 2 × 16 = 32, not 38.
        return Math.round(v) * stack.m_41613_();
    }

    /**
     * The total worth of what the containers at the given positions hold, with the most valuable
     * stack among them.
     */
    public static Appraisal appraise(ServerLevel level, List<BlockPos> positions) {
        long total = 0;
        int count = 0;
        ItemStack best = ItemStack.f_41583_;
        long bestValue = 0;
        for (BlockPos pos : positions) {
            // Positions without a container are skipped. A position listed twice is counted twice.
            if (!(level.m_7702_(pos) instanceof Container c)) continue;
            for (int i = 0; i < c.m_6643_(); i++) {
                ItemStack s = c.m_8020_(i);
                if (s.m_41619_()) continue;
                long v = value(s);
                total += v;
                // This counts single items, not stacks.
                count += s.m_41613_();
                // The comparison is strict, so on a tie the first stack found stays best. If
                // nothing is worth more than zero, the result keeps the empty stack and a best
                // value of 0.
                if (v > bestValue) {
                    bestValue = v;
                    best = s.m_41777_();
                }
            }
        }
        return new Appraisal(total, count, best, bestValue);
    }

    /** The starter {@code values.json}. */
    private static JsonObject defaults() {
        JsonObject root = new JsonObject();
        root.addProperty("_help",
                "What things are worth in pence (100 = £1), used to tell everyone after a sale whether the "
                        + "winner got a bargain. Items not listed are priced by their rarity. '#' keys are "
                        + "item tags. Each enchantment level adds perEnchantmentLevel. Worn tools are worth "
                        + "less. Reload with /auction values reload.");

        JsonObject rarity = new JsonObject();
        // EnumMap iterates in enum order, so the starter file lists rarities from common upward.
        defaultRarity().forEach((r, v) -> rarity.addProperty(r.name().toLowerCase(Locale.ROOT), v));
        root.add("rarity", rarity);
        root.addProperty("perEnchantmentLevel", 25);

        // A LinkedHashMap keeps the starter file in this order, and tag order in the file decides
        // which tag price wins.
        Map<String, Long> m = new LinkedHashMap<>();
        m.put("minecraft:diamond", 500L);
        m.put("minecraft:emerald", 300L);
        m.put("minecraft:gold_ingot", 150L);
        m.put("minecraft:gold_nugget", 15L);
        m.put("minecraft:iron_ingot", 50L);
        m.put("minecraft:iron_nugget", 5L);
        m.put("minecraft:copper_ingot", 10L);
        m.put("minecraft:netherite_scrap", 800L);
        m.put("minecraft:netherite_ingot", 3500L);
        m.put("minecraft:diamond_block", 4500L);
        m.put("minecraft:emerald_block", 2700L);
        m.put("minecraft:gold_block", 1350L);
        m.put("minecraft:iron_block", 450L);
        m.put("minecraft:lapis_lazuli", 20L);
        m.put("minecraft:redstone", 5L);
        m.put("minecraft:coal", 5L);
        m.put("minecraft:quartz", 10L);
        m.put("minecraft:amethyst_shard", 20L);
        m.put("minecraft:heart_of_the_sea", 2500L);
        m.put("minecraft:nautilus_shell", 200L);
        m.put("minecraft:totem_of_undying", 5000L);
        m.put("minecraft:elytra", 20000L);
        m.put("minecraft:trident", 5000L);
        m.put("minecraft:nether_star", 10000L);
        m.put("minecraft:dragon_egg", 50000L);
        m.put("#minecraft:music_discs", 500L);
        m.put("minecraft:golden_apple", 1000L);
        m.put("minecraft:enchanted_golden_apple", 10000L);
        m.put("minecraft:golden_carrot", 100L);
        m.put("minecraft:cake", 50L);
        m.put("minecraft:bread", 5L);
        m.put("minecraft:cookie", 3L);
        m.put("minecraft:apple", 3L);
        m.put("minecraft:rotten_flesh", 0L);
        m.put("minecraft:poisonous_potato", 0L);
        m.put("minecraft:saddle", 300L);
        m.put("minecraft:name_tag", 300L);
        m.put("minecraft:lead", 50L);
        m.put("minecraft:ender_pearl", 50L);
        m.put("minecraft:blaze_rod", 60L);
        m.put("minecraft:experience_bottle", 50L);
        m.put("minecraft:enchanted_book", 50L);
        m.put("minecraft:book", 5L);
        m.put("minecraft:paper", 1L);
        m.put("minecraft:map", 20L);
        m.put("minecraft:compass", 75L);
        m.put("minecraft:clock", 200L);
        m.put("minecraft:spyglass", 50L);
        m.put("minecraft:arrow", 2L);
        m.put("minecraft:torch", 1L);
        m.put("minecraft:string", 1L);
        m.put("minecraft:bone", 1L);
        m.put("minecraft:stick", 0L);
        m.put("minecraft:dirt", 0L);
        m.put("minecraft:cobblestone", 0L);
        m.put("minecraft:dead_bush", 0L);
        m.put("minecraft:bowl", 1L);
        m.put("minecraft:glass_bottle", 1L);
        m.put("minecraft:leather", 10L);
        m.put("minecraft:feather", 2L);
        m.put("minecraft:flint", 2L);

        // Tools and armour.
        m.put("minecraft:wooden_sword", 5L);
        m.put("minecraft:wooden_pickaxe", 5L);
        m.put("minecraft:wooden_shovel", 3L);
        m.put("minecraft:wooden_axe", 5L);
        m.put("minecraft:stone_sword", 10L);
        m.put("minecraft:stone_pickaxe", 10L);
        m.put("minecraft:stone_axe", 10L);
        m.put("minecraft:stone_shovel", 5L);
        m.put("minecraft:iron_sword", 120L);
        m.put("minecraft:iron_pickaxe", 170L);
        m.put("minecraft:iron_axe", 170L);
        m.put("minecraft:iron_shovel", 60L);
        m.put("minecraft:iron_hoe", 110L);
        m.put("minecraft:golden_sword", 300L);
        m.put("minecraft:golden_pickaxe", 450L);
        m.put("minecraft:diamond_sword", 1000L);
        m.put("minecraft:diamond_pickaxe", 1500L);
        m.put("minecraft:diamond_axe", 1500L);
        m.put("minecraft:diamond_shovel", 500L);
        m.put("minecraft:diamond_hoe", 1000L);
        m.put("minecraft:netherite_sword", 4500L);
        m.put("minecraft:netherite_pickaxe", 5000L);
        m.put("minecraft:bow", 30L);
        m.put("minecraft:crossbow", 60L);
        m.put("minecraft:fishing_rod", 15L);
        m.put("minecraft:shears", 100L);
        m.put("minecraft:flint_and_steel", 50L);
        m.put("minecraft:shield", 80L);
        m.put("minecraft:leather_helmet", 50L);
        m.put("minecraft:leather_chestplate", 80L);
        m.put("minecraft:leather_leggings", 70L);
        m.put("minecraft:leather_boots", 40L);
        m.put("minecraft:chainmail_helmet", 200L);
        m.put("minecraft:chainmail_chestplate", 400L);
        m.put("minecraft:chainmail_leggings", 350L);
        m.put("minecraft:chainmail_boots", 200L);
        m.put("minecraft:iron_helmet", 250L);
        m.put("minecraft:iron_chestplate", 400L);
        m.put("minecraft:iron_leggings", 350L);
        m.put("minecraft:iron_boots", 200L);
        m.put("minecraft:golden_helmet", 750L);
        m.put("minecraft:golden_chestplate", 1200L);
        m.put("minecraft:diamond_helmet", 2500L);
        m.put("minecraft:diamond_chestplate", 4000L);
        m.put("minecraft:diamond_leggings", 3500L);
        m.put("minecraft:diamond_boots", 2000L);
        m.put("minecraft:turtle_helmet", 1000L);
        m.put("minecraft:iron_horse_armor", 300L);
        m.put("minecraft:golden_horse_armor", 600L);
        m.put("minecraft:diamond_horse_armor", 1500L);

        // The mod's own items, at the price each one declares.
        for (RegistryObject<? extends Item> item : AuctionItems.ALL) {
            if (item.get() instanceof AuctionItems.Valued valued) m.put(item.getId().toString(), valued.pence());
        }

        JsonObject itemsJson = new JsonObject();
        m.forEach(itemsJson::addProperty);
        root.add("items", itemsJson);
        return root;
    }
}
