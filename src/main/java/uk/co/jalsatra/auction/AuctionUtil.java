package uk.co.jalsatra.auction;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;

import uk.co.jalsatra.currency.api.CurrencyApi;

/** Small helpers for money, chat output and screen text. */
public final class AuctionUtil {

    private AuctionUtil() {
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw error(...) inside
     * command handlers.
     */
    public static CommandSyntaxException error(String message) {
        return new SimpleCommandExceptionType(Component.m_237113_(message)).create();
    }

    /** Format an amount in pence as a price. */
    public static String money(long pence) {
        return CurrencyApi.format(pence);
    }

    /** Show a big centre-screen title, fading in, holding and fading out. */
    public static void title(Collection<ServerPlayer> players, Component title, Component subtitle,
                             int fadeIn, int stay, int fadeOut) {
        // The timing packet goes first and the subtitle goes before the title, so both are set
        // when the title appears.
        for (ServerPlayer p : players) {
            p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(fadeIn, stay, fadeOut));
            p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
            p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
        }
    }

    /** Update the "action bar" text just above the hotbar. */
    public static void actionBar(Collection<ServerPlayer> players, Component text) {
        for (ServerPlayer p : players) {
            p.m_5661_(text, true);
        }
    }

    /**
     * The suggested next bids — the very next one, then a small jump and a big one
     * — with anything above the maximum bid left out.
     */
    public static Set<Long> suggestions(long minNext, long step) {
        // A LinkedHashSet keeps this order and drops repeats. With minNext 60 and step 10 this
        // gives 60, 110 and 160. If minNext is already above MAX_BID, the set is empty.
        Set<Long> out = new LinkedHashSet<>();
        out.add(minNext);
        out.add(minNext + Math.max(50, step * 2));
        out.add(minNext + Math.max(100, step * 5));
        out.removeIf(amount -> amount > UnitSettings.MAX_BID);
        return out;
    }

    /**
     * A chat line of one-click bid buttons, followed by a hint to type
     * {@code /bid <amount>}.
     */
    public static MutableComponent bidButtons(long minNext, long step) {
        MutableComponent line = Component.m_237113_("  Click to bid: ").m_130940_(ChatFormatting.GRAY);
        for (long amount : suggestions(minNext, step)) {
            // Each button runs /bid with the amount and a p suffix, marking the number as pence.
            line.m_7220_(Component.m_237113_("[" + money(amount) + "]").m_130938_(style -> style
                    .m_131140_(ChatFormatting.GREEN)
                    .m_131136_(true)
                    .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/bid " + amount + "p"))
                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("Bid " + money(amount))))));
            line.m_7220_(Component.m_237113_(" "));
        }
        // The typed-command hint comes after the buttons, so it still shows when the suggestion
        // set is empty.
        return line.m_7220_(Component.m_237113_("or /bid <amount>").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
