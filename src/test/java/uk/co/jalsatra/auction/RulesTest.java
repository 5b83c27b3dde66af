/*
 * Checks the rules beneath the auctions directly. These cover UnitSettings clamping, loading and
 * copying; UnitShape geometry for a podium facing north and east; how many containers filling
 * places; Appraiser prices from a values.json written into the game directory; AuctionUtil's bid
 * suggestions; and how a podium loads bad or partial saved data. Only the tests that need a world,
 * or the config that Host's server loads, start a Host; the settings, shape and suggestion checks
 * work on plain objects.
 */
package uk.co.jalsatra.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.jalsatra.auction.block.PodiumBlockEntity;

/** The rules the jobs rest on: settings, the shell's geometry, filling, appraisal (J16) and loading. */
class RulesTest {

    @TempDir
    Path dir;

    /**
     * Looks the item up in the Forge item registry by id, so modded ids such as
     * pcaauction:pocket_watch work once a Host has loaded the mod.
     */
    private static ItemStack stack(String id, int count) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), count);
    }

    @Test
    void settingsClampAndLoadFallBackToDefaultsOrMinimums() {
        UnitSettings s = new UnitSettings();
        s.name = "  A name that is far too long to keep  ";
        s.viewSeconds = 1000;
        s.step = 0;
        s.width = 99;
        s.height = 1;
        // clamp trims the name and cuts it to 24 characters, caps viewSeconds at 600 and width at
        // 15, and raises step to 1 and height to 4.
        s.clamp();
        assertEquals("A name that is far too l", s.name);
        assertEquals(600, s.viewSeconds);
        assertEquals(1, s.step);
        assertEquals(15, s.width);
        assertEquals(4, s.height);
        s.name = " ";
        // A name that is blank after trimming falls back to "Storage unit".
        assertEquals("Storage unit", s.clamp().name);

        // An empty tag loads the defaults, but a tag with only contents set loads the minimums
        // instead, such as a 5-second view and depth 4.
        UnitSettings defaults = UnitSettings.load(new CompoundTag());
        assertEquals("Unit 1", defaults.name);
        assertEquals(7, defaults.width);
        CompoundTag bare = new CompoundTag();
        bare.m_128359_("contents", "TEACHER");
        UnitSettings minimums = UnitSettings.load(bare);
        assertFalse(minimums.random);
        assertTrue(minimums.peek);
        assertEquals(5, minimums.viewSeconds);
        assertEquals(4, minimums.depth);
        assertEquals("Storage unit", minimums.name);
        // copy() keeps every saved field, so its tag equals the original's.
        assertEquals(s.save(), s.copy().save());
    }

    @Test
    void shapePlacesTheShellInFrontOfThePodiumWithTheExtraColumnOnTheRight() {
        UnitSettings s = new UnitSettings();
        UnitShape north = new UnitShape(new BlockPos(0, 64, 0), Direction.NORTH, s);
        // For the default settings facing north, the door has 15 blocks and the inside 75.
        assertEquals(15, north.door().size());
        assertEquals(75, north.inside().size());
        // The shell's origin sits one block below the podium and three blocks in front of it.
        assertEquals(new BlockPos(0, 63, -3), north.at(0, 0, 0));
        assertTrue(north.isDoor(new BlockPos(2, 66, -3)) && !north.isDoor(new BlockPos(3, 65, -3)));
        // The box reaches back to z = -9 and up to y = 67, but the block just in front of the
        // podium, at z = -2, is outside it.
        assertTrue(north.box().m_71051_(new BlockPos(-3, 67, -9)) && !north.box().m_71051_(new BlockPos(0, 64, -2)));

        // With an even width of 8, the columns run from -3 to 4, so the extra one is on the
        // podium's right, which for east is +z.
        s.width = 8;
        UnitShape east = new UnitShape(new BlockPos(0, 64, 0), Direction.EAST, s);
        assertEquals(new BlockPos(3, 64, -3), east.at(-3, 0, 1));
        assertEquals(new BlockPos(3, 64, 4), east.at(4, 0, 1));
        // z = 4 is the outer wall column, so it is in the box but not in insideBox.
        assertTrue(east.insideBox().m_71051_(new BlockPos(4, 64, 3)) && !east.insideBox().m_71051_(new BlockPos(4, 64, 4)));
    }

    @Test
    void fillingPlacesAFifthOfTheFloorAsContainersKeptBetweenTwoAndEight() {
        Host host = new Host(dir);
        host.run("join alice op", "alice place pcaauction:auction_podium 0 64 0 north");
        PodiumBlockEntity podium = host.podium();
        // Width and depth 4 hit the minimum of two containers, and 15 the maximum of eight.
        for (int[] size : new int[][]{{4, 2}, {15, 8}}) {
            UnitSettings s = podium.settings().copy();
            s.width = size[0];
            s.depth = size[0];
            podium.setSettings(s);
            assertEquals(size[1], host.containers().size());
            // The square at at(0, 1, 1) is kept as air after filling.
            assertEquals(Blocks.f_50016_.m_49966_(), host.level().m_8055_(podium.shape().at(0, 1, 1)));
            assertTrue(podium.grade() != null);
        }
    }

    @Test
    void appraisalUsesListedTagOwnOrRarityPriceThenWearEnchantmentsAndCount() throws Exception {
        Path values = dir.resolve("config/pcaauction/values.json");
        Files.createDirectories(values.getParent());
        // With this file, 3 diamonds at 500 make 1500; cat's own 700 wins over the music-disc
        // tag's 400, which disc 13 gets; the pocket watch uses its own 2500; the banner pattern
        // gets the uncommon rarity's 30; and dirt's -5 gives 0.
        Files.writeString(values, "{\"items\": {\"minecraft:diamond\": 500, \"minecraft:diamond_sword\": 1000,"
                + " \"minecraft:music_disc_cat\": 700, \"#minecraft:music_discs\": 400, \"minecraft:dirt\": -5},"
                + " \"rarity\": {\"uncommon\": 30}, \"perEnchantmentLevel\": 10}");
        Host host = new Host(dir);
        assertEquals(1500, Appraiser.value(stack("minecraft:diamond", 3)));
        assertEquals(700, Appraiser.value(stack("minecraft:music_disc_cat", 1)));
        assertEquals(400, Appraiser.value(stack("minecraft:music_disc_13", 1)));
        assertEquals(2500, Appraiser.value(stack("pcaauction:pocket_watch", 1)));
        assertEquals(30, Appraiser.value(stack("minecraft:creeper_banner_pattern", 1)));
        assertEquals(100, Appraiser.value(stack("minecraft:golden_apple", 1)));
        assertEquals(0, Appraiser.value(stack("minecraft:dirt", 64)));
        ItemStack sword = stack("minecraft:diamond_sword", 1);
        // Damaged by 780 and given three enchantment levels, the listed 1000 comes out at 530,
        // with the file's 10 per enchantment level counted three times.
        sword.m_41721_(780);
        sword.m_41663_(new Enchantment() { }, 3);
        assertEquals(530, Appraiser.value(sword));

        host.run("join alice op", "alice place pcaauction:auction_podium 0 64 0 north");
        host.podium().shape().clearInside(host.level());
        BlockPos at = host.podium().shape().at(0, 2, 1);
        host.level().m_7731_(at, Blocks.f_50087_.m_49966_(), 2);
        RandomizableContainerBlockEntity chest = (RandomizableContainerBlockEntity) host.level().m_7702_(at);
        chest.m_6836_(0, stack("minecraft:diamond", 2));
        chest.m_6836_(5, sword);
        // Two diamonds (1000) plus the sword (530) make 1530 from 3 items, and the diamond stack
        // is the most valuable entry at 1000.
        Appraiser.Appraisal a = Appraiser.appraise(host.level(), host.podium().shape().inside());
        assertEquals(1530, a.total());
        assertEquals(3, a.items());
        assertEquals(1000, a.bestValue());
    }

    @Test
    void suggestionsSkipRepeatsAndAmountsOverTheMaximum() {
        // 60 with 10 gives 60, 110, 160, and 50 with 30 gives 50, 110, 200; near MAX_BID only the
        // first amount is left, and above it there is none.
        assertEquals(List.of(60L, 110L, 160L), List.copyOf(AuctionUtil.suggestions(60, 10)));
        assertEquals(List.of(50L, 110L, 200L), List.copyOf(AuctionUtil.suggestions(50, 30)));
        assertEquals(List.of(UnitSettings.MAX_BID - 10), List.copyOf(AuctionUtil.suggestions(UnitSettings.MAX_BID - 10, 10)));
        assertTrue(AuctionUtil.suggestions(UnitSettings.MAX_BID + 1, 10).isEmpty());
    }

    @Test
    void loadingFallsBackToIdleOrNoGrade() {
        Host host = new Host(dir);
        host.run("join alice op", "alice place pcaauction:auction_podium 0 64 0 north");
        PodiumBlockEntity podium = host.podium();
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("phase", "BOGUS");
        tag.m_128359_("grade", "NOPE");
        // An unknown phase loads as IDLE and an unknown grade as null; SOLD with nothing else
        // saved also loads as IDLE, while a valid grade and the gone flag load as they are.
        podium.m_142466_(tag);
        assertEquals(PodiumBlockEntity.Phase.IDLE, podium.phase());
        assertNull(podium.grade());
        tag.m_128359_("phase", "SOLD");
        podium.m_142466_(tag);
        assertEquals(PodiumBlockEntity.Phase.IDLE, podium.phase());
        tag.m_128359_("grade", "JACKPOT");
        tag.m_128379_("gone", true);
        podium.m_142466_(tag);
        assertEquals(UnitFiller.Grade.JACKPOT, podium.grade());
        assertTrue(podium.gone());
    }
}
