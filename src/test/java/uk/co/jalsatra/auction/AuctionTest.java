/*
 * Runs whole auctions on a fresh Host: alice, an operator, places a podium at 0 64 0, and bob and
 * carol are each given 20, which the wallet checks read as 2000 pence. The tests advance game time
 * with tick lines and read the printed titles, chat, action bar, boss bar and screens. They follow
 * viewing, bidding, going once and twice, the sale or no-sale, refunds of held bids, and what
 * survives a restart.
 */
package uk.co.jalsatra.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.jalsatra.auction.block.PodiumBlockEntity;
import uk.co.jalsatra.currency.api.CurrencyApi;

/** J10-J12 and J14: the auction run, bidding, live status and what survives a restart. */
class AuctionTest {

    @TempDir
    Path dir;
    private Host host;

    @BeforeEach
    void place() {
        host = new Host(dir);
        host.run("join alice op", "alice place pcaauction:auction_podium 0 64 0 north",
                "join bob", "join carol", "give bob 20", "give carol 20");
    }

    /**
     * The balance in pence, as CurrencyApi keeps it.
     */
    private long wallet(String name) {
        return CurrencyApi.getBalance(host.player(name));
    }

    @Test
    void peekAuctionViewsWarnsOpensBiddingCallsAtThirdsAndSells() {
        String started = host.run("alice /auction start");
        assertTrue(started.contains("[bob] title: Unit 1 is up for auction! | Look through the door: 60 seconds"));
        assertTrue(host.run("blocks -2 64 -3 2 66 -3").contains("15 pcaauction:roller_door[mode=grille]"));
        // Viewing lasts 60 s = 1200 ticks, and the warning comes at 10 s left, tick 1000, so 999
        // ticks print nothing and the next tick prints it.
        assertFalse(host.run("tick 999").contains("10 seconds of viewing left!"));
        assertTrue(host.run("tick 1").contains("[bob] actionbar: 10 seconds of viewing left!"));
        String open = host.run("tick 200");
        assertTrue(open.contains("[bob] title: Bidding is open! | Who'll start at £0.50?"), open);
        assertTrue(open.contains("[bob] chat:   Click to bid: [£0.50](/bid 50p) [£1.00](/bid 100p) [£1.50](/bid 150p)"));

        host.run("bob /bid 50p");
        // A countdown of 10 s is 200 ticks: going once at 132 left, going twice at 66, sold at 0.
        assertFalse(host.run("tick 67").contains("Going once"));
        assertTrue(host.run("tick 1").contains("[carol] chat: Going once... £0.50 to bob..."));
        assertTrue(host.run("tick 66").contains("[carol] chat: Going twice... £0.50 to bob..."));
        assertFalse(host.run("tick 65").contains("SOLD"));
        String sold = host.run("tick 1");
        assertTrue(sold.contains("[carol] title: SOLD! | to bob for £0.50"), sold);
        assertTrue(sold.contains("[carol] chat: Inside: ") && sold.contains(" things worth about £"), sold);
        assertTrue(sold.contains("[carol] chat: bob paid £0.50: a £") && sold.contains(" It was "), sold);
        assertTrue(sold.contains("[bob] chat: It's yours!"));
        assertTrue(host.run("blocks -2 64 -3 2 66 -3").contains("15 pcaauction:roller_door[mode=open]"));
        // bob started with 2000 pence and paid 50, leaving 1950.
        assertEquals(1950, wallet("bob"));
    }

    @Test
    void bidsAreHeldOutbidPlayersRefundedAndBadBidsRefused() {
        host.run("/auction start");
        // A bid during viewing is refused, not held.
        assertTrue(host.run("bob /bid 1").contains("[bob] chat: Bidding starts in 60 seconds. Have a good look first!"));
        // The hammer ends viewing, and carol's use opens the bid screen she clicks later.
        host.run("/auction hammer", "carol use 0 64 0");
        assertTrue(host.run("bob /bid 40p").contains("[bob] chat: The lowest bid now is £0.50."));
        assertTrue(host.run("bob /bid 100001").contains("That's more than anyone can bid (£100,000.00)."));
        assertTrue(host.run("bob /bid 21").contains("You can't afford £21.00. You've got £20.00."));
        assertTrue(host.run("bob /bid lots").contains("\"lots\" isn't an amount."));
        host.run("bob /bid 50p");
        // An accepted bid is held from the wallet at once: 2000 − 50 = 1950.
        assertEquals(1950, wallet("bob"));
        assertTrue(host.run("bob /bid 60p").contains("You're already the highest bidder, at £0.50."));
        host.run("tick 100");
        String outbid = host.run("carol click £0.60");
        // Outbidding returns bob's held 50 (back to 2000) and holds carol's 60 (2000 − 60 = 1940).
        assertTrue(outbid.contains("[bob] chat: You've been outbid! carol bid £0.60. Your £0.50 is back in your wallet."));
        assertEquals(2000, wallet("bob"));
        assertEquals(1940, wallet("carol"));
        // The new bid restarts the countdown at its full 200 ticks, although 100 had already run
        // down.
        assertEquals(200, host.podium().ticksLeft());
        host.run("carol at 0 64 100");
        // 0 64 100 is 100 blocks from the podium, past the 32-block reach.
        assertTrue(host.run("carol /bid 5").contains("Get closer to Unit 1 to bid (within 32 blocks of the podium)."));
        host.player("bob").spectator = true;
        assertTrue(host.run("bob /bid 5").contains("Spectators can't bid."));
        host.player("bob").spectator = false;
        host.run("bob use 0 64 0", "bob type 1 £1.20", "bob click Bid");
        assertEquals(120, host.podium().currentBid());
        host.run("/auction stop");
        assertTrue(host.run("bob /bid 2").contains("[bob] chat: There's no auction running."));
        // Stopping the auction returns bob's held £1.20, so his wallet is back to 2000.
        assertEquals(2000, wallet("bob"));
    }

