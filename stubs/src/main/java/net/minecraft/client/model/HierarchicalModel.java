// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.HierarchicalModel: a model of one part tree, animated by keyframes.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;

import org.joml.Vector3f;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    private static final Vector3f ANIMATION_VECTOR_CACHE = new Vector3f();

    public HierarchicalModel() {
        this(RenderType::entityCutoutNoCull);
    }

    public HierarchicalModel(Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
    }

    public abstract ModelPart m_142109_();

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        m_142109_().render(pose, buffer, light, overlay, r, g, b, a);
    }

    /** The part named name anywhere in the tree ("root" is the root itself). */
    public Optional<ModelPart> getAnyDescendantWithName(String name) {
        if (name.equals("root")) return Optional.of(m_142109_());
        return m_142109_().m_171331_().filter(p -> p.hasChild(name)).findFirst().map(p -> p.m_171324_(name));
    }

    protected void m_233381_(AnimationState state, AnimationDefinition definition, float ageInTicks) {
        animate(state, definition, ageInTicks, 1F);
    }

    protected void animate(AnimationState state, AnimationDefinition definition, float ageInTicks, float speed) {
        state.updateTime(ageInTicks, speed);
        if (state.isStarted()) {
            KeyframeAnimations.animate(this, definition, state.getAccumulatedTime(), 1F, ANIMATION_VECTOR_CACHE);
        }
    }

    /** Plays a walk cycle by distance walked, blended in by walking speed. */
    protected void m_267799_(AnimationDefinition definition, float limbSwing, float limbSwingAmount,
                             float maxAnimationSpeed, float animationScaleFactor) {
        long time = (long) (limbSwing * 50F * maxAnimationSpeed);
        float scale = Math.min(limbSwingAmount * animationScaleFactor, 1F);
        KeyframeAnimations.animate(this, definition, time, scale, ANIMATION_VECTOR_CACHE);
    }

    /** Applies the animation's first frame. */
    protected void m_288214_(AnimationDefinition definition) {
        KeyframeAnimations.animate(this, definition, 0L, 1F, ANIMATION_VECTOR_CACHE);
    }
}
