// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource, written from the mod's call sites.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);
}