    @Test
    void bidScreensAndTheBossBarFollowTheAuction() {
        host.run("bob use 0 64 0", "/auction start", "tick 10");
        String screen = host.run("bob screen");
        assertTrue(screen.contains("[bob] boss bar: Unit 1: viewing, bidding in 60s"), screen);
        assertTrue(screen.contains("Bidding opens in 60s, starting at £0.50."), screen);
        host.run("tick 190");
        // After 200 ticks, 1000 ticks of viewing are left, shown as 50s.
        assertTrue(host.run("bob screen").contains("Bidding opens in 50s"));
        host.run("/auction hammer", "carol /bid 1", "tick 10");
        screen = host.run("bob screen");
        assertTrue(screen.contains("boss bar: Unit 1: £1.00 to carol, 10s") && screen.contains("Highest bid: £1.00 (carol)")
                && screen.contains("[£1.10]"), screen);
        host.run("/auction hammer");
        assertTrue(host.run("bob screen").contains("Sold to carol for £1.00."));
        host.run("/auction reset", "/auction start", "/auction stop");
        assertTrue(host.run("bob screen").contains("Not up for auction yet."));
    }

    @Test
    void blindAuctionsBidAtOnceSoldDuringViewingOpensBiddingAndNoBidsNoSale() {
        host.run("alice use 0 64 0", "alice click Peek through the door", "alice click Save");
        // With the first setting saved, start opens bidding at once and leaves the door closed.
        assertTrue(host.run("/auction start").contains("[bob] chat: Bidding is open for Unit 1!"));
        assertTrue(host.run("blocks -2 64 -3 2 66 -3").contains("15 pcaauction:roller_door[mode=closed]"));
        host.run("/auction stop", "alice use 0 64 0", "alice click Blind (no peeking)", "alice click Save");

        host.run("/auction start");
        // With the second setting saved, start begins a viewing again, and hammer cuts it short.
        assertTrue(host.run("/auction hammer").contains("[console] Viewing over: bidding is open."));
        // 600 ticks with no bid end the auction without a sale, back at IDLE with the door closed.
        String none = host.run("tick 600");
        assertTrue(none.contains("[bob] chat: Nobody bid, so Unit 1 goes back in storage."), none);
        assertEquals(PodiumBlockEntity.Phase.IDLE, host.podium().phase());
        assertTrue(host.run("blocks -2 64 -3 2 66 -3").contains("15 pcaauction:roller_door[mode=closed]"));
    }

    @Test
    void aRestartCallsOffARunningAuctionAndKeepsASale() {
        // A restart during bidding calls the auction off: no leader, and bob's £1 is back in his
        // wallet.
        host.run("/auction start", "/auction hammer", "bob /bid 1", "restart", "tick 1");
        assertFalse(host.podium().running());
        assertNull(host.podium().leader());
        assertEquals(2000, wallet("bob"));

        // A finished sale does survive: carol stays the winner with 200 pence paid, and she can
        // still open the unit's chest.
        host.run("/auction start", "/auction hammer", "carol /bid 2", "/auction hammer", "restart", "tick 1");
        PodiumBlockEntity podium = host.podium();
        assertEquals(PodiumBlockEntity.Phase.SOLD, podium.phase());
        assertEquals(host.player("carol").m_20148_(), podium.winner());
        assertEquals(200, podium.paid());
        assertTrue(podium.grade() != null && !podium.gone());
        assertTrue(host.run("carol use " + host.containers().get(0)).contains("[carol] opens "));
    }
}
