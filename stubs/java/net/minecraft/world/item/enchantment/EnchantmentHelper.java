// Stand-in for Minecraft 1.20.1's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {

    private EnchantmentHelper() {
    }

    /**
     * Returns the stack's own map, where Minecraft builds a new one.
     */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        return stack.enchantments();
    }
}
