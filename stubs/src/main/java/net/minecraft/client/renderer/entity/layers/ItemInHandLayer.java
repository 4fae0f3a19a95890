// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.layers.ItemInHandLayer: held items drawn at the model's hands.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T> & ArmedModel> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;

    public ItemInHandLayer(RenderLayerParent<T, M> parent, ItemInHandRenderer itemInHandRenderer) {
        super(parent);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    /**
     * Vanilla picks the right-hand item from the entity's main arm, so a left-handed mob holds its
     * main-hand item on the left, and it halves a young model's items; this stub does neither.
     */
    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing,
                       float limbSwingAmount, float partial, float ageInTicks, float netHeadYaw, float headPitch) {
        // The main hand is the right one.
        renderArmWithItem(entity, entity.m_21205_(), HumanoidArm.RIGHT, pose, buffers, light);
        renderArmWithItem(entity, entity.m_21206_(), HumanoidArm.LEFT, pose, buffers, light);
    }

    private void renderArmWithItem(T entity, ItemStack stack, HumanoidArm arm, PoseStack pose, MultiBufferSource buffers,
                                   int light) {
        if (stack.m_41619_()) return;
        pose.m_85836_();
        getParentModel().m_6002_(arm, pose);
        // From the arm's pivot down to the hand, the item pointing forward.
        pose.mulPose(new Quaternionf().rotationX((float) Math.toRadians(-90F)).rotateY((float) Math.PI));
        boolean left = arm == HumanoidArm.LEFT;
        pose.m_252880_((left ? -1F : 1F) / 16F, 0.125F, -0.625F);
        itemInHandRenderer.renderItem(entity, stack, left, pose, buffers, light);
        pose.m_85849_();
    }
}
