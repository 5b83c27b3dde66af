/*
 * Lets a teacher edit a copy of a unit's settings, loaded from the server's SettingsMessage, and
 * sends it back along with podium action requests. The name and the two toggles write straight
 * into that copy. The numeric fields are kept as text and only parsed in save(). Save and every
 * other action except Cancel run save() first; act() then sends an ActionMessage and closes only
 * if that succeeded, so bad input keeps the screen open with its error shown. Auction buttons are
 * enabled from msg.running(): Sold! and Stop only while running, the rest only when stopped. Save,
 * Cancel and Remove are always enabled.
 */
package uk.co.jalsatra.auction.client;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import uk.co.jalsatra.auction.AuctionUtil;
import uk.co.jalsatra.auction.UnitSettings;
import uk.co.jalsatra.auction.net.AuctionNetwork;
import uk.co.jalsatra.currency.api.CurrencyApi;

/** The teacher's podium panel: every tunable of the unit plus the auction controls. */
public final class SettingsScreen extends Screen {

    private static final int PANEL = 0xE0181410;
    private static final int EDGE = 0xFFD8A030;
    private static final int HEIGHT = 236;
    /**
     * Shared by the widget layout and the label drawing, so each label lines up with its field
     * row.
     */
    private static final int ROW = 20;

    /**
     * Kept for the podium position, the running flag, the info line and the contents value drawn
     * below the fields.
     */
    private final AuctionNetwork.SettingsMessage msg;
    private final UnitSettings s;

    /**
     * Raw text for each numeric box, updated as the user types; the copy in s is only changed when
     * save() parses them.
     */
    private String viewText;
    private String startText;
    private String stepText;
    private String waitText;
    private String countdownText;
    private String rangeText;
    private String widthText;
    private String depthText;
    private String heightText;
    private String error = "";
    /**
     * Set by the first Remove click; only a later click while it is set sends the removal.
     */
    private boolean removeArmed;

    private int left;
    private int top;
    private int w;

