/*
 * Defines one Forge SimpleChannel and the four message records it carries, each with an encode and
 * a static decode that must read fields in the same order and types. StatusMessage only travels to
 * the client and is handed to AuctionClient. SettingsMessage goes both ways: from the server it
 * opens the settings screen, and from a manager's client it saves settings. BidMessage and
 * ActionMessage come from the screens and run on the server. Each handler queues its work on the
 * main thread through enqueueWork, and settings and actions from clients pass through managed(),
 * which drops them for anyone who may not manage auctions.
 */
package uk.co.jalsatra.auction.net;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import uk.co.jalsatra.auction.Appraiser;
import uk.co.jalsatra.auction.AuctionCommand;
import uk.co.jalsatra.auction.AuctionPermissions;
import uk.co.jalsatra.auction.PcaAuction;
import uk.co.jalsatra.auction.UnitSettings;
import uk.co.jalsatra.auction.block.PodiumBlockEntity;
import uk.co.jalsatra.auction.client.AuctionClient;

/**
 * The mod's channel: the settings and bid screens' contents from the server, and settings, unit
 * actions and bids from the screens.
 */
public final class AuctionNetwork {

    /**
     * Client and server both accept only this exact string, so a peer with a different version is
     * refused; it must change whenever any message's field layout changes.
     */
    private static final String VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(PcaAuction.MODID, "main"), () -> VERSION, VERSION::equals, VERSION::equals);

    /** One player's view of an auction; {@code open} opens a bid screen rather than updating one. */
    public record StatusMessage(BlockPos pos, boolean open, String name, String phase, long bid, String leader,
                                int secondsLeft, long minNext, long step, long balance, boolean youLead,
                                String winner, long paid, boolean peek, boolean inRange) {

        /**
         * The buffer carries no field names, so this write order must match decode's read order
         * one to one; adding a field means adding it at the same place in both.
         */
        void encode(FriendlyByteBuf buf) {
            buf.m_130064_(pos);
            buf.writeBoolean(open);
            buf.m_130070_(name);
            buf.m_130070_(phase);
            buf.writeLong(bid);
            buf.m_130070_(leader);
            buf.m_130130_(secondsLeft);
            buf.writeLong(minNext);
            buf.writeLong(step);
            buf.writeLong(balance);
            buf.writeBoolean(youLead);
            buf.m_130070_(winner);
            buf.writeLong(paid);
            buf.writeBoolean(peek);
            buf.writeBoolean(inRange);
        }

        /**
         * Constructor arguments are read in the order encode wrote them, which is also the
         * record's component order.
         */
        static StatusMessage decode(FriendlyByteBuf buf) {
            return new StatusMessage(buf.m_130135_(), buf.readBoolean(), buf.m_130277_(), buf.m_130277_(),
                    buf.readLong(), buf.m_130277_(), buf.m_130242_(), buf.readLong(), buf.readLong(),
                    buf.readLong(), buf.readBoolean(), buf.m_130277_(), buf.readLong(), buf.readBoolean(),
                    buf.readBoolean());
        }
    }

    /**
     * A unit's settings: to the client with its status line, worth and whether it is running; back
     * to the server with only the settings.
     */
    public record SettingsMessage(BlockPos pos, CompoundTag settings, String info, long value, boolean running) {

        /**
         * The settings travel as the same compound tag that UnitSettings saves and loads, so new
         * settings fields cross the wire without any change here.
         */
        void encode(FriendlyByteBuf buf) {
            buf.m_130064_(pos);
            buf.m_130079_(settings);
            buf.m_130070_(info);
            buf.writeLong(value);
            buf.writeBoolean(running);
        }

        /**
         * Reads pos, settings, info, value, running, matching encode.
         */
        static SettingsMessage decode(FriendlyByteBuf buf) {
            return new SettingsMessage(buf.m_130135_(), buf.m_130260_(), buf.m_130277_(), buf.readLong(),
                    buf.readBoolean());
        }
    }

    /**
     * A bid from the bid screen for the podium at pos, in pence; the server runs it through the
     * podium's own bid checks, so the amount here is only a request.
     */
    public record BidMessage(BlockPos pos, long pence) {

        void encode(FriendlyByteBuf buf) {
            buf.m_130064_(pos);
            buf.writeLong(pence);
        }

        static BidMessage decode(FriendlyByteBuf buf) {
            return new BidMessage(buf.m_130135_(), buf.readLong());
        }
    }

    /**
     * An action word from the settings screen's buttons; it is run through AuctionCommand.act, so
     * it accepts exactly the words /auction does.
     */
    public record ActionMessage(BlockPos pos, String action) {

        void encode(FriendlyByteBuf buf) {
            buf.m_130064_(pos);
            buf.m_130070_(action);
        }

        static ActionMessage decode(FriendlyByteBuf buf) {
            return new ActionMessage(buf.m_130135_(), buf.m_130277_());
        }
    }

    private AuctionNetwork() {
    }

    /**
     * Ids are handed out in call order, 0 to 3, so both sides must register the same messages in
     * the same order; the last call uses id without incrementing because nothing follows it.
     */
    public static void register() {
        int id = 0;
        CHANNEL.registerMessage(id++, StatusMessage.class, StatusMessage::encode, StatusMessage::decode,
                AuctionNetwork::onStatus);
        CHANNEL.registerMessage(id++, SettingsMessage.class, SettingsMessage::encode, SettingsMessage::decode,
                AuctionNetwork::onSettings);
        CHANNEL.registerMessage(id++, BidMessage.class, BidMessage::encode, BidMessage::decode,
                AuctionNetwork::onBid);
        CHANNEL.registerMessage(id, ActionMessage.class, ActionMessage::encode, ActionMessage::decode,
                AuctionNetwork::onAction);
    }

    /** Opens the settings screen on a manager's client. */
    public static void openSettings(ServerPlayer player, PodiumBlockEntity podium) {
        // Sends the saved settings with describe()'s text, the appraised total of everything
        // inside the unit and the running flag for the screen to show; when the message comes
        // back, onSettings reads only pos and settings.
        ServerLevel level = (ServerLevel) podium.m_58904_();
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SettingsMessage(podium.m_58899_(),
                podium.settings().save(), podium.describe(),
                Appraiser.appraise(level, podium.shape().inside()).total(), podium.running()));
    }

    /**
     * open = true asks the client to open a bid screen; false only refreshes one that is already
     * showing.
     */
    public static void sendStatus(ServerPlayer player, PodiumBlockEntity podium, boolean open) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), podium.status(player, open));
    }

    private static void onStatus(StatusMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor keeps the client-only AuctionClient call from running on a dedicated
        // server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> AuctionClient.status(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static void onSettings(SettingsMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // The sender is null when the message came from the server, which is how the queued work
        // below tells the two directions apart.
        ServerPlayer player = ctx.get().getSender();
        ctx.get().enqueueWork(() -> {
            // From the server it opens the screen; from a client it saves.
            if (player == null) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> AuctionClient.openSettings(msg));
                return;
            }
            // A non-manager or a position without a podium gives null, and the settings are
            // dropped without a word; setSettings may refuse with a sentence, which is shown in
            // red.
            PodiumBlockEntity podium = managed(player, msg.pos());
            String refused = podium == null ? null : podium.setSettings(UnitSettings.load(msg.settings()));
            if (refused != null) tell(player, "!" + refused);
        });
        ctx.get().setPacketHandled(true);
    }

    private static void onAction(ActionMessage msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        ctx.get().enqueueWork(() -> {
            // Unlike settings, every answer from act() is sent back, so the screen's user sees
            // success in green as well as failure in red.
            PodiumBlockEntity podium = managed(player, msg.pos());
            if (podium != null) tell(player, AuctionCommand.act(podium, msg.action()));
        });
        ctx.get().setPacketHandled(true);
    }

    private static void onBid(BidMessage msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        ctx.get().enqueueWork(() -> {
            // Bids need no manager check, but pos must still hold a podium; every other check is
            // left to the podium's bid.
            if (player.m_284548_().m_7702_(msg.pos()) instanceof PodiumBlockEntity podium) {
                String refused = podium.bid(player, msg.pence());
                if (refused != null) tell(player, "!" + refused);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /** The podium there, when this player may manage it. */
    @Nullable
    private static PodiumBlockEntity managed(ServerPlayer player, BlockPos pos) {
        // && binds before ?:, so the podium pattern variable is used only once both tests have
        // passed.
        return AuctionPermissions.canManage(player)
                && player.m_284548_().m_7702_(pos) instanceof PodiumBlockEntity podium ? podium : null;
    }

    /** A leading "!" marks a failure; it is dropped before the text is shown in red. */
    private static void tell(ServerPlayer player, String answer) {
        // For example, "!Unit 1 isn't being auctioned." arrives red as "Unit 1 isn't being
        // auctioned."; anything without the mark is green.
        boolean failed = answer.startsWith("!");
        player.m_5661_(Component.m_237113_(failed ? answer.substring(1) : answer)
                .m_130940_(failed ? ChatFormatting.RED : ChatFormatting.GREEN), false);
    }
}
