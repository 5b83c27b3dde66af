/*
 * Builds a Host in a JUnit temporary folder and checks what the mod sets up when it loads and
 * starts: registry entries, the network channel, the commands and permission node named in the
 * start-up output, and a values.json under config. The second test rewrites that file between
 * /auction values reload calls and reads the diamond's price back from Appraiser, showing which
 * files are applied and that a rejected file leaves the last good prices in force.
 */
package uk.co.jalsatra.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1 and J2: the host loads the mod, and values.json is written, read and reloaded. */
class StartTest {

    /**
     * JUnit hands each test a fresh folder, so the config each Host writes never carries over
     * between tests.
     */
    @TempDir
    Path dir;

    private static ResourceLocation id(String path) {
        return new ResourceLocation(PcaAuction.MODID, path);
    }

    @Test
    void loadingRegistersTheModAndServerStartAddsCommandsNodeAndValues() {
        new Host(dir);
        assertTrue(ForgeRegistries.BLOCKS.containsKey(id("auction_podium")));
        assertTrue(ForgeRegistries.BLOCKS.containsKey(id("roller_door")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(id("roller_door")));
        assertTrue(ForgeRegistries.ITEMS.getValue(id("pocket_watch")) instanceof AuctionItems.Valued);
        assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.containsKey(id("auction_podium")));
        // A second host in its own subfolder starts with no config, so the file check below sees a
        // freshly written values.json.
        String started = new Host(dir.resolve("again")).run();
        assertTrue(started.contains("command /auction") && started.contains("command /bid"), started);
        assertTrue(started.contains("permission node pcaauction.manage"), started);
        assertTrue(Files.exists(dir.resolve("again/config/pcaauction/values.json")));
        assertTrue(NetworkRegistry.channels().contains(id("main")));
    }

    @Test
    void valuesReloadReportsUnknownItemsAndKeepsPricesOnABadFile() throws Exception {
        Host host = new Host(dir);
        Path file = dir.resolve("config/pcaauction/values.json");
        assertTrue(Files.readString(file).contains("\"minecraft:diamond\": 500"));
        assertTrue(Files.readString(file).contains("\"pcaauction:pocket_watch\": 2500"));
        host.run("join alice op", "join bob");
        assertTrue(host.run("alice /auction values reload").contains("[alice] chat: values.json read cleanly."));

        Files.writeString(file, "{\"items\": {\"minecraft:diamond\": 700, \"minecraft:nope\": 1}}");
        // With no player name the line runs from the console; minecraft:nope is skipped while the
        // known diamond price of 700 still takes effect.
        assertTrue(host.run("/auction values reload").contains("[console] Unknown items skipped: minecraft:nope"));
        ItemStack diamond = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:diamond")));
        assertEquals(700, Appraiser.value(diamond));

        Files.writeString(file, "{\"items\": {\"minecraft:diamond\": \"lots\"}}");
        assertTrue(host.run("/auction values reload").contains("[console] Couldn't read values.json"));
        assertEquals(700, Appraiser.value(diamond));
        // The diamond entry is valid but another key is not, and the price stays 700 rather than
        // 900, so one bad entry rejects the whole file.
        Files.writeString(file, "{\"items\": {\"minecraft:diamond\": 900}, \"perEnchantmentLevel\": \"lots\"}");
        assertTrue(host.run("/auction values reload").contains("[console] Couldn't read values.json"));
        assertEquals(700, Appraiser.value(diamond));
        // Without op the values node isn't there for bob, so he gets the dispatcher's generic
        // unknown-command reply, not a permission message.
        assertTrue(host.run("bob /auction values reload").contains("[bob] chat: Unknown or incomplete command"));
    }
}
