package uk.co.jalsatra.auction.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.IEventBus;

import uk.co.jalsatra.auction.net.AuctionNetwork;

/** Dispatches the two server messages to whichever screen is right for them. */
public final class AuctionClient {

    private AuctionClient() {
    }

    public static void init(IEventBus modBus) {
    }

    public static void openSettings(AuctionNetwork.SettingsMessage msg) {
        Minecraft.m_91087_().m_91152_(new SettingsScreen(msg));
    }

    public static void status(AuctionNetwork.StatusMessage msg) {
        Minecraft mc = Minecraft.m_91087_();
        // An open message always replaces the current screen with a fresh bid screen.
        if (msg.open()) {
            mc.m_91152_(new BidScreen(msg));
        } else if (mc.f_91080_ instanceof BidScreen screen && screen.pos().equals(msg.pos())) {
            screen.update(msg);
        }
        // Otherwise only a bid screen for the same podium is updated.
    }
}
