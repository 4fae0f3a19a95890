// Stand-in plumbing: the plain game client of a player on the dedicated server program; it prints, one line each,
// what reaches it (chat and system messages, teleports, sounds, mob effects, Fx messages, particles).
package net.minecraft.server.network;

import java.io.PrintStream;
import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.network.simple.SimpleChannel;

public class PrintingClient implements ClientHandler {
    private final String name;
    private final PrintStream out;

    public PrintingClient(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    private void line(String text) { out.println("[" + name + "] " + text); }

    @Override public void message(Component message, boolean system) { line((system ? "system: " : "chat: ") + message.getString()); }

    @Override public void teleport(double x, double y, double z, float yaw, float pitch) {
        line(String.format(Locale.ROOT, "teleport %.2f %.2f %.2f yaw %.1f pitch %.1f", x, y, z, yaw, pitch));
    }

    @Override public void sound(ResourceLocation id, SoundSource source, double x, double y, double z, float volume, float pitch) {
        line(String.format(Locale.ROOT, "sound %s at %.1f %.1f %.1f volume %.2f pitch %.2f", id, x, y, z, volume, pitch));
    }

    @Override public void particles(ParticleOptions type, int count, double x, double y, double z) {
        line(String.format(Locale.ROOT, "particles %s x%d at %.1f %.1f %.1f", type.id(), count, x, y, z));
    }

    @Override public void effect(MobEffectInstance effect, boolean added) {
        line(String.format(Locale.ROOT, "effect %s %s duration %d amplifier %d", added ? "added" : "removed",
                effect.getEffect().id(), effect.getDuration(), effect.getAmplifier()));
    }

    @Override public void packet(SimpleChannel channel, FriendlyByteBuf buf) {
        line("packet " + channel.decode(buf));
    }
}
