// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl: a player's connection. Of what it
// sends, the stand-in host shows the titles: a title shows with the subtitle sent before it.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {

    private final ServerPlayer player;
    private Component subtitle = Component.m_237119_();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) {
        if (packet instanceof ClientboundSetSubtitleTextPacket p) subtitle = p.text();
        if (packet instanceof ClientboundSetTitleTextPacket p) {
            player.show("title: " + p.text().getString() + " | " + subtitle.getString());
            subtitle = Component.m_237119_();
        }
    }
}
