// Stand-in for Minecraft 1.20.1's Items: the vanilla items the mod's data names, read from the
// stand-in's minecraft-items.txt (id, then rarity, max damage and tags where they matter).
package net.minecraft.world.item;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {

    private Items() {
    }

    /**
     * Minecraft's Items holds each vanilla item as a static field; this stub keeps none and only
     * registers the items listed in the resource file.
     */
    public static void bootstrap() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Items.class.getResourceAsStream("/minecraft-items.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] words = line.trim().split(" ");
                Item.Properties properties = new Item.Properties();
                for (int i = 1; i < words.length; i++) {
                    if (words[i].matches("[0-9]+")) properties.m_41503_(Integer.parseInt(words[i]));
                    else if (!words[i].startsWith("#")) properties.m_41497_(Rarity.valueOf(words[i].toUpperCase()));
                }
                Item item = new Item(properties);
                for (int i = 1; i < words.length; i++) {
                    if (words[i].startsWith("#")) item.tags.add(new ResourceLocation(words[i].substring(1)));
                }
                ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", words[0]), item);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
