// Stand-in for Forge 1.20.1's net.minecraftforge.network.simple.SimpleChannel, written from the mod's call sites.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

public class SimpleChannel {
    private static final Logger LOG = LogUtils.getLogger();

    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final boolean versionAccepted;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    /** Plumbing: made by NetworkRegistry.newSimpleChannel. */
    public SimpleChannel(ResourceLocation name, boolean versionAccepted) {
        this.name = name;
        this.versionAccepted = versionAccepted;
    }

    /**
     * The direction argument is ignored in this stub, while Forge drops a message that arrives
     * travelling the other way.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        Message<M> m = new Message<>(index, type, encoder, decoder, handler);
        if (byIndex.putIfAbsent(index, m) != null) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        byType.put(type, m);
    }

    /** Encodes the message (index byte, then its encoder) and hands it to the target. */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index);
        m.encoder.accept(message, buf);
        target.send(this, buf);
    }

    /** Plumbing: decodes a received message and runs its handler; enqueued work runs through the given executor. */
    @SuppressWarnings("unchecked")
    public void receive(FriendlyByteBuf buf, Executor executor) {
        // A refused version drops each message here, one by one, whereas Forge refuses the whole
        // connection during login.
        if (!versionAccepted) {
            LOG.warn("Dropped a message on {}: protocol version refused", name);
            return;
        }
        Object message = decode(buf);
        if (message == null) return;
        Message<Object> m = (Message<Object>) byType.get(message.getClass());
        NetworkEvent.Context ctx = new NetworkEvent.Context(executor);
        m.handler.accept(message, () -> ctx);
        if (!ctx.getPacketHandled()) LOG.warn("Message {} was not marked handled", m.type.getSimpleName());
    }

    /** Plumbing: the message in the buffer (index byte, then its decoder), or null when the index is unknown. */
    public Object decode(FriendlyByteBuf buf) {
        Message<?> m = byIndex.get((int) buf.readUnsignedByte());
        if (m == null) {
            LOG.warn("Dropped an unknown message on {}", name);
            return null;
        }
        return m.decoder.apply(buf);
    }
}
