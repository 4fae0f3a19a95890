// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.SimpleParticleType: a particle without options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String id;

    public SimpleParticleType(String id) { this.id = id; }

    @Override public String id() { return id; }
    @Override public String toString() { return id; }
}
