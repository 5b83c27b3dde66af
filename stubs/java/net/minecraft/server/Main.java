// Stand-in host's launcher and console: loads the mod as Forge does, starts the integrated server
// with its game folder (run/ unless given), and reads one console line at a time from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import uk.co.jalsatra.currency.api.CurrencyApi;

/**
 * Minecraft's own server Main starts a dedicated server from command-line options; this one loads
 * the mod, starts an in-process server and runs console lines through run.
 */
public final class Main {

    private final MinecraftServer server;
    private final PrintStream out;

    public Main(Path gameDir, PrintStream out) {
        this.out = out;
        ModLoader.load(out);
        server = new MinecraftServer(gameDir, out);
    }

    public static void main(String[] args) throws IOException {
        Main console = new Main(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && console.run(line); ) {
            System.out.flush();
        }
    }

    public MinecraftServer server() {
        return server;
    }

    /** Runs one console line; false once it says quit. */
    public boolean run(String line) {
        String[] w = line.trim().split(" +");
        ServerLevel level = server.m_129783_();
        try {
            switch (w[0]) {
                case "", "#" -> { }
                case "quit" -> {
                    return false;
                }
                case "join" -> {
                    if (server.m_6846_().m_11255_(w[1]) != null) throw new IllegalArgumentException(w[1] + " is already here");
                    // A trailing op gives permission level 2, otherwise 0, which
                    // CommandSourceStack compares against each command's required level.
                    server.m_6846_().m_11314_().add(new ServerPlayer(server, w[1], w.length > 2 && w[2].equals("op") ? 2 : 0));
                    out.println("[host] " + w[1] + " joined at 0 64 0");
                }
                case "tick" -> {
                    for (int n = Integer.parseInt(w[1]); n > 0; n--) server.m_5705_();
                }
                case "restart" -> {
                    level.restart();
                    out.println("[host] block entities saved and loaded again");
                }
                case "give" -> {
                    ServerPlayer p = player(w[1]);
                    CurrencyApi.depositOffline(server, p.m_20148_(), CurrencyApi.parse(w[2]));
                    out.println("[host] " + w[1] + " has " + CurrencyApi.format(CurrencyApi.getBalance(p)));
                }
                case "blocks" -> {
                    Map<String, Integer> counts = new TreeMap<>();
                    BlockPos a = pos(w, 1), b = pos(w, 4);
                    for (int x = Math.min(a.x(), b.x()); x <= Math.max(a.x(), b.x()); x++)
                        for (int y = Math.min(a.y(), b.y()); y <= Math.max(a.y(), b.y()); y++)
                            for (int z = Math.min(a.z(), b.z()); z <= Math.max(a.z(), b.z()); z++)
                                counts.merge(level.m_8055_(new BlockPos(x, y, z)).toString(), 1, Integer::sum);
                    counts.forEach((state, n) -> out.println("[host] " + n + " " + state));
                }
                default -> {
                    if (w[0].startsWith("/")) server.m_129892_().m_230957_(new CommandSourceStack(server, null), line.trim());
                    else act(player(w[0]), w, line.trim());
                }
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            out.println("? couldn't read \"" + line.trim() + "\": the README lists the console's lines");
        } catch (IllegalArgumentException | IllegalStateException e) {
            out.println("? " + e.getMessage());
        }
        return true;
    }

    private ServerPlayer player(String name) {
        ServerPlayer p = server.m_6846_().m_11255_(name);
        if (p == null) throw new IllegalArgumentException("nobody called " + name + " has joined");
        return p;
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private void act(ServerPlayer p, String[] w, String line) {
        ServerLevel level = p.m_284548_();
        if (w[1].startsWith("/")) {
            server.m_129892_().m_230957_(new CommandSourceStack(server, p), line.split(" +", 2)[1]);
            return;
        }
        switch (w[1]) {
            case "at" -> p.m_6034_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "place" -> {
                if (!(ForgeRegistries.ITEMS.getValue(new ResourceLocation(w[2])) instanceof BlockItem item)) {
                    throw new IllegalArgumentException(w[2] + " isn't a block item");
                }
                Direction looking = Direction.m_122402_(w[6]);
                if (looking == null || looking.y != 0) throw new IllegalArgumentException("look north, south, east or west");
                BlockPos pos = pos(w, 3);
                Block block = item.m_40614_();
                BlockState state = block.m_5573_(new BlockPlaceContext(level, p, pos, looking));
                level.m_7731_(pos, state, 3);
                block.m_6402_(level, pos, state, p, new ItemStack(item));
            }
            case "use" -> {
                BlockPos pos = pos(w, 2);
                p.m_20260_(w.length > 5 && w[5].equals("sneak"));
                // Forge's post returns true when a listener cancels the event, and then the
                // block's own use is skipped.
                if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, pos))) {
                    BlockState state = level.m_8055_(pos);
                    state.m_60734_().m_6227_(state, level, pos, p, InteractionHand.MAIN_HAND,
                            new BlockHitResult(pos.m_252807_(), Direction.UP, pos, false));
                }
                p.m_20260_(false);
            }
            case "break" -> {
                BlockPos pos = pos(w, 2);
                BlockState state = level.m_8055_(pos);
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, p))) {
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    p.show("broke " + state + " at " + pos.m_123344_());
                }
            }
            case "screen" -> {
                for (ServerBossEvent bar : p.bossBars) {
                    p.show("boss bar: " + bar.m_18861_().getString() + " (" + Math.round(bar.m_142717_() * 100) + "%)");
                }
                Screen screen = p.client.f_91080_;
                if (screen == null) {
                    p.show("screen: none");
                    return;
                }
                GuiGraphics g = new GuiGraphics();
                p.client.run(() -> screen.m_88315_(g, 0, 0, 0));
                p.show("screen: " + screen.m_96636_().getString());
                g.text().forEach(t -> p.show("  " + t));
            }
            case "click" -> {
                String label = line.split(" +", 3)[2];
                AbstractWidget button = widgets(p).stream().filter(b -> !(b instanceof EditBox)
                        && b.m_6035_().getString().equals(label)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no button labelled " + label + " on " + w[0] + "'s screen"));
                if (!button.f_93623_) throw new IllegalArgumentException(label + " is greyed out");
                // Clicks one pixel inside the widget's top-left corner, with mouse button 0.
                p.client.run(() -> button.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, 0));
            }
            case "type" -> {
                List<AbstractWidget> boxes = widgets(p).stream().filter(b -> b instanceof EditBox).toList();
                // Boxes are numbered from 1 in screen order, so type 1 picks the first EditBox.
                EditBox box = (EditBox) boxes.get(Integer.parseInt(w[2]) - 1);
                if (!box.f_93623_) throw new IllegalArgumentException("that box is greyed out");
                String[] parts = line.split(" +", 4);
                p.client.run(() -> {
                    // Clearing and then typing each character runs the filter and length limit per
                    // keystroke; a filter that rejects empty text leaves the old value in place
                    // before typing starts.
                    box.m_94144_("");
                    for (char c : (parts.length > 3 ? parts[3] : "").toCharArray()) box.m_5534_(c, 0);
                });
            }
            default -> throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    private static List<AbstractWidget> widgets(ServerPlayer p) {
        if (p.client.f_91080_ == null) throw new IllegalArgumentException(p.m_36316_().getName() + " has no screen open");
        return p.client.f_91080_.widgets();
    }
}
