// Stand-in for Minecraft 1.20.1's chest and barrel block entity: 27 slots, filled from a loot table
// file of the mod's (pools, rolls, weighted item entries and set_count only).
package net.minecraft.world.level.block.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.StringJoiner;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class RandomizableContainerBlockEntity extends BlockEntity implements Container {

    private final ItemStack[] items = new ItemStack[27];
    protected ResourceLocation f_59605_;
    protected long f_59606_;

    public RandomizableContainerBlockEntity(BlockPos pos, BlockState state) {
        // The type passed is null, so m_58903_ returns null here, unlike the real chest and barrel
        // entities, which carry their registered type.
        super(null, pos, state);
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    /** A click on a chest or barrel: it fills from its loot table if it has one and shows its contents. */
    public static InteractionResult open(Level level, BlockPos pos, Player player) {
        if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity c && player instanceof ServerPlayer p) {
            c.m_59640_(p);
            StringJoiner seen = new StringJoiner(", ").setEmptyValue("nothing");
            for (ItemStack s : c.items) if (!s.m_41619_()) seen.add(s.toString());
            p.show("opens " + ForgeRegistries.BLOCKS.getKey(c.m_58900_().m_60734_()).m_135815_() + " at "
                    + pos.m_123344_() + ": " + seen);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public void m_59626_(ResourceLocation table, long seed) {
        f_59605_ = table;
        f_59606_ = seed;
    }

    public void m_59640_(Player player) {
        if (f_59605_ == null) return;
        String path = "/data/" + f_59605_.m_135827_() + "/loot_tables/" + f_59605_.m_135815_() + ".json";
        Random random = new Random(f_59606_);
        f_59605_ = null;
        try (InputStream in = RandomizableContainerBlockEntity.class.getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("No loot table " + path);
            JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement pool : table.getAsJsonArray("pools")) {
                List<JsonObject> entries = new ArrayList<>();
                int total = 0;
                for (JsonElement e : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    entries.add(e.getAsJsonObject());
                    total += weight(e.getAsJsonObject());
                }
                for (int roll = number(pool.getAsJsonObject().get("rolls"), random); roll > 0; roll--) {
                    int pick = random.nextInt(total);
                    JsonObject entry = entries.get(0);
                    for (JsonObject e : entries) {
                        entry = e;
                        if ((pick -= weight(e)) < 0) break;
                    }
                    ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString())));
                    if (entry.has("functions")) {
                        for (JsonElement f : entry.getAsJsonArray("functions")) {
                            stack.m_41764_(number(f.getAsJsonObject().get("count"), random));
                        }
                    }
                    List<Integer> free = new ArrayList<>();
                    for (int i = 0; i < items.length; i++) if (items[i].m_41619_()) free.add(i);
                    // Each roll lands in one random empty slot and is lost when no slot is free;
                    // the real fill also splits stacks across empty slots before placing them.
                    if (!free.isEmpty()) items[free.get(random.nextInt(free.size()))] = stack;
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Couldn't read loot table " + path, e);
        }
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static int number(JsonElement n, Random random) {
        if (n.isJsonPrimitive()) return n.getAsInt();
        int min = n.getAsJsonObject().get("min").getAsInt();
        return min + random.nextInt(n.getAsJsonObject().get("max").getAsInt() - min + 1);
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        for (int i = 0; i < items.length; i++) {
            // Items go under keys Slot0 to Slot26, not the real Items list, and are written even
            // when a loot table is saved too, while the real entity saves only one of the two.
            if (!items[i].m_41619_()) tag.m_128365_("Slot" + i, items[i].m_41739_(new CompoundTag()));
        }
        if (f_59605_ != null) {
            tag.m_128359_("LootTable", f_59605_.toString());
            tag.m_128356_("LootTableSeed", f_59606_);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        for (int i = 0; i < items.length; i++) {
            // Slots missing from the tag keep what they held, and items load even beside a loot
            // table; the real load clears every slot first and skips items when a loot table is
            // present.
            if (tag.m_128441_("Slot" + i)) items[i] = ItemStack.m_41712_(tag.m_128469_("Slot" + i));
        }
        if (tag.m_128441_("LootTable")) m_59626_(new ResourceLocation(tag.m_128461_("LootTable")), tag.m_128454_("LootTableSeed"));
    }
}
