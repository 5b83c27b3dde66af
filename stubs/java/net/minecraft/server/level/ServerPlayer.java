// Stand-in for Minecraft 1.20.1's ServerPlayer: a player on the stand-in host, with a connection,
// their own client, the boss bars shown to them, and what they receive printed as it arrives.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_;
    public final Minecraft client;
    public final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();
    public boolean spectator;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        super(server.m_129783_(), new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        this.f_8924_ = server;
        this.permissionLevel = permissionLevel;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        this.client = new Minecraft(this);
    }

    /** Chat text as the host prints it: a clickable part shows its command after it. */
    public static String render(Component c) {
        ClickEvent click = c.m_7383_().m_131182_();
        StringBuilder out = new StringBuilder(c.text());
        if (click != null) out.append("(").append(click.m_130623_()).append(")");
        c.m_7360_().forEach(s -> out.append(render(s)));
        return out.toString();
    }

    public void show(String line) {
        f_8924_.out.println("[" + m_36316_().getName() + "] " + line);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    public void m_5661_(Component message, boolean overlay) {
        show((overlay ? "actionbar: " : "chat: ") + render(message));
    }

    /** The stand-in host plays no sound. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    public int permissionLevel() {
        return permissionLevel;
    }

    @Override
    public boolean m_5833_() {
        return spectator;
    }
}
