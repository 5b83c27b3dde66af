/*
 * Runs one storage-unit auction on the server as a phase machine: IDLE, an optional timed VIEWING
 * window, BIDDING, then SOLD or back to IDLE. start resets the round and either opens viewing or
 * calls openBidding straight away. bid takes the new amount from the bidder's wallet, refunds the
 * previous leader and restarts the countdown, while tick counts down, calls going once and twice,
 * and ends in sold or noSale. The unit's walls, door and loot go through a UnitShape rebuilt from
 * the podium position, facing and settings on each use. A static weak set of loaded podiums backs
 * the static lookups, and state is saved to a tag; a running auction found on load is called off.
 */
package uk.co.jalsatra.auction.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import uk.co.jalsatra.auction.Appraiser;
import uk.co.jalsatra.auction.AuctionRegistry;
import uk.co.jalsatra.auction.AuctionUtil;
import uk.co.jalsatra.auction.PcaAuction;
import uk.co.jalsatra.auction.UnitFiller;
import uk.co.jalsatra.auction.UnitSettings;
import uk.co.jalsatra.auction.UnitShape;
import uk.co.jalsatra.auction.net.AuctionNetwork;
import uk.co.jalsatra.currency.api.CurrencyApi;

/**
 * One storage unit auction: owns the podium and drives the whole bid loop server side.
 * The status packets ({@link AuctionNetwork}) are built from here.
 */
public final class PodiumBlockEntity extends BlockEntity {

    /**
     * running() counts VIEWING and BIDDING as running. SOLD lasts until clearSale moves it back to
     * IDLE. The constant names are saved as strings, so renaming one makes older saves load as
     * IDLE.
     */
    public enum Phase {
        /** Settings only; the door may be open for filling. */
        IDLE,
        /** Viewing window: the door is a grille, nobody can go in yet. */
        VIEWING,
        /** Open bidding. */
        BIDDING,
        /** Sold: door open, winner may walk in and loot. */
        SOLD
    }

    /**
     * Shared by every level; loaded() filters it per level. Weak keys mean the set never keeps a
     * podium reachable. Entries are added in onLoad and on each tick of a running auction, and
     * removed in m_7651_.
     */
    private static final Set<PodiumBlockEntity> LOADED =
            Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Replaced whole by setSettings and by loading; this class never edits fields of the stored
     * object.
     */
    private UnitSettings settings = new UnitSettings();

    // Bid loop state.
    private Phase phase = Phase.IDLE;
    /**
     * Counts down by one each server tick of a running stage. Example: a 15 second countdown sets
     * it to 300.
     */
    private int ticks;
    /**
     * Length of the current stage in ticks, kept so tick can split it into thirds for the going
     * calls and updateBar can show progress.
     */
    private int totalTicks;
    /** 0 = no going-once yet, 1 = going once, 2 = going twice. */
    private int called;
    @Nullable
    private UUID leader;
    /**
     * Empty whenever leader is null; cleared together with leader.
     */
    private String leaderName = "";
    /**
     * The leader's money, already withdrawn from their wallet; it is refunded when they are outbid
     * or the auction is cancelled, and kept as payment by sold.
     */
    private long bid;
    /**
     * Bids accepted this round; it raises the pitch of the bid sound and goes into the sale log.
     */
    private int bids;
    /**
     * Everyone who bid this round stays in the audience however far they walk; cleared only by
     * start, and the set ignores repeat bids by one player.
     */
    private final Set<UUID> bidders = new LinkedHashSet<>();
    /**
     * Created on the first updateBar and reused across rounds; hideBar takes every player off it.
     */
    @Nullable
    private ServerBossEvent bar;

    // Result state.
    @Nullable
    private UUID winner;
    /**
     * Set from leaderName by sold and cleared by clearSale; shown in status packets and describe.
     */
    private String winnerName = "";
    /**
     * The winning bid, kept after the sale so the profit line, status and describe can show it.
     */
    private long paid;

    // Physical state.
    /** The unit has been filled with loot and not sold, rebuilt or removed since. */
    private boolean fresh;
    /** The unit has been removed and not rebuilt. */
    private boolean gone;
    /**
     * Set by fill and cleared when the unit is built or removed; the sale reveal shows it for
     * random units only.
     */
    @Nullable
    private UnitFiller.Grade grade;

    public PodiumBlockEntity(BlockPos pos, BlockState state) {
        // The block entity type comes from the mod registry, so it must be registered before any
        // podium is created.
        super(AuctionRegistry.PODIUM_BLOCK_ENTITY.get(), pos, state);
    }

    // --- finding things in the world ---

    private static List<PodiumBlockEntity> loaded(Level level) {
        // Works on a snapshot of the shared set, keeping only podiums in the given level for which
        // m_58901_ is false.
        List<PodiumBlockEntity> out = new ArrayList<>();
        for (PodiumBlockEntity be : List.copyOf(LOADED)) {
            if (!be.m_58901_() && be.f_58857_ == level) out.add(be);
        }
        return out;
    }

