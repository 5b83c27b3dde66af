package uk.co.jalsatra.auction;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;

import uk.co.jalsatra.auction.block.PodiumBlockEntity;

/** A fresh stand-in server with the mod loaded, driven by console lines as a person types them. */
final class Host {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Main main;
    private int seen;

    Host(Path gameDir) {
        main = new Main(gameDir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        for (String line : lines) main.run(line);
        String all = bytes.toString(StandardCharsets.UTF_8);
        String out = all.substring(seen);
        seen = all.length();
        return out;
    }

    ServerLevel level() {
        return main.server().m_129783_();
    }

    ServerPlayer player(String name) {
        return main.server().m_6846_().m_11255_(name);
    }

    /** The podium at 0 64 0, where the tests place it. */
    PodiumBlockEntity podium() {
        return (PodiumBlockEntity) level().m_7702_(new BlockPos(0, 64, 0));
    }

    /** The chests and barrels inside the podium's unit, as console coordinates. */
    List<String> containers() {
        return podium().shape().inside().stream().filter(p -> level().m_7702_(p) instanceof Container)
                .map(p -> p.x() + " " + p.y() + " " + p.z()).toList();
    }
}
