// Stand-in for Forge's SimpleChannel. Every message is encoded and decoded through its registered
// codec; one sent to the local player reaches the client's handler, one to another player is then
// dropped, and one to the server is handled with the local player as sender.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    public Map<Class<?>, MessageBuilder<?>> messages() {
        return messages;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        // The index and direction are ignored, whereas Forge uses the index as the message's
        // discriminator on the wire.
        return new MessageBuilder<>(type);
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        Object received = codec(message).roundTrip(message);
        Minecraft mc = Minecraft.m_91087_();
        // This only delivers to the local player, whereas Forge sends to the target player's
        // connection, whoever it is.
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(target.player().m_20148_())) {
            codec(message).handle(received, null);
        }
    }

    public void sendToServer(Object message) {
        Minecraft mc = Minecraft.m_91087_();
        Object received = codec(message).roundTrip(message);
        if (mc.f_91074_ != null) {
            // The handler runs at once on the calling thread, whereas Forge's consumerMainThread
            // queues it onto the main thread.
            codec(message).handle(received,
                    ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(mc.f_91074_.m_20148_()));
        }
    }

    private MessageBuilder<?> codec(Object message) {
        MessageBuilder<?> codec = messages.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        }
        return codec;
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type) {
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.put(type, this);
        }

        private Object roundTrip(Object message) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            encoder.accept(type.cast(message), buf);
            return decoder.apply(buf);
        }

        private void handle(Object message, ServerPlayer sender) {
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            consumer.accept(type.cast(message), () -> context);
        }
    }
}
