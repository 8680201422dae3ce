// Stand-in for Forge 47 (Minecraft 1.20.1) (not served by any registry here), written from the mod's calls.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A loopback channel. A send writes the message (discriminator byte first) into a FriendlyByteBuf,
 * reads it back and runs the registered consumer on the receiving side. Client-bound messages are
 * recorded on every target player's connection as a {@link Payload}, and handled on the client side
 * only for the local (first) player.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    private record Message<M>(int index, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    /** What a client-bound send leaves on a player's connection: the message as the client decoded it. */
    public record Payload(ResourceLocation channel, int index, Object message) implements Packet<ClientGamePacketListener> {
    }

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    private void add(Message<?> message) {
        if (message.index() < 0 || message.index() > 255) throw new IllegalArgumentException("Bad discriminator " + message.index());
        if (byIndex.containsKey(message.index())) throw new IllegalStateException("Duplicate discriminator " + message.index() + " on " + name);
        if (byType.containsKey(message.type())) throw new IllegalStateException("Duplicate message type " + message.type().getName() + " on " + name);
        byIndex.put(message.index(), message);
        byType.put(message.type(), message);
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> lookup(M message, NetworkDirection direction) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (m.direction() != direction) {
            throw new IllegalStateException("Message " + message.getClass().getName() + " may only travel " + m.direction());
        }
        return m;
    }

    /** Encodes and decodes through a buffer, as the wire would, and returns the received copy. */
    @SuppressWarnings("unchecked")
    private <M> Message<Object> roundTrip(Message<M> m, M message, Object[] received) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index());
        m.encoder().accept(message, buf);
        Message<Object> in = (Message<Object>) byIndex.get((int) buf.readUnsignedByte());
        received[0] = in.decoder().apply(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Message " + message.getClass().getName() + " left " + buf.readableBytes() + " bytes unread");
        }
        return in;
    }

    private static void handle(Message<Object> m, Object message, NetworkEvent.Context context) {
        if (m.consumer() != null) m.consumer().accept(message, () -> context);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> m = lookup(message, NetworkDirection.PLAY_TO_CLIENT);
        for (ServerPlayer player : target.getPlayers()) {
            Object[] received = new Object[1];
            Message<Object> in = roundTrip(m, message, received);
            player.f_8906_.m_9829_(new Payload(name, m.index(), received[0]));
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft != null && minecraft.f_91074_ != null && minecraft.f_91074_.m_20148_().equals(player.m_20148_())) {
                handle(in, received[0], new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
            }
        }
    }

    /** Handled on the server side with the ServerPlayer of the local player as sender. */
    public <M> void sendToServer(M message) {
        Message<M> m = lookup(message, NetworkDirection.PLAY_TO_SERVER);
        Minecraft minecraft = Minecraft.m_91087_();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no local player or no running server, the message is dropped without any error,
        // whereas Forge writes it to the client's connection to the server.
        if (minecraft == null || minecraft.f_91074_ == null || server == null) return;
        ServerPlayer sender = null;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_20148_().equals(minecraft.f_91074_.m_20148_())) sender = player;
        }
        Object[] received = new Object[1];
        Message<Object> in = roundTrip(m, message, received);
        handle(in, received[0], new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The consumer runs as work queued for the main thread. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            // Forge's consumerMainThread also calls setPacketHandled(true) on the context after
            // queueing; this stub only queues the handler and never marks the packet handled.
            this.consumer = (msg, ctx) -> ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null) throw new IllegalStateException("Message " + type.getName() + " needs an encoder and a decoder");
            channel.add(new Message<>(index, type, direction, encoder, decoder, consumer));
        }
    }
}