    /** The unit whose roller door this block (or block entity) is. */
    @Nullable
    public static PodiumBlockEntity owning(Level level, BlockPos door) {
        // A block counts only when it is both inside the unit's box and one of its door blocks;
        // the first podium that matches wins.
        for (PodiumBlockEntity be : loaded(level)) {
            if (be.shape().box().m_71051_(door) && be.shape().isDoor(door)) return be;
        }
        return null;
    }

    /** The unit whose box contains this block. */
    @Nullable
    public static PodiumBlockEntity unitAt(Level level, BlockPos pos) {
        // Returns the first podium whose box contains pos; if boxes overlapped, which one comes
        // back would depend on set order.
        for (PodiumBlockEntity be : loaded(level)) {
            if (be.shape().box().m_71051_(pos)) return be;
        }
        return null;
    }

    /** The running auction closest to this player. */
    @Nullable
    public static PodiumBlockEntity nearestRunning(ServerPlayer p) {
        // Idle and sold podiums are skipped. A later podium replaces the best only when strictly
        // closer, so on a tie the first one seen stays.
        PodiumBlockEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (PodiumBlockEntity be : loaded(p.m_9236_())) {
            if (!be.running()) continue;
            double d = be.f_58858_.m_252807_().m_82557_(p.m_20182_());
            if (d < bestDist) {
                bestDist = d;
                best = be;
            }
        }
        return best;
    }

    /** The podium closest to this point. */
    @Nullable
    public static PodiumBlockEntity nearest(Level level, Vec3 at) {
        // Unlike nearestRunning this counts every loaded podium in the level, whatever its phase;
        // null when there are none.
        return loaded(level).stream().min(Comparator.comparingDouble(be -> be.f_58858_.m_252807_().m_82557_(at)))
                .orElse(null);
    }

    // --- accessors ---

    public UnitSettings settings() {
        return settings;
    }

    public UnitShape shape() {
        return shape(settings);
    }

    /**
     * Nothing is cached: the shape is rebuilt from position, facing and the given settings, so
     * shape(old) still describes the unit's previous size.
     */
    private UnitShape shape(UnitSettings s) {
        Direction facing = m_58900_().m_61143_(PodiumBlock.FACING);
        return new UnitShape(f_58858_, facing, s);
    }

    public Phase phase() {
        return phase;
    }

    public boolean running() {
        return phase == Phase.VIEWING || phase == Phase.BIDDING;
    }

    @Nullable
    public UUID leader() {
        return leader;
    }

    public long currentBid() {
        return bid;
    }

    @Nullable
    public UUID winner() {
        return winner;
    }

    public long paid() {
        return paid;
    }

    @Nullable
    public UnitFiller.Grade grade() {
        return grade;
    }

    public int ticksLeft() {
        return ticks;
    }

    /** Cheapest legal next bid. */
    public long minNext() {
        // Without a leader the first bid is the start bid but never below 1; after that it is the
        // current bid plus the step. Example: start 0 gives 1; a lead of 50 with step 5 gives 55.
        return leader == null ? Math.max(1, settings.startBid) : bid + settings.step;
    }

    /** Only the winner may open a sold unit. */
    public boolean mayOpen(ServerPlayer p) {
        // Outside SOLD, or when winner is null, this is false for everyone.
        return phase == Phase.SOLD && p.m_20148_().equals(winner);
    }

    /** Is this player close enough to bid on this unit? */
    public boolean inRange(ServerPlayer p) {
        // Players in another level never count. A range of 0 means anywhere in the level;
        // otherwise 3 blocks of slack are added, so a range of 10 allows up to 13 from the podium.
        if (p.m_9236_() != f_58857_) return false;
        return settings.range == 0
                || p.m_20182_().m_82554_(f_58858_.m_252807_()) <= settings.range + 3;
    }

    // --- settings (the config screen) ---

    /** @return an error message, or null when saved. Changing size mid-auction is refused. */
    @Nullable
    public String setSettings(UnitSettings s) {
        // clamp changes the passed object itself before it is compared and stored.
        s.clamp();
        boolean reshape = !settings.sameShape(s);
        // Refused before anything is assigned, so on this error the old settings stay in force.
        if (reshape && running()) {
            return "The unit can't change size during an auction.";
        }
        UnitSettings old = settings;
        settings = s;
        m_6596_();
        if (f_58857_ instanceof ServerLevel server) {
            // The old shape is cleared first so blocks outside the new size don't stay behind;
            // build then places the new size and refills a random unit.
            if (reshape) {
                shape(old).clear(server);
                build(server);
            } else if (old.random != s.random && s.random && phase == Phase.IDLE && !gone) {
                fill(server);
            }
        }
        return null;
    }

    public boolean gone() {
        return gone;
    }

    // --- construction ---

