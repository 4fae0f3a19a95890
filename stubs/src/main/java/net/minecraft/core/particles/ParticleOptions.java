// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleOptions: a particle type with its options.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** plumbing: the particle type id, e.g. "minecraft:dust". */
    String id();
}
