package uk.co.jalsatra.auction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fills a unit with a random collection of containers and clutter.
 *
 * <p>Whether it is a dud, an ordinary unit or a jackpot is decided first, and
 * that grade sets how the containers' loot tables are mixed between junk,
 * ordinary and treasure.
 */
public final class UnitFiller {

    /** How promising the unit is. */
    public enum Grade {
        /**
         * Grade chances add up to 100, and each mix adds up to 100 across junk, ordinary and
         * treasure. pickGrade and pickTier rely on both totals.
         */
        DUD(35, new int[]{80, 20, 0}),
        ORDINARY(50, new int[]{40, 50, 10}),
        JACKPOT(15, new int[]{15, 45, 40});

        /** Chance of this grade, in percent. */
        final int chance;
        /** Chance of junk, ordinary and treasure containers, in percent. */
        final int[] mix;

        Grade(int chance, int[] mix) {
            this.chance = chance;
            this.mix = mix;
        }

        public String label() {
            return switch (this) {
                case DUD -> "a dud";
                case ORDINARY -> "an ordinary unit";
                case JACKPOT -> "a jackpot";
            };
        }
    }

    private static final String[] TABLES = {"junk", "ordinary", "treasure"};

    /** Filler blocks placed between and on top of the containers. */
    private static final Block[] CLUTTER = {
            Blocks.f_50335_, Blocks.f_50033_, Blocks.f_50078_, Blocks.f_50091_,
            Blocks.f_50276_, Blocks.f_50256_, Blocks.f_50715_, Blocks.f_50041_, Blocks.f_50106_,
            Blocks.f_50705_, Blocks.f_50741_, Blocks.f_50065_, Blocks.f_50131_,
            Blocks.f_50617_, Blocks.f_50616_, Blocks.f_50716_, Blocks.f_271197_,
            Blocks.f_244299_, Blocks.f_152543_, Blocks.f_50348_
    };

    private UnitFiller() {
    }

    /** Empty the shell's interior and fill it with a random selection. */
    public static Grade fill(ServerLevel level, UnitShape shape) {
        RandomSource random = level.m_213780_();
        shape.clearInside(level);

        Grade grade = pickGrade(random);
        List<BlockPos> spots = new ArrayList<>(shape.floorSpots());
        spots.remove(shape.at(0, 1, 1)); // leave the spot just inside the middle of the door free
        // The shuffle uses a java.util.Random seeded from the level's random, so the order still
        // follows the level's randomness.
        Collections.shuffle(spots, new Random(random.m_188505_()));

        // Containers take a fifth of the inside floor area, kept between 2 and 8. Clutter takes a
        // third, capped by the spots left over. A 7×7 shell has 24 spots, giving 5 containers and
        // 8 clutter. A 4×4 shell has 3 spots, giving 2 containers and 1 clutter.
        int containers = Math.max(2, Math.min(8, shape.insideWidth() * shape.insideDepth() / 5));
        int clutter = Math.max(1, Math.min(spots.size() - containers,
                shape.insideWidth() * shape.insideDepth() / 3));

        int placed = 0;
        Direction toDoor = shape.facing().m_122424_();
        for (BlockPos pos : spots) {
            if (placed < containers) {
                // Chests and barrels, about half each.
                boolean chest = random.m_188499_();
                BlockState state = chest
                        ? Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, toDoor)
                        : Blocks.f_50618_.m_49966_().m_61124_(BarrelBlock.f_49042_,
                                random.m_188499_() ? Direction.UP : toDoor);
                level.m_7731_(pos, state, 2);

                // Only block entities of this type get a loot table: units/junk, units/ordinary or
                // units/treasure in this mod's namespace.
                if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity container) {
                    String table = TABLES[pickTier(random, grade)];
                    container.m_59626_(new ResourceLocation(PcaAuction.MODID, "units/" + table),
                            random.m_188505_());
                    container.m_59640_(null);
                }

                // Sometimes some clutter is stacked on top.
                if (random.m_188503_(3) == 0 && shape.insideBox().m_71051_(pos.m_7494_())) {
                    // A block is placed here only when the position above lies inside insideBox(),
                    // so it never replaces the roof.
                    level.m_7731_(pos.m_7494_(), CLUTTER[random.m_188503_(CLUTTER.length)].m_49966_(), 2);
                }
                placed++;
            } else if (placed < containers + clutter) {
                Block block = CLUTTER[random.m_188503_(CLUTTER.length)];
                level.m_7731_(pos, block.m_49966_(), 2);
                // Some clutter blocks never get anything stacked on them.
                if (block != Blocks.f_50276_ && block != Blocks.f_152543_ && block != Blocks.f_50348_
                        && block != Blocks.f_271197_ && random.m_188503_(3) == 0
                        && shape.insideBox().m_71051_(pos.m_7494_())) {
                    level.m_7731_(pos.m_7494_(), CLUTTER[random.m_188503_(CLUTTER.length)].m_49966_(), 2);
                }
                placed++;
            } else {
                // Once all the containers and clutter are down, the remaining spots stay empty.
                break;
            }
        }

        PcaAuction.LOGGER.info("[Auction] Filled the unit at {} with random loot: {} containers, {}",
                shape.at(0, 0, 1).m_123344_(), containers, grade.name().toLowerCase(Locale.ROOT));
        return grade;
    }

    private static Grade pickGrade(RandomSource random) {
        // This is a cumulative pick: rolls 0–34 give DUD, 35–84 ORDINARY and 85–99 JACKPOT. The
        // fallback is reached only if the chances total under 100.
        int roll = random.m_188503_(100);
        for (Grade grade : Grade.values()) {
            if (roll < grade.chance) {
                return grade;
            }
            roll -= grade.chance;
        }
        return Grade.ORDINARY;
    }

    private static int pickTier(RandomSource random, Grade grade) {
        // This is the same cumulative pick over mix. For a DUD, 0–79 gives junk and 80–99
        // ordinary. It falls back to junk only if the mix totals under 100.
        int roll = random.m_188503_(100);
        for (int tier = 0; tier < 3; tier++) {
            if (roll < grade.mix[tier]) {
                return tier;
            }
            roll -= grade.mix[tier];
        }
        return 0;
    }
}