    /** Clear the unit away, calling off any running auction. */
    public void removeUnit(ServerLevel level) {
        // Announced, so the leader is refunded and told; clearSale also drops any SOLD result
        // before the blocks are cleared.
        if (running()) cancel(level, true);
        clearSale();
        shape().clear(level);
        gone = true;
        fresh = false;
        grade = null;
        m_6596_();
        PcaAuction.LOGGER.info("[Auction] Removed {}'s unit at {}", settings.name, f_58858_.m_123344_());
    }

    /** Place the unit for the current size, filling it when random loot is on. */
    public void build(ServerLevel level) {
        // A silent cancel: a no-op when nothing runs, otherwise it refunds the leader before the
        // unit is rebuilt underneath.
        cancel(level, false);
        gone = false;
        shape().build(level);
        clearSale();
        fresh = false;
        grade = null;
        if (settings.random) fill(level);
        m_6596_();
        PcaAuction.LOGGER.info("[Auction] Built {} ({}x{}x{}) at {}", settings.name,
                settings.width, settings.depth, settings.height, f_58858_.m_123344_());
    }

    /** Fill with random loot (also runs automatically on start). */
    public void fill(ServerLevel level) {
        // Refused mid-auction so the loot being bid on can't change; the door is closed before
        // filling, and fresh lets start reuse this fill.
        if (running()) return;
        clearSale();
        UnitShape shape = shape();
        shape.setDoor(level, RollerDoorBlock.Mode.CLOSED);
        grade = UnitFiller.fill(level, shape);
        fresh = true;
        m_6596_();
    }

    /** The teacher is filling the unit by hand: open the door. */
    public void openForTeacher(ServerLevel level) {
        // Refused mid-auction, since bidders must not see or change the contents; an earlier sale
        // result is dropped.
        if (running()) return;
        clearSale();
        shape().setDoor(level, RollerDoorBlock.Mode.OPEN);
        level.m_5594_(null, shape().at(0, 0, 1), SoundEvents.f_12056_, SoundSource.BLOCKS, 1.0f, 0.7f);
        m_6596_();
    }

    /** Teacher closes up after filling. */
    public void closeDoor(ServerLevel level) {
        // Same guard as openForTeacher; closing also drops any earlier sale result.
        if (running()) return;
        clearSale();
        shape().setDoor(level, RollerDoorBlock.Mode.CLOSED);
        level.m_5594_(null, shape().at(0, 0, 1), SoundEvents.f_12055_, SoundSource.BLOCKS, 1.0f, 0.7f);
        m_6596_();
    }

    /** Ready for the next auction: random units get fresh loot, other units are closed up. */
    public void reset(ServerLevel level) {
        // Refused while running; after a sale this returns the phase to IDLE and either refills a
        // random unit or shuts a hand-filled one.
        if (running()) return;
        clearSale();
        if (settings.random) {
            fill(level);
        } else {
            shape().setDoor(level, RollerDoorBlock.Mode.CLOSED);
        }
        m_6596_();
    }

    /**
     * Only SOLD falls back to IDLE; callers check running first, or cancel the auction, so it is
     * never applied to a live auction.
     */
    private void clearSale() {
        if (phase == Phase.SOLD) phase = Phase.IDLE;
        winner = null;
        winnerName = "";
        paid = 0;
    }

    // --- the auction ---

