// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.ItemInHandRenderer: an item held by an entity, drawn as one flat sprite quad.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public class ItemInHandRenderer {
    private static final RenderType ITEMS = RenderType.entityCutoutNoCull(new ResourceLocation("textures/atlas/blocks.png"));

    public void renderItem(LivingEntity entity, ItemStack stack, boolean leftHand, PoseStack pose,
                           MultiBufferSource buffers, int light) {
        if (stack.m_41619_()) return;
        VertexConsumer buffer = buffers.getBuffer(ITEMS);
        Matrix4f m = pose.last().pose();
        // Minecraft renders the stack's item model; this stub draws one white half-block square
        // with the same atlas UVs for every item.
        float[][] quad = {{-0.25F, -0.25F}, {0.25F, -0.25F}, {0.25F, 0.25F}, {-0.25F, 0.25F}};
        for (float[] c : quad) {
            Vector4f p = m.transform(new Vector4f(c[0], c[1], 0F, 1F));
            buffer.vertex(p.x(), p.y(), p.z(), 1F, 1F, 1F, 1F, c[0] + 0.25F, c[1] + 0.25F, 10 << 16, light, 0F, 0F, 1F);
        }
    }
}
