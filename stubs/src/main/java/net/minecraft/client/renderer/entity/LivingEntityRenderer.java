// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.LivingEntityRenderer: poses the model, runs setupAnim, draws it and its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** Packed overlay coordinates of "no hurt flash". */
    private static final int NO_OVERLAY = 10 << 16;

    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M m_7200_() {
        return model;
    }

    @Override
    public void m_7392_(T e, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        float bodyRot = Mth.m_14189_(partial, e.f_20884_, e.f_20883_);
        float headRot = Mth.m_14189_(partial, e.f_20886_, e.f_20885_);
        float netHeadYaw = Mth.m_14177_(headRot - bodyRot);
        float headPitch = e.m_146909_();
        float age = e.f_19797_ + partial;

        pose.mulPose(new Quaternionf().rotationY((float) Math.toRadians(180F - bodyRot)));
        // A dead entity tips the full angle at once, where Minecraft eases it over during its
        // first ticks of deathTime.
        if (!e.m_6084_()) pose.mulPose(new Quaternionf().rotationZ((float) Math.toRadians(m_6441_(e))));
        // Model space has y down and the front at -z: flip into world space, then stand on the feet.
        pose.m_85841_(-1F, -1F, 1F);
        m_7546_(e, pose, partial);
        pose.m_252880_(0F, -1.501F, 0F);

        float limbSwing = 0F, limbSwingAmount = 0F;
        // The walk values come from the mirroring client level, not the entity's walkAnimation as
        // in Minecraft, and stay 0 in any other level.
        if (e.m_9236_() instanceof ClientLevel level) {
            limbSwing = level.limbSwing(e, partial);
            limbSwingAmount = level.limbSwingAmount(e, partial);
        }
        model.m_6973_(e, limbSwing, limbSwingAmount, age, netHeadYaw, headPitch);
        // Visibility is always true here, so invisible entities are drawn, where Minecraft checks
        // isBodyVisible.
        RenderType type = m_7225_(e, true, false, false);
        if (type != null) {
            model.m_7695_(pose, buffers.getBuffer(type), light, NO_OVERLAY, 1F, 1F, 1F, 1F);
        }
        for (RenderLayer<T, M> layer : layers) {
            layer.render(pose, buffers, light, e, limbSwing, limbSwingAmount, partial, age, netHeadYaw, headPitch);
        }
        pose.m_85849_();
        super.m_7392_(e, yaw, partial, pose, buffers, light);
    }

    protected void m_7546_(T e, PoseStack pose, float partial) {
    }

    @Nullable
    protected RenderType m_7225_(T e, boolean visible, boolean translucent, boolean glowing) {
        if (visible) return model.renderType(m_5478_(e));
        return translucent ? RenderType.m_110473_(m_5478_(e)) : null;
    }

    /** How far a dead entity tips over. */
    protected float m_6441_(T e) {
        return 90F;
    }
}
