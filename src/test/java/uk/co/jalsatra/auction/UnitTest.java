/*
 * Drives a podium's storage unit through a Host as a player would: before each test an op, alice,
 * places an auction podium at 0 64 0 facing north, which builds the unit. The tests read back
 * block counts over fixed boxes, screen text, chat replies and the podium entity's settings to
 * check building, the settings form and its validation, the unit actions, double sneak-click
 * removal and the refund when the podium is broken mid-auction.
 */
package uk.co.jalsatra.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.jalsatra.auction.block.PodiumBlockEntity;
import uk.co.jalsatra.currency.api.CurrencyApi;

/** J3-J6, J8 and J15: a manager places a podium and runs its unit from the screen and /auction. */
class UnitTest {

    /**
     * The door face runs x -2 to 2 and y 64 to 66 at z -3, 5 by 3 blocks, hence the 15 roller
     * doors counted wherever this box is read.
     */
    private static final String DOOR = "blocks -2 64 -3 2 66 -3";

    @TempDir
    Path dir;
    private Host host;
    private String placed;

    @BeforeEach
    void place() {
        host = new Host(dir);
        host.run("join alice op");
        placed = host.run("alice place pcaauction:auction_podium 0 64 0 north");
    }

    @Test
    void placingAPodiumBuildsTheShellAndFillsIt() {
        // The box is x -3 to 3, y 63 to 67, z -9 to -3, its near face 3 blocks north of the podium
        // at z 0; the 49 andesite matches one 7 by 7 layer, as the width-9 check below matches 9
        // by 7 = 63.
        assertTrue(placed.contains("[alice] chat: Storage unit built 3 blocks in front of the podium"), placed);
        String blocks = host.run("blocks -3 63 -9 3 67 -3");
        for (String count : new String[]{"49 minecraft:polished_andesite", "48 minecraft:smooth_stone",
                "1 minecraft:sea_lantern", "12 minecraft:iron_block", "45 minecraft:light_gray_concrete",
                "15 pcaauction:roller_door[mode=closed]"}) {
            // The [host] prefix and trailing newline pin the whole line, so a count such as 149 or
            // a longer block id can't pass.
            assertTrue(blocks.contains("[host] " + count + "\n"), blocks);
        }
        assertEquals(5, host.containers().size());
        String opened = host.run("alice use " + host.containers().get(0));
        assertTrue(opened.contains("[alice] opens ") && !opened.contains(": nothing"), opened);
    }

    @Test
    void settingsScreenShowsTheUnitAndSavesWhatIsTyped() {
        host.run("alice use 0 64 0");
        String screen = host.run("alice screen");
        assertTrue(screen.contains("{Unit 1}") && screen.contains("Filled with random loot, ready to auction.")
                && screen.contains("What's inside is worth about £"), screen);
        // Field 8 is typed 9 and the saved width becomes 9, so the floor layer over x -4 to 4
        // holds 9 by 7 = 63 andesite.
        host.run("alice type 8 9", "alice click Save");
        assertEquals(9, host.podium().settings().width);
        assertTrue(host.run("blocks -4 63 -9 4 63 -3").contains("63 minecraft:polished_andesite"));

        // Typing field 2 with no text leaves it empty, and Save answers on the screen instead of
        // saving.
        host.run("alice use 0 64 0", "alice type 2", "alice click Save");
        assertTrue(host.run("alice screen").contains("Fill in every number."));
        // A malformed amount is quoted back, while 20p below is accepted as a step of 20.
        host.run("alice type 2 60", "alice type 4 1.2.3", "alice click Save");
        assertTrue(host.run("alice screen").contains("\"1.2.3\" isn't an amount"));

        host.run("alice type 4 20p", "alice click Random loot", "alice click Save");
        assertEquals(20, host.podium().settings().step);
        host.podium().shape().clearInside(host.level());
        host.run("alice use 0 64 0", "alice click The teacher fills it", "alice click Save");
        // With the width grown to 9 and the fill mode changed, 7 containers are expected where the
        // width-7 unit had 5.
        assertEquals(7, host.containers().size());

        // The console starts the auction, so the width change alice saves next is refused and the
        // width stays 9.
        host.run("/auction start", "alice use 0 64 0", "alice type 8 7");
        assertTrue(host.run("alice click Save").contains("The unit can't change size during an auction."));
        assertEquals(9, host.podium().settings().width);
    }

