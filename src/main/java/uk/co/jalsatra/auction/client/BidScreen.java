/*
 * Shows a shopper the live auction from the latest status message and sends bids for the podium in
 * that message. Controls are built from the current status: suggested-amount buttons, a free-text
 * amount box with a Bid button, and Close. All the bid controls are enabled only while canBid()
 * holds. update() swaps in a newer status and rebuilds the controls only when bidding
 * availability, the minimum next bid or the balance changes. The text typed in the box is kept in
 * a field, so it survives a rebuild. Rendering draws the panel, text for the current phase, the
 * wallet line, a hint, and any parse error on top of the widgets.
 */
package uk.co.jalsatra.auction.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import uk.co.jalsatra.auction.AuctionUtil;
import uk.co.jalsatra.auction.net.AuctionNetwork;
import uk.co.jalsatra.currency.api.CurrencyApi;

/** The shopper's bidding panel: live auction status plus one-tap bids. */
public final class BidScreen extends Screen {

    /**
     * Fill and border colours for the panel; W and H are its size and are used to centre it.
     */
    private static final int PANEL = 0xE0181410;
    private static final int EDGE = 0xFFD8A030;
    private static final int W = 270;
    private static final int H = 150;

    /**
     * Replaced by update(); everything drawn and every bid sent reads from this status.
     */
    private AuctionNetwork.StatusMessage s;
    /**
     * Re-seeds the amount box when the controls are rebuilt, so typed text is not lost.
     */
    private String custom = "";
    /**
     * Set when a typed amount fails to parse; cleared when any bid is sent.
     */
    private String error = "";
    private int left;
    private int top;

    public BidScreen(AuctionNetwork.StatusMessage status) {
        super(Component.m_237113_(status.name()));
        this.s = status;
    }

    public BlockPos pos() {
        return s.pos();
    }

    /** Fresh status from the server; rebuild only when the bid controls could change. */
    public void update(AuctionNetwork.StatusMessage status) {
        AuctionNetwork.StatusMessage old = s;
        boolean wasOpen = canBid();
        this.s = status;
        // Other changes, such as the timer or the leader's name, only affect drawn text, so the
        // widgets and their focus stay as they are.
        if (wasOpen != canBid() || old.minNext() != status.minNext() || old.balance() != status.balance()) {
            m_232761_();
        }
    }

    private boolean canBid() {
        // No bidding while you already lead.
        return "BIDDING".equals(s.phase()) && !s.youLead() && s.inRange();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        left = (f_96543_ - W) / 2;
        // A top margin of at least 4 keeps the title visible on short windows: a height of 140
        // gives (140-150)/2 = -5, which is raised to 4.
        top = Math.max(4, (f_96544_ - H) / 2);
        int y = top + 92;
        int x = left + 8;

        boolean open = canBid();
        // Each suggested amount becomes a 60-pixel button, placed 64 pixels to the right of the
        // previous one.
        for (long amount : AuctionUtil.suggestions(s.minNext(), s.step())) {
            Button b = Button.m_253074_(Component.m_237113_(AuctionUtil.money(amount)),
                            btn -> send(amount))
                    .m_252987_(x, y, 60, 20).m_253136_();
            // Only amounts the wallet covers.
            b.f_93623_ = open && amount <= s.balance();
            m_142416_(b);
            x += 64;
        }

        EditBox box = new EditBox(f_96547_, left + 8, y + 26, 100, 18, Component.m_237113_("Amount"));
        box.m_94199_(12);
        box.m_94144_(custom);
        box.m_257771_(Component.m_237113_("e.g. \u00a32.50").m_130940_(ChatFormatting.DARK_GRAY));
        box.m_94151_(t -> custom = t);
        box.f_93623_ = open;
        m_142416_(box);

        Button bid = Button.m_253074_(Component.m_237113_("Bid").m_130940_(ChatFormatting.GREEN),
                        btn -> {
                            try {
                                // A typed amount that fails to parse shows the parser's message
                                // instead of being sent; a good amount goes through send(), which
                                // clears any old error.
                                send(CurrencyApi.parse(custom));
                            } catch (IllegalArgumentException e) {
                                error = e.getMessage();
                            }
                        })
                .m_252987_(left + 112, y + 25, 50, 20).m_253136_();
        bid.f_93623_ = open;
        m_142416_(bid);

        m_142416_(Button.m_253074_(Component.m_237113_("Close"), btn -> m_7379_())
                .m_252987_(left + W - 58, y + 25, 50, 20).m_253136_());
    }

