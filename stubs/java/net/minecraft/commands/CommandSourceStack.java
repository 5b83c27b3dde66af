// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command, where, and at what
// permission level. The console is level 4 at the spawn.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {

    private final MinecraftServer server;
    private final ServerPlayer player;

    /** A player's source, or the console's when player is null. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer m_230896_() {
        return player;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new SimpleCommandExceptionType(Component.m_237113_("A player is required to run this command here")).create();
        return player;
    }

    public ServerLevel m_81372_() {
        return server.m_129783_();
    }

    public Vec3 m_81371_() {
        return player == null ? new Vec3(0, 64, 0) : player.m_20182_();
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public boolean m_6761_(int level) {
        return (player == null ? 4 : player.permissionLevel()) >= level;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored here; in Minecraft a true value also relays the message to
        // other operators.
        send(message.get());
    }

    public void m_81352_(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player != null) player.m_213846_(message);
        else server.out.println("[console] " + ServerPlayer.render(message));
    }
}
