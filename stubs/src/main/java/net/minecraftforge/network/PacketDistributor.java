// Stand-in for Forge 1.20.1's net.minecraftforge.network.PacketDistributor, written from the mod's call sites.
package net.minecraftforge.network;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Only the PLAYER target exists in this stub; Forge's PacketDistributor also offers targets such
 * as ALL, SERVER and TRACKING_ENTITY.
 */
public final class PacketDistributor<T> {
    private interface Delivery<T> { void deliver(Supplier<T> arg, SimpleChannel channel, FriendlyByteBuf buf); }

    /** To one player's connection. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((player, channel, buf) -> {
        ServerPlayer p = player.get();
        // A player whose connection or client is null is skipped silently here, whereas Forge's
        // PLAYER target calls send on the player's connection directly and would fail.
        if (p.f_8906_ != null && p.f_8906_.client != null) p.f_8906_.client.packet(channel, buf);
    });

    private final Delivery<T> delivery;

    private PacketDistributor(Delivery<T> delivery) { this.delivery = delivery; }

    public PacketTarget with(Supplier<T> arg) { return new PacketTarget((channel, buf) -> delivery.deliver(arg, channel, buf)); }

    public static final class PacketTarget {
        private final BiConsumer<SimpleChannel, FriendlyByteBuf> sender;

        private PacketTarget(BiConsumer<SimpleChannel, FriendlyByteBuf> sender) { this.sender = sender; }

        /** Plumbing: hands an encoded message to the target's connection(s). */
        public void send(SimpleChannel channel, FriendlyByteBuf buf) { sender.accept(channel, buf); }
    }
}
