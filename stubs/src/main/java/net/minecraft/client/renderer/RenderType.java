// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType: which kind of draw a buffer collects, and for which texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture, boolean translucent) {

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture, false);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture, true);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
