// Stand-in for Minecraft 1.20.1's integrated server: one level, the players, the commands and a
// task queue. Starting posts RegisterCommandsEvent, PermissionGatherEvent.Nodes and
// ServerStartingEvent on the game bus; each tick runs the queued tasks, then the level.
package net.minecraft.server;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;

/**
 * Unlike Minecraft's server, this stub takes a PrintStream and, while being constructed, posts the
 * command, permission and server-starting events itself.
 */
public class MinecraftServer {

    public final PrintStream out;
    private final ServerLevel level;
    private final PlayerList players = new PlayerList();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public MinecraftServer(Path gameDir, PrintStream out) {
        this.out = out;
        FMLPaths.loadAbsolutePaths(gameDir);
        level = new ServerLevel(this, 0L);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        commands.m_82094_().getRoot().children.forEach(c -> out.println("[host] command /" + c.getName()));
        PermissionGatherEvent.Nodes nodes = new PermissionGatherEvent.Nodes();
        MinecraftForge.EVENT_BUS.post(nodes);
        nodes.getNodes().forEach(n -> out.println("[host] permission node " + n.getNodeName()
                + ": " + n.getReadableName().getString()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    public ServerLevel m_129783_() {
        return level;
    }

    public PlayerList m_6846_() {
        return players;
    }

    public Commands m_129892_() {
        return commands;
    }

    public int m_129921_() {
        return tickCount;
    }

    /**
     * Always queues the task for the next m_5705_, where Minecraft runs it at once when called on
     * the server thread.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void m_5705_() {
        tickCount++;
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        level.m_8793_();
    }
}
