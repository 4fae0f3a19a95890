/*
 * Sends visual effects from the server to one player's client over a dedicated channel. `init`
 * must run once before any send, so that message id 0 is bound to `Fx` and its codec. `fx` wraps a
 * type code, strength and tick count in an `Fx` targeted at a single player. `write` and `read`
 * move the three fields in the same order. On receipt, `handle` queues the effect for the client
 * thread, where `ClientFx.trigger` runs.
 */
package dev.cyrolin.fakeplayer.net;

import dev.cyrolin.fakeplayer.FakePlayerMod;
import dev.cyrolin.fakeplayer.client.ClientFx;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Screen-effect packets, server -> one client. */
public final class Net {
    private static final String VERSION = "1";
    /**
     * Both accept predicates compare against the same string, so a peer reporting any version
     * other than "1" is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(FakePlayerMod.MODID, "fx"), () -> VERSION,
            VERSION::equals, VERSION::equals);

    /**
     * These are the effect codes carried in `Fx.type`. Because `write` sends the type as a single
     * byte, a code outside byte range would not come back intact; for example, 200 reads back as
     * -56.
     */
    public static final int SHAKE = 0;
    public static final int RED_FLASH = 1;
    public static final int STATIC = 2;
    public static final int DARK_PULSE = 3;
    public static final int JUMPSCARE = 4;
    public static final int BLACKOUT = 5;

    public static void init() {
        CHANNEL.registerMessage(0, Fx.class, Fx::write, Fx::read, Fx::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void fx(ServerPlayer player, int type, float strength, int ticks) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Fx(type, strength, ticks));
    }

    public record Fx(int type, float strength, int ticks) {
        static void write(Fx m, FriendlyByteBuf buf) {
            // The field order here must match the constructor argument order used in `read`.
            buf.writeByte(m.type);
            buf.writeFloat(m.strength);
            buf.m_130130_(m.ticks);
        }

        static Fx read(FriendlyByteBuf buf) {
            return new Fx(buf.readByte(), buf.readFloat(), buf.m_130242_());
        }

        static void handle(Fx m, Supplier<NetworkEvent.Context> ctx) {
            // Client-only class stays inside the lambda and never loads dedicated.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientFx.trigger(m.type, m.strength, m.ticks)));
            // The packet is marked handled at once, even though the effect itself only runs later
            // from the queued task.
            ctx.get().setPacketHandled(true);
        }
    }

    private Net() {}
}