    /**
     * The amount is in pence; the screen only requests the bid and waits for the next status to
     * show the result.
     */
    private void send(long pence) {
        error = "";
        AuctionNetwork.CHANNEL.sendToServer(new AuctionNetwork.BidMessage(s.pos(), pence));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280509_(left, top, left + W, top + H, PANEL);
        g.m_280637_(left, top, W, H, EDGE);
        g.m_280653_(f_96547_, Component.m_237113_(s.name()).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                f_96543_ / 2, top + 8, 0xFFFFFF);

        int x = left + 8;
        int y = top + 26;
        // Phase names are matched as literal strings; any phase not listed falls to the default
        // "not up for auction" text.
        switch (s.phase()) {
            case "VIEWING" -> {
                line(g, x, y, s.peek() ? "Viewing: have a good look through the door." : "Get ready...", 0xFFFF80);
                line(g, x, y + 12, "Bidding opens in " + s.secondsLeft() + "s, starting at "
                        + AuctionUtil.money(s.minNext()) + ".", 0xC0C0C0);
            }
            case "BIDDING" -> {
                if (s.leader().isEmpty()) {
                    line(g, x, y, "No bids yet. Who'll start at " + AuctionUtil.money(s.minNext()) + "?", 0x80FF80);
                } else {
                    g.m_280430_(f_96547_, Component.m_237113_("Highest bid: ").m_130940_(ChatFormatting.GRAY)
                            .m_7220_(Component.m_237113_(AuctionUtil.money(s.bid())).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD))
                            .m_7220_(Component.m_237113_(" (" + (s.youLead() ? "you!" : s.leader()) + ")")
                                    .m_130940_(s.youLead() ? ChatFormatting.GREEN : ChatFormatting.AQUA)),
                            x, y, 0xFFFFFF);
                }
                // The countdown text turns red at 3 seconds or fewer.
                line(g, x, y + 12, s.secondsLeft() + "s left"
                        + (s.leader().isEmpty() ? " for an opening bid." : " unless someone bids more."),
                        s.secondsLeft() <= 3 ? 0xFF6060 : 0xC0C0C0);
            }
            case "SOLD" -> line(g, x, y, "Sold to " + s.winner() + " for " + AuctionUtil.money(s.paid()) + ".", 0xFFD040);
            default -> line(g, x, y, "Not up for auction yet. Wait for the teacher to start it.", 0xC0C0C0);
        }

        // While you lead, your bid is shown separately as held, alongside the wallet balance.
        line(g, x, y + 30, "Your wallet: " + AuctionUtil.money(s.balance())
                + (s.youLead() ? " (plus " + AuctionUtil.money(s.bid()) + " held for your bid)" : ""), 0xFFFFFF);

        // Being out of range only matters during BIDDING. For example, in VIEWING while far away,
        // the hint is empty unless you lead.
        String hint = s.inRange() || !"BIDDING".equals(s.phase()) ? (s.youLead() ? "You're winning! Wait and see if anyone bids more." : "")
                : "You're too far away to bid. Get closer!";
        if (!hint.isEmpty()) {
            // Green for the winning hint, red for the too-far-away warning.
            line(g, x, y + 44, hint, s.youLead() ? 0x80FF80 : 0xFF8080);
        }

        // Widgets are drawn after the status text, and the error after the widgets, so the error
        // appears on top near the bottom edge.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        if (!error.isEmpty()) {
            line(g, x, top + H - 10, error, 0xFF6060);
        }
    }

    private void line(GuiGraphics g, int x, int y, String text, int colour) {
        g.m_280488_(f_96547_, text, x, y, colour);
    }
}