    public SettingsScreen(AuctionNetwork.SettingsMessage msg) {
        super(Component.m_237113_("Auction Podium"));
        this.msg = msg;
        this.s = UnitSettings.load(msg.settings());
        viewText = Integer.toString(s.viewSeconds);
        startText = AuctionUtil.money(s.startBid);
        stepText = AuctionUtil.money(s.step);
        waitText = Integer.toString(s.openSeconds);
        countdownText = Integer.toString(s.countdown);
        rangeText = Integer.toString(s.range);
        widthText = Integer.toString(s.width);
        depthText = Integer.toString(s.depth);
        heightText = Integer.toString(s.height);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        // Never wider than 380, and narrower on small windows so 8 pixels stay free on each side.
        w = Math.min(380, f_96543_ - 16);
        left = (f_96543_ - w) / 2;
        top = Math.max(4, (f_96544_ - HEIGHT) / 2);
        // Fields start 120 pixels into the panel, leaving the left column for the labels drawn
        // during rendering.
        int x = left + 120;
        int y = top + 22;

        EditBox name = new EditBox(f_96547_, x, y, 140, 18, Component.m_237113_("Name"));
        name.m_94199_(24);
        name.m_94144_(s.name);
        name.m_94151_(t -> s.name = t);
        m_142416_(name);
        y += ROW;

        // The chosen value goes straight into s, so toggles need no parsing in save().
        m_142416_(CycleButton.m_168896_(Component.m_237113_("Random loot"), Component.m_237113_("The teacher fills it"))
                .m_168948_(s.random).m_168929_()
                .m_168936_(x, y - 1, 140, 20, Component.m_237113_("Contents"), (b, v) -> s.random = v));
        y += ROW;
        m_142416_(CycleButton.m_168896_(Component.m_237113_("Peek through the door"), Component.m_237113_("Blind (no peeking)"))
                .m_168948_(s.peek).m_168929_()
                .m_168936_(x, y - 1, 140, 20, Component.m_237113_("Viewing"), (b, v) -> s.peek = v));
        // The viewing-seconds box shares the Viewing row, to the right of the toggle.
        m_142416_(box(x + 146, y, 40, viewText, 3, "[0-9]*", t -> viewText = t));
        y += ROW;

        // Money boxes also accept £, p, dots and commas; CurrencyApi turns the text into pence in
        // save().
        m_142416_(box(x, y, 60, startText, 10, "[0-9.£p,]*", t -> startText = t));
        m_142416_(box(x + 146, y, 60, stepText, 10, "[0-9.£p,]*", t -> stepText = t));
        y += ROW;

        m_142416_(box(x, y, 40, waitText, 3, "[0-9]*", t -> waitText = t));
        m_142416_(box(x + 146, y, 40, countdownText, 2, "[0-9]*", t -> countdownText = t));
        y += ROW;

        m_142416_(box(x, y, 40, rangeText, 3, "[0-9]*", t -> rangeText = t));
        y += ROW;

        m_142416_(box(x, y, 30, widthText, 2, "[0-9]*", t -> widthText = t));
        m_142416_(box(x + 44, y, 30, depthText, 2, "[0-9]*", t -> depthText = t));
        m_142416_(box(x + 88, y, 30, heightText, 1, "[0-9]*", t -> heightText = t));
        // The extra 26 pixels leave room for the two info lines drawn during rendering. Here y
        // reaches top+188, while those lines sit at top+167 and top+179.
        y += ROW + 26;

        // Action rows: each action saves the settings first, then runs.
        int bw = (w - 16 - 20) / 6;
        // Twelve slots, laid out six per row by index. Remove (slot 9) is two columns wide, so the
        // empty pair at slot 10 leaves its column free and Cancel lands in the last column.
        String[][] actions = {
                {"start", "Start"}, {"hammer", "Sold!"}, {"stop", "Stop"},
                {"reset", "Reset"}, {"fill", "Refill"}, {"save", "Save"},
                {"open", "Open door"}, {"close", "Close door"}, {"build", "Rebuild"},
                {"remove", "Remove unit"}, {"", ""}, {"cancel", "Cancel"}
        };
        for (int i = 0; i < actions.length; i++) {
            String action = actions[i][0];
            // The blank slot gets no button, but its index still holds its place in the grid.
            if (action.isEmpty()) {
                continue;
            }
            Component label = switch (action) {
                case "save" -> Component.m_237113_("Save").m_130940_(ChatFormatting.GREEN);
                case "remove" -> Component.m_237113_("Remove unit").m_130940_(ChatFormatting.RED);
                default -> Component.m_237113_(actions[i][1]);
            };
            // With a panel width of 380, bw is (380-36)/6 = 57, so Remove is 57*2+4 = 118 pixels
            // and covers exactly two columns and the gap between them.
            int width = action.equals("remove") ? bw * 2 + 4 : bw;
            Button b = Button.m_253074_(label, btn -> {
                        switch (action) {
                            case "save" -> {
                                // The screen stays open when parsing fails, so the error can be
                                // read.
                                if (save()) {
                                    m_7379_();
                                }
                            }
                            case "cancel" -> m_7379_();
                            // Removal needs a second click.
                            case "remove" -> {
                                if (removeArmed) {
                                    act("remove");
                                } else {
                                    removeArmed = true;
                                    btn.m_93666_(Component.m_237113_("Sure? Click again").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
                                }
                            }
                            default -> act(action);
                        }
                    })
                    .m_252987_(left + 8 + (i % 6) * (bw + 4), y + (i / 6) * 22, width, 20)
                    .m_253136_();
            if (!action.equals("save") && !action.equals("cancel") && !action.equals("remove")) {
                // For example, while an auction runs only Sold! and Stop are enabled among these;
                // once it stops, they are disabled and Start, Reset, Refill and the door and
                // rebuild actions are enabled.
                b.f_93623_ = action.equals("hammer") || action.equals("stop") ? msg.running() : !msg.running();
            }
            m_142416_(b);
        }
    }

    private EditBox box(int x, int y, int width, String value, int length, String allowed, Consumer<String> responder) {
        EditBox box = new EditBox(f_96547_, x, y, width, 18, Component.m_237113_("Value"));
        box.m_94199_(length);
        // The whole text is tested with String.matches, so "[0-9]*" accepts only all-digit text,
        // including empty text.
        box.m_94153_(t -> t.matches(allowed));
        box.m_94144_(value);
        box.m_94151_(responder);
        return box;
    }

    /** Parse every field and push the settings to the server. */
    private boolean save() {
        try {
            // Empty text passes the box filters but fails here, which gives the single "Fill in
            // every number." message.
            s.viewSeconds = Integer.parseInt(viewText);
            s.openSeconds = Integer.parseInt(waitText);
            s.countdown = Integer.parseInt(countdownText);
            s.range = Integer.parseInt(rangeText);
            s.width = Integer.parseInt(widthText);
            s.depth = Integer.parseInt(depthText);
            s.height = Integer.parseInt(heightText);
        } catch (NumberFormatException e) {
            error = "Fill in every number.";
            return false;
        }
        try {
            // Money parsing errors show CurrencyApi's own message, unlike the generic one for
            // numbers.
            s.startBid = CurrencyApi.parse(startText);
            s.step = CurrencyApi.parse(stepText);
        } catch (IllegalArgumentException e) {
            error = e.getMessage();
            return false;
        }
        // Clamping happens after parsing, so limits come from UnitSettings and not from the box
        // filters.
        s.clamp();
        // Only the position and settings matter in this message; the remaining arguments are sent
        // empty.
        AuctionNetwork.CHANNEL.sendToServer(new AuctionNetwork.SettingsMessage(msg.pos(), s.save(), "", 0L, false));
        return true;
    }

    /**
     * Saving first means the server acts on the settings as they are shown. If saving fails,
     * nothing is sent and the screen stays open.
     */
    private void act(String action) {
        if (save()) {
            AuctionNetwork.CHANNEL.sendToServer(new AuctionNetwork.ActionMessage(msg.pos(), action));
            m_7379_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280509_(left, top, left + w, top + HEIGHT, PANEL);
        g.m_280637_(left, top, w, HEIGHT, EDGE);
        g.m_280653_(f_96547_, Component.m_237113_("Storage Unit Auction").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                f_96543_ / 2, top + 8, 0xFFFFFF);

        String[] labels = {"Unit name", "Contents", "Viewing", "Opening bid", "Wait for 1st bid",
                "Bid from within", "Size (w x d x h)"};
        for (int i = 0; i < labels.length; i++) {
            // Same ROW step and starting height as the fields built in m_7856_, offset by 5
            // pixels.
            g.m_280488_(f_96547_, labels[i], left + 8, top + 27 + i * ROW, 0xC0C0C0);
        }
        int x = left + 120;

        // Hints beside the fields, starting on the "Viewing" row.
        int gy = top + 27 + 2 * ROW;
        // Hint positions follow the field widths: this "s" sits at x+190, just past the viewing
        // box at x+146, which is 40 wide.
        g.m_280488_(f_96547_, "s", x + 190, gy, 0x909090);
        g.m_280488_(f_96547_, "up by", x + 68, gy + ROW, 0x909090);
        g.m_280488_(f_96547_, "s", x + 46, gy + 2 * ROW, 0x909090);
        g.m_280488_(f_96547_, "sold after", x + 86, gy + 2 * ROW, 0x909090);
        g.m_280488_(f_96547_, "s", x + 190, gy + 2 * ROW, 0x909090);
        g.m_280488_(f_96547_, "blocks (0: anywhere in the world)", x + 46, gy + 3 * ROW, 0x909090);
        g.m_280488_(f_96547_, "x", x + 35, gy + 4 * ROW, 0x909090);
        g.m_280488_(f_96547_, "x", x + 79, gy + 4 * ROW, 0x909090);
        g.m_280488_(f_96547_, "new size rebuilds it, empty", x + 124, gy + 4 * ROW, 0x909090);

        // Placed just below the seventh label row.
        int infoY = top + 27 + 7 * ROW;
        g.m_280430_(f_96547_, Component.m_237113_(msg.info()).m_130940_(ChatFormatting.YELLOW), left + 8, infoY, 0xFFFFFF);
        // A save error replaces the contents-value line instead of adding another line.
        g.m_280430_(f_96547_, error.isEmpty()
                        ? Component.m_237113_("What's inside is worth about " + AuctionUtil.money(msg.value()) + " (only you can see this).")
                        .m_130940_(ChatFormatting.GRAY)
                        : Component.m_237113_(error).m_130940_(ChatFormatting.RED),
                left + 8, infoY + 12, 0xFFFFFF);

        // Widgets are drawn last, over the panel and labels.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
