// Stand-in for Minecraft 1.20.1's Item: its rarity, stack size, durability and (the stand-in's) tags.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {

    final Rarity rarity;
    final int maxStackSize;
    final int maxDamage;
    final Set<ResourceLocation> tags = new HashSet<>();

    public Item(Properties properties) {
        rarity = properties.rarity;
        maxStackSize = properties.maxStackSize;
        maxDamage = properties.maxDamage;
    }

    /** The name from the id: minecraft:diamond_sword is Diamond Sword. */
    public Component m_7626_(ItemStack stack) {
        // Minecraft returns a translatable component keyed by the description id; this stub builds
        // a literal name instead.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        StringBuilder name = new StringBuilder();
        for (String word : (id == null ? "unknown" : id.m_135815_()).split("_")) {
            name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }

    public static class Properties {

        Rarity rarity = Rarity.COMMON;
        int maxStackSize = 64;
        int maxDamage;

        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties m_41503_(int damage) {
            maxDamage = damage;
            maxStackSize = 1;
            return this;
        }
    }
}
