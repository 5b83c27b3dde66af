// Stand-in for Forge's SimpleChannel: each message is encoded to bytes and decoded on the other side,
// then handled there. Server to client goes to that player's client; client to server carries the
// client's player as sender.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {

    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // The index is used as a list position, so indices must run from 0 with no gaps, while
        // Forge keeps the given index as the message's discriminator, in any order.
        messages.add(index, new Message<>(type, encoder, decoder, handler));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        target.player().client.run(() -> deliver(message, null));
    }

    public <M> void sendToServer(M message) {
        // Delivered at once on the calling thread, whereas in Forge the message crosses the
        // connection and its handler runs later on a network thread.
        deliver(message, Minecraft.m_91087_().owner);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        FriendlyByteBuf out = new FriendlyByteBuf();
        int index = messages.indexOf(messages.stream().filter(m -> m.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message on " + name + ": " + message)));
        out.m_130130_(index);
        ((Message<M>) messages.get(index)).encoder().accept(message, out);

        FriendlyByteBuf in = new FriendlyByteBuf(out.array());
        Message<Object> received = (Message<Object>) messages.get(in.m_130242_());
        Object decoded = received.decoder().apply(in);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler().accept(decoded, () -> context);
    }
}