    /**
     * Start the auction. Blind (no peek) opens bidding immediately; peek mode starts a
     * timed viewing window first. Random units auto-fill. Non-random units must have
     * items inside to be worth selling.
     *
     * @return an error message instead of starting, or null on success
     */
    @Nullable
    public String start(ServerLevel level) {
        // The checks run in this order: already running, no unit, then any old sale is cleared
        // before loot is checked.
        if (running()) return settings.name + "'s auction is already running.";
        if (gone) return settings.name + " has no unit. Press Rebuild (or /auction build) first.";
        if (phase == Phase.SOLD) clearSale();
        // A random unit filled by fill, reset or setSettings since its last sale keeps that loot;
        // otherwise it is filled now.
        if (settings.random && !fresh) fill(level);
        UnitShape shape = shape();
        // A hand-filled unit needs at least one item by the appraisal; nothing has changed when
        // this refuses.
        if (!settings.random && Appraiser.appraise(level, shape.inside()).items() == 0) {
            return settings.name + " is empty. Right-click its door to open it, put chests or barrels"
                    + " with things in them inside, then start.";
        }

        // Round state is reset before any announcement, because minNext reads leader and bid for
        // the starting price.
        bidders.clear();
        leader = null;
        leaderName = "";
        bid = 0;
        bids = 0;
        called = 0;

        List<ServerPlayer> audience = audience(level);
        if (settings.peek) {
            phase = Phase.VIEWING;
            // Viewing length in ticks, e.g. 30 seconds gives 600; tick opens bidding when it runs
            // out.
            ticks = totalTicks = settings.viewSeconds * 20;
            shape.setDoor(level, RollerDoorBlock.Mode.GRILLE);
            level.m_5594_(null, shape.at(0, 0, 1), SoundEvents.f_12312_, SoundSource.BLOCKS, 1.5f, 0.6f);
            AuctionUtil.title(audience,
                    Component.m_237113_(settings.name + " is up for auction!").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Look through the door: " + settings.viewSeconds + " seconds, no touching!"),
                    5, 50, 10);
            broadcast(audience, Component.m_237113_(settings.name + " is up for auction! ")
                    .m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_("Have a look through the door for " + settings.viewSeconds
                                    + " seconds and work out what it's worth. Bidding starts at "
                                    + AuctionUtil.money(minNext()) + ".")
                            .m_130940_(ChatFormatting.YELLOW)));
        } else {
            shape.setDoor(level, RollerDoorBlock.Mode.CLOSED);
            AuctionUtil.title(audience,
                    Component.m_237113_(settings.name + " is up for auction!").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Blind auction: no peeking!"), 5, 50, 10);
            broadcast(audience, Component.m_237113_(settings.name + " is up for auction! ")
                    .m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_("It's a blind auction: nobody gets to see inside until it's sold.")
                            .m_130940_(ChatFormatting.YELLOW)));
            // A blind auction skips viewing: the door stays shut and bidding opens at once.
            openBidding(level);
        }
        level.m_5594_(null, f_58858_, SoundEvents.f_11699_, SoundSource.BLOCKS, 2.0f, 1.0f);
        m_6596_();
        PcaAuction.LOGGER.info("[Auction] {} at {} started ({}, {})", settings.name, f_58858_.m_123344_(),
                settings.random ? "random loot" : "filled by the teacher",
                settings.peek ? "viewing " + settings.viewSeconds + "s" : "blind");
        return null;
    }

    private void openBidding(ServerLevel level) {
        // The open period uses openSeconds; if it runs out with no leader, tick ends in noSale.
        phase = Phase.BIDDING;
        ticks = totalTicks = settings.openSeconds * 20;
        called = 0;
        List<ServerPlayer> audience = audience(level);
        AuctionUtil.title(audience,
                Component.m_237113_("Bidding is open!").m_130940_(ChatFormatting.GREEN),
                Component.m_237113_("Who'll start at " + AuctionUtil.money(minNext()) + "?"),
                5, 40, 10);
        broadcast(audience, Component.m_237113_("Bidding is open for " + settings.name + "!"
                        + " Who'll start at " + AuctionUtil.money(minNext()) + "?")
                .m_130940_(ChatFormatting.GREEN));
        // The bid buttons start at minNext, which with no leader is the start bid.
        broadcast(audience, AuctionUtil.bidButtons(minNext(), settings.step));
        level.m_5594_(null, f_58858_, SoundEvents.f_12210_.get(),
                SoundSource.BLOCKS, 2.0f, 1.2f);
        m_6596_();
    }

    /**
     * A player bids {@code amount}. Refunds the previous leader and restarts the clock.
     *
     * @return the reason it was refused, or null on success
     */
    @Nullable
    public String bid(ServerPlayer p, long amount) {
        // The cast assumes a server-side level, since bids come from server players.
        ServerLevel level = (ServerLevel) f_58857_;
        if (level == null || m_58901_()) return "There's no auction here any more.";
        if (phase == Phase.VIEWING) {
            // Seconds round up: 21 ticks left shows 2, 20 shows 1.
            return "Bidding starts in " + ((ticks + 19) / 20) + " seconds. Have a good look first!";
        }
        if (phase != Phase.BIDDING) return settings.name + " isn't being auctioned right now.";
        if (p.m_5833_()) return "Spectators can't bid.";
        if (!inRange(p)) {
            return "Get closer to " + settings.name + " to bid (within " + settings.range + " blocks of the podium).";
        }
        // A leader can't raise their own bid; they must be outbid first.
        if (p.m_20148_().equals(leader)) {
            return "You're already the highest bidder, at " + AuctionUtil.money(bid) + ".";
        }
        long min = minNext();
        // Accepted amounts run from minNext up to UnitSettings.MAX_BID inclusive.
        if (amount < min) return "The lowest bid now is " + AuctionUtil.money(min) + ".";
        if (amount > UnitSettings.MAX_BID) {
            return "That's more than anyone can bid (" + AuctionUtil.money(UnitSettings.MAX_BID) + ").";
        }

        // Money is taken only after every other check has passed; if the withdrawal fails, no
        // auction state has changed.
        if (!CurrencyApi.tryWithdraw(p, amount)) {
            return "You can't afford " + AuctionUtil.money(amount) + ". You've got "
                    + AuctionUtil.money(CurrencyApi.getBalance(p)) + ".";
        }
        // The old leader and their amount are kept before being overwritten, so the refund goes to
        // the right player.
        UUID outbid = leader;
        long refund = bid;
        leader = p.m_20148_();
        leaderName = p.m_36316_().getName();
        bid = amount;
        bids++;
        bidders.add(p.m_20148_());

        if (outbid != null) {
            // The refund uses the offline deposit, so it lands even when the outbid player has
            // left; the chat and sound go out only if they are online.
            CurrencyApi.depositOffline(level.m_7654_(), outbid, refund);
            ServerPlayer was = level.m_7654_().m_6846_().m_11259_(outbid);
            if (was != null) {
                was.m_213846_(Component.m_237113_("You've been outbid! " + leaderName + " bid "
                                + AuctionUtil.money(amount) + ". Your " + AuctionUtil.money(refund)
                                + " is back in your wallet.").m_130940_(ChatFormatting.RED));
                was.m_6330_(SoundEvents.f_12169_.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        }

        // Every accepted bid restarts the clock at the countdown length rather than openSeconds,
        // and clears the going calls. Example: countdown 15 gives 300 ticks again.
        ticks = totalTicks = settings.countdown * 20;
        called = 0;
        List<ServerPlayer> audience = audience(level);
        broadcast(audience, Component.m_237113_(leaderName).m_130940_(ChatFormatting.AQUA)
                .m_7220_(Component.m_237113_(" bids ").m_130940_(ChatFormatting.WHITE))
                .m_7220_(Component.m_237113_(AuctionUtil.money(amount))
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_(" for " + settings.name + "!").m_130940_(ChatFormatting.WHITE)));
        // The bidder gets a personal confirmation instead of fresh bid buttons.
        List<ServerPlayer> others = new ArrayList<>(audience);
        others.remove(p);
        broadcast(others, AuctionUtil.bidButtons(minNext(), settings.step));
        p.m_5661_(Component.m_237113_("You're winning at " + AuctionUtil.money(amount)
                        + ". It's held from your wallet until someone bids more.")
                .m_130940_(ChatFormatting.GREEN), true);
        // Pitch rises by 0.05 per bid, capped after 12 bids at 1.6.
        level.m_5594_(null, f_58858_, SoundEvents.f_12216_.get(), SoundSource.BLOCKS,
                2.0f, 1.0f + Math.min(bids, 12) * 0.05f);
        m_6596_();
        PcaAuction.LOGGER.info("[Auction] {} bid {} for {} at {}", leaderName, AuctionUtil.money(amount),
                settings.name, f_58858_.m_123344_());
        // Status goes out at once rather than waiting for the next tick that is a multiple of 10.
        sendStatus(level);
        return null;
    }

    /**
     * Bring the hammer down. During viewing it opens bidding instead; during bidding it
     * sells to the leader, or ends with no sale when nobody bid.
     *
     * @return what happened, as chat
     */
    public String hammer(ServerLevel level) {
        // During viewing the hammer only ends viewing early; it never sells from VIEWING.
        if (phase == Phase.VIEWING) {
            openBidding(level);
            return "Viewing over: bidding is open.";
        }
        if (phase != Phase.BIDDING) return settings.name + " isn't being auctioned.";
        if (leader == null) {
            noSale(level);
            return "No bids, so no sale.";
        }
        // Name and price are read first, because sold clears the leader fields.
        String who = leaderName;
        long price = bid;
        sold(level);
        return "Sold to " + who + " for " + AuctionUtil.money(price) + ".";
    }

    /** Call the auction off, refunding any leader. */
    public void cancel(ServerLevel level, boolean announce) {
        // A no-op outside a running phase, so build can call it freely.
        if (!running()) return;
        if (leader != null) {
            // The refund uses the offline deposit, so an absent leader still gets the money back.
            CurrencyApi.depositOffline(level.m_7654_(), leader, bid);
        }
        if (announce) {
            // The message and log read leader and bid before they are cleared below.
            broadcast(audience(level), Component.m_237113_("The auction for " + settings.name + " has been called off."
                            + (leader == null ? "" : " " + leaderName + " gets their "
                            + AuctionUtil.money(bid) + " back.")).m_130940_(ChatFormatting.YELLOW));
        }
        PcaAuction.LOGGER.info("[Auction] {} at {} called off{}", settings.name, f_58858_.m_123344_(),
                leader == null ? "" : ", refunded " + AuctionUtil.money(bid) + " to " + leaderName);
        leader = null;
        leaderName = "";
        bid = 0;
        phase = Phase.IDLE;
        // The door is shut even if viewing had it as a grille.
        shape().setDoor(level, RollerDoorBlock.Mode.CLOSED);
        hideBar();
        sendStatus(level);
        m_6596_();
    }

    private void noSale(ServerLevel level) {
        // fresh stays set, so the next start of a random unit reuses this loot.
        phase = Phase.IDLE;
        shape().setDoor(level, RollerDoorBlock.Mode.CLOSED);
        List<ServerPlayer> audience = audience(level);
        AuctionUtil.title(audience,
                Component.m_237113_("No sale").m_130940_(ChatFormatting.GRAY),
                Component.m_237113_("Nobody bid on " + settings.name), 5, 40, 10);
        broadcast(audience, Component.m_237113_("Nobody bid, so " + settings.name + " goes back in storage.")
                .m_130940_(ChatFormatting.GRAY));
        hideBar();
        sendStatus(level);
        m_6596_();
        PcaAuction.LOGGER.info("[Auction] {} at {}: no bids, no sale", settings.name, f_58858_.m_123344_());
    }

    /** Sold: the leader becomes the winner, the door opens, and the bid is kept. */
    private void sold(ServerLevel level) {
        // The leader becomes the winner and their withdrawn bid is kept as the price; clearing
        // fresh makes the next start of a random unit refill.
        phase = Phase.SOLD;
        winner = leader;
        winnerName = leaderName;
        paid = bid;
        leader = null;
        leaderName = "";
        bid = 0;
        fresh = false;
        UnitShape shape = shape();
        shape.setDoor(level, RollerDoorBlock.Mode.OPEN);
        hideBar();

        List<ServerPlayer> audience = audience(level);
        // Adds the winner if they are online but outside the audience, for example in another
        // level.
        ServerPlayer won = winner == null ? null : level.m_7654_().m_6846_().m_11259_(winner);
        if (won != null && !audience.contains(won)) audience.add(won);

        AuctionUtil.title(audience,
                Component.m_237113_("SOLD!").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                Component.m_237113_("to " + winnerName + " for " + AuctionUtil.money(paid)),
                0, 60, 15);
        level.m_5594_(null, f_58858_, SoundEvents.f_11668_, SoundSource.BLOCKS, 0.8f, 1.0f);
        level.m_5594_(null, shape.at(0, 0, 1), SoundEvents.f_12312_, SoundSource.BLOCKS, 1.5f, 0.6f);
        broadcast(audience, Component.m_237113_("SOLD! ").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
                .m_7220_(Component.m_237113_(settings.name + " goes to " + winnerName + " for "
                        + AuctionUtil.money(paid) + ".").m_130940_(ChatFormatting.YELLOW)));

        // Appraised after the door opens. Profit is total minus paid: worth 300 for 250 shows a 50
        // profit; worth 200 for 250 shows a 50 loss.
        Appraiser.Appraisal a = Appraiser.appraise(level, shape.inside());
        long profit = a.total() - paid;
        MutableComponent reveal = Component.m_237113_("Inside: " + a.items()
                        + (a.items() == 1 ? " thing" : " things") + " worth about "
                        + AuctionUtil.money(a.total()) + ".")
                .m_130940_(ChatFormatting.WHITE);
        if (!a.best().m_41619_()) {
            reveal.m_7220_(Component.m_237113_(" Best find: ").m_130940_(ChatFormatting.GRAY))
                    .m_7220_(a.best().m_41786_().m_6881_().m_130940_(ChatFormatting.AQUA))
                    .m_7220_(Component.m_237113_(" (" + AuctionUtil.money(a.bestValue()) + ")")
                            .m_130940_(ChatFormatting.GRAY));
        }
        broadcast(audience, reveal);
        broadcast(audience, Component.m_237113_(winnerName + " paid " + AuctionUtil.money(paid) + ": ")
                .m_130940_(ChatFormatting.WHITE)
                .m_7220_(profit >= 0
                        ? Component.m_237113_("a " + AuctionUtil.money(profit) + " profit!")
                        .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD)
                        : Component.m_237113_("a " + AuctionUtil.money(-profit) + " loss.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD))
                .m_7220_(grade == null || !settings.random
                        ? Component.m_237119_()
                        : Component.m_237113_(" It was " + grade.label() + ".").m_130940_(ChatFormatting.GRAY)));

        // The private message and sound need the winner to be online.
        if (won != null) {
            won.m_213846_(Component.m_237113_("It's yours! The door's open: empty the chests and"
                    + " barrels inside.").m_130940_(ChatFormatting.GREEN));
            won.m_6330_(SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        sendStatus(level);
        m_6596_();
        PcaAuction.LOGGER.info("[Auction] {} at {} sold to {} for {} after {} bids; worth about {}{}",
                settings.name, f_58858_.m_123344_(), winnerName, AuctionUtil.money(paid),
                bids, AuctionUtil.money(a.total()), grade == null ? "" : " (" + grade + ")");
    }

    // --- ticking ---

    public static void serverTick(Level level, BlockPos pos, BlockState state, PodiumBlockEntity be) {
        // Client copies never tick the auction.
        if (level instanceof ServerLevel server) {
            be.tick(server);
        }
    }

    private void tick(ServerLevel level) {
        // Idle and sold podiums return at once; a running one adds itself back to the lookup set
        // each tick.
        if (!running()) return;
        LOADED.add(this);
        // Decrementing first means a stage of N ticks ends on its Nth tick.
        ticks--;

        if (phase == Phase.VIEWING) {
            // Fires once, when 10 seconds are left, and only for windows longer than 15 seconds.
            if (ticks == 10 * 20 && totalTicks > 15 * 20) {
                AuctionUtil.actionBar(audience(level),
                        Component.m_237113_("10 seconds of viewing left!").m_130940_(ChatFormatting.YELLOW));
            }
            // openBidding resets ticks and totalTicks, so the bar and status below already show
            // the bidding stage.
            if (ticks <= 0) {
                openBidding(level);
            }
            updateBar(level);
            // Status is pushed every 10 ticks, so clients' seconds stay current between bids.
            if (ticks % 10 == 0) sendStatus(level);
            return;
        }

        // Live bidding.
        if (leader != null) {
            // Thirds use integer division. Example: totalTicks 300 gives 100, so going once at 200
            // ticks left, going twice at 100, sold at 0. A new bid resets called to 0.
            int third = totalTicks / 3;
            if (called == 0 && ticks <= third * 2) {
                called = 1;
                call(level, "Going once...", SoundEvents.f_12209_.get(), 0.8f);
            } else if (called == 1 && ticks <= third) {
                called = 2;
                call(level, "Going twice...", SoundEvents.f_12209_.get(), 0.6f);
            }
            if (ticks <= 0) {
                sold(level);
                return;
            }
        } else if (ticks <= 0) {
            noSale(level);
            return;
        }

        updateBar(level);
        if (ticks % 10 == 0) sendStatus(level);
    }

    /**
     * The title's main line is left empty and the call goes in its subtitle; the same text also
     * goes to chat.
     */
    private void call(ServerLevel level, String text, SoundEvent sound, float pitch) {
        List<ServerPlayer> audience = audience(level);
        AuctionUtil.title(audience,
                Component.m_237119_(),
                Component.m_237113_(text + " " + AuctionUtil.money(bid) + " to " + leaderName)
                        .m_130940_(ChatFormatting.YELLOW),
                0, 25, 5);
        broadcast(audience, Component.m_237113_(text + " " + AuctionUtil.money(bid) + " to " + leaderName + "...")
                .m_130940_(ChatFormatting.YELLOW));
        level.m_5594_(null, f_58858_, sound, SoundSource.BLOCKS, 2.0f, pitch);
    }

    /** Everyone following this unit: nearby players plus anyone who has bid. */
    public List<ServerPlayer> audience(ServerLevel level) {
        // Only players in this level are checked. Bidders are always included; a range of 0 takes
        // everyone in the level, and otherwise 16 blocks of slack are added, wider than the bid
        // reach, so onlookers just out of reach still follow.
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            if (p.m_9236_() != level) continue;
            if (bidders.contains(p.m_20148_())
                    || settings.range == 0
                    || p.m_20182_().m_82554_(f_58858_.m_252807_()) <= settings.range + 16) {
                out.add(p);
            }
        }
        // A new mutable list each call, which is why sold can add the winner to it.
        return out;
    }

    private static void broadcast(List<ServerPlayer> players, Component message) {
        players.forEach(p -> p.m_213846_(message));
    }

    private void updateBar(ServerLevel level) {
        // One bar per podium, kept after hideBar and reused by the next round.
        if (bar == null) {
            bar = new ServerBossEvent(Component.m_237119_(),
                    BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.PROGRESS);
        }
        // Rounds up like the other countdowns: 1 to 20 ticks shows 1 second.
        int secs = (ticks + 19) / 20;
        if (phase == Phase.VIEWING) {
            bar.m_6456_(Component.m_237113_(settings.name + ": viewing, bidding in " + secs + "s")
                    .m_130940_(ChatFormatting.YELLOW));
            bar.m_6451_(BossEvent.BossBarColor.BLUE);
        } else if (leader == null) {
            bar.m_6456_(Component.m_237113_(settings.name + ": who'll start at "
                    + AuctionUtil.money(minNext()) + "? (" + secs + "s)").m_130940_(ChatFormatting.GREEN));
            bar.m_6451_(BossEvent.BossBarColor.GREEN);
        } else {
            // The wording and colour follow called: 1 adds going once, 2 turns the bar red.
            String going = called == 2 ? "going twice! " : called == 1 ? "going once... " : "";
            bar.m_6456_(Component.m_237113_(settings.name + ": " + AuctionUtil.money(bid)
                            + " to " + leaderName + ", " + going + secs + "s")
                    .m_130940_(called == 2 ? ChatFormatting.RED : ChatFormatting.GOLD));
            bar.m_6451_(called == 2 ? BossEvent.BossBarColor.RED : BossEvent.BossBarColor.YELLOW);
        }
        // Progress is ticks over totalTicks kept within 0 to 1, and 0 when totalTicks is 0.
        // Example: 150 of 300 gives 0.5.
        bar.m_142711_(totalTicks <= 0 ? 0 : Math.max(0, Math.min(1, (float) ticks / totalTicks)));

        // Players who left the audience are taken off the bar first, looping over a copy so
        // removal is allowed, then every current member is added.
        List<ServerPlayer> show = audience(level);
        for (ServerPlayer p : new ArrayList<>(bar.m_8324_())) {
            if (!show.contains(p)) bar.m_6539_(p);
        }
        show.forEach(bar::m_6543_);
    }

    private void hideBar() {
        if (bar != null) bar.m_7706_();
    }

    private void sendStatus(ServerLevel level) {
        // Sends each audience member their own packet, with the open flag false.
        for (ServerPlayer p : audience(level)) {
            AuctionNetwork.sendStatus(p, this, false);
        }
    }

    /** The status packet for one player. */
    public AuctionNetwork.StatusMessage status(ServerPlayer p, boolean open) {
        // Built per player because the leading flag, balance and range check differ between
        // players; seconds left read 0 outside a running phase.
        boolean lead = p.m_20148_().equals(leader);
        return new AuctionNetwork.StatusMessage(f_58858_, open, settings.name, phase.name(),
                bid, leaderName, running() ? ((ticks + 19) / 20) : 0, minNext(), settings.step,
                CurrencyApi.getBalance(p), lead, winnerName, paid, settings.peek, inRange(p));
    }

    /** One line of where the unit is at, for chat. */
    public String describe() {
        return switch (phase) {
            // For an idle random unit, fresh decides whether loot is ready or will be filled on
            // start.
            case IDLE -> settings.random
                    ? (fresh ? "Filled with random loot, ready to auction."
                    : "Fills itself with random loot when the auction starts.")
                    : "Waiting for the auction. Right-click the door to fill the unit.";
            case VIEWING -> "Viewing: bidding in " + ((ticks + 19) / 20) + "s.";
            case BIDDING -> leader == null
                    ? "Bidding open, no bids yet."
                    : AuctionUtil.money(bid) + " to " + leaderName + ".";
            case SOLD -> "Sold to " + winnerName + " for " + AuctionUtil.money(paid)
                    + ". Reset to auction it again.";
        };
    }

    // --- persistence ---

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Leader and winner fields are written only when set; countdown, going calls and bidders
        // aren't saved, and a running auction is called off on load.
        super.m_183515_(tag);
        tag.m_128391_(settings.save());
        tag.m_128359_("phase", phase.name());
        if (leader != null) {
            tag.m_128362_("leader", leader);
            tag.m_128359_("leaderName", leaderName);
            tag.m_128356_("bid", bid);
        }
        if (winner != null) {
            tag.m_128362_("winner", winner);
            tag.m_128359_("winnerName", winnerName);
            tag.m_128356_("paid", paid);
        }
        tag.m_128379_("fresh", fresh);
        tag.m_128379_("gone", gone);
        if (grade != null) tag.m_128359_("grade", grade.name());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Settings are reloaded first so later fields belong to the right unit.
        settings = UnitSettings.load(tag);
        try {
            // A saved name that matches no Phase makes valueOf throw, and the phase falls back to
            // IDLE.
            phase = Phase.valueOf(tag.m_128461_("phase"));
        } catch (IllegalArgumentException e) {
            phase = Phase.IDLE;
        }
        leader = tag.m_128403_("leader") ? tag.m_128342_("leader") : null;
        leaderName = tag.m_128461_("leaderName");
        bid = tag.m_128454_("bid");
        winner = tag.m_128403_("winner") ? tag.m_128342_("winner") : null;
        winnerName = tag.m_128461_("winnerName");
        paid = tag.m_128454_("paid");
        fresh = tag.m_128471_("fresh");
        gone = tag.m_128471_("gone");
        try {
            // A grade name that matches no constant loads as no grade instead of failing.
            grade = tag.m_128441_("grade") ? UnitFiller.Grade.valueOf(tag.m_128461_("grade")) : null;
        } catch (IllegalArgumentException e) {
            grade = null;
        }
        // A sale with no recorded winner falls back to idle.
        if (phase == Phase.SOLD && winner == null) phase = Phase.IDLE;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only server copies join the lookup set.
        if (f_58857_ instanceof ServerLevel server) {
            LOADED.add(this);
            // Mid-auction after a restart: call it off (refunding any bidder) as a
            // later server task.
            if (running()) {
                // Deferred to a later server task and checked again first, since by then the
                // podium may have been removed or the state changed; cancel refunds the saved
                // leader.
                server.m_7654_().execute(() -> {
                    if (!m_58901_() && running()) cancel(server, false);
                });
            }
        }
    }

    @Override
    public void m_7651_() {
        // Drops this podium from the lookup set and hides its bar, so no player keeps seeing it.
        super.m_7651_();
        LOADED.remove(this);
        hideBar();
    }
}