    @Test
    void unitActionsAnswerInChatFromTheScreenAndTheCommand() {
        host.run("alice use 0 64 0");
        assertTrue(host.run("alice click Open door").contains("[alice] chat: Unit 1's door is open for filling."));
        assertTrue(host.run(DOOR).contains("15 pcaauction:roller_door[mode=open]"));
        assertTrue(host.run("alice /auction close").contains("[alice] chat: Unit 1's door is closed."));
        assertTrue(host.run("alice /auction").contains("Unit 1: Filled with random loot, ready to auction."));
        assertTrue(host.run("alice /auction fill").contains("Unit 1 is refilled with random loot."));
        assertTrue(host.run("alice /auction reset").contains("Unit 1 is ready for the next auction."));
        assertTrue(host.run("alice /auction stop").contains("Unit 1 isn't being auctioned."));
        assertTrue(host.run("alice /auction start").contains("Unit 1's auction has started."));
        assertTrue(host.run("alice /auction open").contains("Unit 1's auction is running. Stop it first"));
        assertTrue(host.run("alice /auction stop").contains("The auction for Unit 1 is called off."));

        host.run("alice use 0 64 0");
        // The first Remove click prints nothing; removal needs the second click on the relabelled
        // button.
        assertTrue(host.run("alice click Remove unit").isEmpty());
        assertTrue(host.run("alice click Sure? Click again").contains("Unit 1's unit is removed."));
        // y 64 to 67 over the 7 by 7 footprint is 7 × 4 × 7 = 196 blocks, so everything above the
        // floor layer is air.
        assertTrue(host.run("blocks -3 64 -9 3 67 -3").contains("[host] 196 minecraft:air"));
        // Saving either fill mode while the unit is gone builds nothing back, as the repeated
        // count shows.
        host.run("alice use 0 64 0", "alice click Random loot", "alice click Save",
                "alice use 0 64 0", "alice click The teacher fills it", "alice click Save");
        assertTrue(host.run("blocks -3 64 -9 3 67 -3").contains("[host] 196 minecraft:air"));
        assertTrue(host.run("alice /auction start").contains("Unit 1 has no unit. Press Rebuild"));
        host.run("alice use 0 64 0");
        assertTrue(host.run("alice click Rebuild").contains("Unit 1 is rebuilt."));
        assertTrue(host.run(DOOR).contains("15 pcaauction:roller_door[mode=closed]"));
    }

    @Test
    void sneakClickingTwiceWithinSixtyTicksRemovesTheUnit() {
        // At 20 ticks a second the 3 seconds are 60 ticks: after 61 the earlier sneak-click has
        // lapsed and the warning repeats, while after exactly 60 the next one still removes.
        assertTrue(host.run("alice use 0 64 0 sneak").contains("Sneak + right-click again within 3 seconds"));
        host.run("tick 61");
        assertTrue(host.run("alice use 0 64 0 sneak").contains("Sneak + right-click again within 3 seconds"));
        host.run("tick 60");
        assertTrue(host.run("alice use 0 64 0 sneak").contains("[alice] chat: Unit 1's unit is removed."));
        assertTrue(host.podium().gone());
        assertTrue(host.run("alice use 0 64 0 sneak").contains("Unit 1 has no unit. Right-click the podium and press Rebuild"));
    }

    @Test
    void breakingThePodiumCallsOffItsAuctionAndRefunds() {
        host.run("join bob", "give bob 5", "/auction start", "/auction hammer", "bob /bid 1");
        PodiumBlockEntity podium = host.podium();
        String broke = host.run("alice break 0 64 0");
        assertTrue(broke.contains("[bob] chat: The auction for Unit 1 has been called off. bob gets their £1.00 back."), broke);
        assertFalse(podium.running());
        assertEquals(500, CurrencyApi.getBalance(host.player("bob")));
    }
}
