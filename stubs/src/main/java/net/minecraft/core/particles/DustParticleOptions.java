// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.DustParticleOptions: coloured dust of a size.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        this.scale = Math.max(0.01F, Math.min(4.0F, scale));
    }

    @Override public String id() { return "minecraft:dust"; }
    @Override public String toString() {
        return String.format(java.util.Locale.ROOT, "%s %.2f %.2f %.2f %.2f", id(), color.x, color.y, color.z, scale);
    }
}
