/*
 * Checks what plain players are refused and what managers may do, by feeding console lines to a
 * fresh Host: alice joins as an operator, bob as a plain player, and alice places a podium facing
 * north at 0 64 0. Each test then reads back the printed lines and the blocks in the world. Every
 * coordinate used below follows from that placement, e.g. the roller door row at z = -3.
 */
package uk.co.jalsatra.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.jalsatra.auction.net.AuctionNetwork;

/** J7, J9, J13 and J17: what players who can't manage auctions get, and what managers may do. */
class AccessTest {

    /**
     * The yellow action-bar line AuctionEvents sends when it cancels a break or a container click
     * inside Unit 1.
     */
    private static final String LOCKED = "actionbar: Unit 1 is locked. Win it at auction to get inside!";

    @TempDir
    Path dir;
    private Host host;

    @BeforeEach
    void place() {
        host = new Host(dir);
        // Each test starts from this placement, with the default unit built in front of the
        // podium.
        host.run("join alice op", "join bob", "alice place pcaauction:auction_podium 0 64 0 north");
    }

    @Test
    void anyoneElseGetsTheBidScreen() {
        host.run("bob use 0 64 0");
        String screen = host.run("bob screen");
        assertTrue(screen.contains("[bob] screen: Unit 1") && screen.contains("Not up for auction yet.")
                && screen.contains("[Bid] (off)"), screen);
    }

    @Test
    void rollerDoorIsLockedOpensForAManagerWhenIdleAndAlwaysWithoutAPodium() {
        // The door spans x -2..2 and y 64..66 at z = -3, 5 × 3 = 15 blocks, all switching mode
        // together.
        assertTrue(host.run("bob use 0 64 -3").contains("[bob] " + LOCKED));
        assertTrue(host.run("alice use 0 64 -3").contains("Door up: fill Unit 1"));
        assertTrue(host.run("blocks -2 64 -3 2 66 -3").contains("15 pcaauction:roller_door[mode=open]"));
        host.run("/auction start");
        assertTrue(host.run("alice use 0 64 -3").contains("The auction's running. Stop it first"));
        assertTrue(host.run("blocks -2 64 -3 2 66 -3").contains("15 pcaauction:roller_door[mode=grille]"));

        // A roller door with no podium behind it still turns bob away but opens for alice.
        host.run("alice place pcaauction:roller_door 10 64 10 north");
        assertTrue(host.run("bob use 10 64 10").contains("This storage unit is locked."));
        host.run("alice use 10 64 10");
        assertTrue(host.run("blocks 10 64 10 10 64 10").contains("1 pcaauction:roller_door[mode=open]"));
    }

    @Test
    void insideAUnitOnlyManagersBreakAndOnlyTheWinnerOpensContainers() {
        String chest = host.containers().get(0);
        // -3 64 -3 lies inside the unit's box, so bob's break is cancelled and the iron block
        // stays; 5 64 5 lies outside, so his break there goes through.
        assertTrue(host.run("bob break -3 64 -3").contains("[bob] " + LOCKED));
        assertTrue(host.run("blocks -3 64 -3 -3 64 -3").contains("minecraft:iron_block"));
        assertTrue(host.run("bob use " + chest).contains("[bob] " + LOCKED));
        assertTrue(host.run("alice use " + chest).contains("[alice] opens "));
        assertTrue(host.run("bob break 5 64 5").contains("[bob] broke minecraft:air"));

        // The first hammer ends viewing, bob bids £1, and the second hammer sells to him; from
        // then on he, as the winner, opens the chest, and carol still can't.
        host.run("join carol", "give bob 5", "/auction start", "/auction hammer", "bob /bid 1", "/auction hammer");
        assertTrue(host.run("bob use " + chest).contains("[bob] opens "));
        assertTrue(host.run("carol use " + chest).contains("[carol] " + LOCKED));
    }

    @Test
    void onlyManagersRunAuctionsOrSendSettingsAndActions() {
        assertTrue(host.run("bob /auction start").contains("[bob] chat: Unknown or incomplete command"));
        BlockPos pos = new BlockPos(0, 64, 0);
        CompoundTag wide = host.podium().settings().save();
        wide.m_128405_("width", 9);
        // Both messages come from bob's client, so the server must drop them: the width stays at
        // its default 7 and the unit is not removed.
        host.player("bob").client.run(() -> {
            AuctionNetwork.CHANNEL.sendToServer(new AuctionNetwork.SettingsMessage(pos, wide, "", 0L, false));
            AuctionNetwork.CHANNEL.sendToServer(new AuctionNetwork.ActionMessage(pos, "remove"));
        });
        assertEquals(7, host.podium().settings().width);
        assertFalse(host.podium().gone());
        assertTrue(host.run("/auction start").contains("[console] Unit 1's auction has started."));
        assertTrue(AuctionPermissions.canManage(host.player("alice")));
    }
}
