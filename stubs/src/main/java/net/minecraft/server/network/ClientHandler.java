// Stand-in plumbing (no host counterpart by this name): the game client of one player, as the server reaches it.
package net.minecraft.server.network;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.network.simple.SimpleChannel;

public interface ClientHandler {
    void message(Component message, boolean system);

    void teleport(double x, double y, double z, float yaw, float pitch);

    void sound(ResourceLocation id, SoundSource source, double x, double y, double z, float volume, float pitch);

    void particles(ParticleOptions type, int count, double x, double y, double z);

    void packet(SimpleChannel channel, FriendlyByteBuf buf);

    /** A mob effect added to or removed from the player; the singleplayer client draws no effect icons. */
    default void effect(MobEffectInstance effect, boolean added) {}
}
