/*
 * Registers the /auction and /bid chat commands and holds the unit-action dispatcher that they and
 * the settings screen share. /auction is open only to players AuctionPermissions.canManage
 * accepts. It finds the podium nearest the command's source and either describes it, runs one of
 * the ACTIONS through act(), or reloads values.json through Appraiser.load(). /bid is open to
 * anyone: it parses the amount as currency and hands the pence to the nearest running podium's
 * bid, turning any refusal sentence into a command error. act() returns chat text instead of
 * throwing and marks failures with a leading "!", which answer() strips before showing the text in
 * red.
 */
package uk.co.jalsatra.auction;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import uk.co.jalsatra.auction.block.PodiumBlockEntity;
import uk.co.jalsatra.currency.api.CurrencyApi;

/**
 * {@code /auction} for managers, acting on the nearest podium, and {@code /bid} for everyone at the
 * nearest running auction.
 */
public final class AuctionCommand {

    /** The unit actions, as /auction words and as the settings screen sends them. */
    private static final List<String> ACTIONS =
            List.of("start", "hammer", "stop", "reset", "fill", "open", "close", "build", "remove");
    /** The only actions that act while an auction runs. */
    private static final Set<String> WHILE_RUNNING = Set.of("hammer", "stop", "remove");

    private AuctionCommand() {
    }

    /**
     * Must be given the server's dispatcher before either command exists. Each action word gets
     * its own sub-command, and its handler captures that word and runs act() on whichever podium
     * is nearest when the command runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> auction = Commands.m_82127_("auction")
                .requires(AuctionPermissions::canManage)
                .executes(ctx -> {
                    // nearest() throws a command error when there is no podium, so the description
                    // below never sees null.
                    PodiumBlockEntity podium = nearest(ctx.getSource());
                    return answer(ctx.getSource(), podium.settings().name + ": " + podium.describe());
                });
        // Adding a word to ACTIONS adds /auction <word> with nothing else to change here; act()
        // must also have a case for it, or it answers "Unknown action".
        for (String action : ACTIONS) {
            auction.then(Commands.m_82127_(action)
                    .executes(ctx -> answer(ctx.getSource(), act(nearest(ctx.getSource()), action))));
        }
        // Appraiser.load returns null when the file read cleanly and a problem sentence otherwise;
        // the "!" sends that sentence down answer's red failure branch.
        auction.then(Commands.m_82127_("values").then(Commands.m_82127_("reload").executes(ctx -> {
            String problem = Appraiser.load();
            return answer(ctx.getSource(), problem == null ? "values.json read cleanly." : "!" + problem);
        })));
        dispatcher.register(auction);

        // A greedy string, so £2.50 and 60p reach the currency parser whole.
        dispatcher.register(Commands.m_82127_("bid")
                .then(Commands.m_82129_("amount", StringArgumentType.greedyString()).executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    long pence;
                    try {
                        // CurrencyApi.parse reports a bad amount with IllegalArgumentException,
                        // and its message becomes the command error, e.g. "lots" isn't an amount.
                        pence = CurrencyApi.parse(StringArgumentType.getString(ctx, "amount"));
                    } catch (IllegalArgumentException e) {
                        throw AuctionUtil.error(e.getMessage());
                    }
                    // Uses the running-podium lookup, not the plain nearest() that /auction uses;
                    // null means no podium qualified.
                    PodiumBlockEntity podium = PodiumBlockEntity.nearestRunning(player);
                    if (podium == null) throw AuctionUtil.error("There's no auction running.");
                    // bid returns null when it accepts and a refusal sentence otherwise; an
                    // accepted bid sends no chat from here.
                    String refused = podium.bid(player, pence);
                    if (refused != null) throw AuctionUtil.error(refused);
                    return 1;
                })));
    }

    /**
     * Shared by every /auction branch, so each one fails with the same message when no podium is
     * found near the source's position.
     */
    private static PodiumBlockEntity nearest(CommandSourceStack source) throws CommandSyntaxException {
        PodiumBlockEntity podium = PodiumBlockEntity.nearest(source.m_81372_(), source.m_81371_());
        if (podium == null) throw AuctionUtil.error("There's no auction podium here. Place one first.");
        return podium;
    }

    /** Sends an answer from act(): a leading "!" marks a failure, shown in red without it. */
    private static int answer(CommandSourceStack source, String answer) {
        // Returns 0 on failure and 1 on success, e.g. "!Unit 1 isn't being auctioned." shows in
        // red as "Unit 1 isn't being auctioned." and the command counts 0.
        if (answer.startsWith("!")) {
            source.m_81352_(Component.m_237113_(answer.substring(1)).m_130940_(ChatFormatting.RED));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_(answer).m_130940_(ChatFormatting.GREEN), true);
        return 1;
    }

    /**
     * Runs a unit action, for /auction and the settings screen's buttons.
     *
     * @return the chat answer, with "!" first when it failed
     */
    public static String act(PodiumBlockEntity podium, String action) {
        ServerLevel level = (ServerLevel) podium.m_58904_();
        String name = podium.settings().name;
        // The three guards run in order before the switch. With no unit, only build passes. While
        // running, only hammer, stop and remove pass. When idle, hammer and stop are refused. So
        // start during an auction gets the "Stop it first" answer and never reaches podium.start.
        if (podium.gone() && !action.equals("build")) {
            return "!" + name + " has no unit. Press Rebuild (or /auction build) first.";
        }
        if (podium.running() && !WHILE_RUNNING.contains(action)) {
            return "!" + name + "'s auction is running. Stop it first (/auction stop).";
        }
        if (!podium.running() && (action.equals("hammer") || action.equals("stop"))) {
            return "!" + name + " isn't being auctioned.";
        }
        // Words from the network reach here as well, but an unknown word is only answered by
        // default when the podium has a unit and is idle; otherwise a guard above answers first.
        return switch (action) {
            case "start" -> {
                String refused = podium.start(level);
                yield refused == null ? name + "'s auction has started." : "!" + refused;
            }
            // Yields the podium's own answer text unchanged, so any "!" it adds still marks a
            // failure.
            case "hammer" -> podium.hammer(level);
            case "stop" -> {
                podium.cancel(level, true);
                yield "The auction for " + name + " is called off.";
            }
            case "reset" -> {
                podium.reset(level);
                yield name + " is ready for the next auction.";
            }
            case "fill" -> {
                podium.fill(level);
                yield name + " is refilled with random loot.";
            }
            case "open" -> {
                podium.openForTeacher(level);
                yield name + "'s door is open for filling.";
            }
            case "close" -> {
                podium.closeDoor(level);
                yield name + "'s door is closed.";
            }
            case "build" -> {
                podium.build(level);
                yield name + " is rebuilt.";
            }
            case "remove" -> {
                podium.removeUnit(level);
                yield name + "'s unit is removed.";
            }
            default -> "!Unknown action: " + action;
        };
    }
}
