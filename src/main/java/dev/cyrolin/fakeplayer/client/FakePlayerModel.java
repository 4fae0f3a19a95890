/*
 * Defines a humanoid model whose parts all hang under one "bone" pivot, and poses it each frame
 * from the entity's animation states. The pose is built in a fixed order: reset, walk/idle blend,
 * keyframe animations, an optional left-right mirror of the finished pose, then head-look offsets
 * chosen by mode. The alpha and red/green/blue fields are per-pass state that FakePlayerRenderer
 * writes before each draw and resets afterwards. The colour-submitting override multiplies them
 * into every vertex colour.
 */
package dev.cyrolin.fakeplayer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.cyrolin.fakeplayer.FakePlayerMod;
import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;

/**
 * Implements ArmedModel so held-item layers can ask it to move a pose stack onto either arm.
 */
public class FakePlayerModel extends HierarchicalModel<FakePlayerEntity> implements ArmedModel {

    /**
     * Layer key under the mod id; the renderer bakes its root part from this location.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation(FakePlayerMod.MODID, "fake_player"), "main");

    private final ModelPart root;
    private final ModelPart head;
    /**
     * Every other part is a child of bone, except body, which sits under the empty waist pivot.
     */
    private final ModelPart bone;
    private final ModelPart waist;
    private final ModelPart body;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    /**
     * Alpha for the current pass, written by the renderer before it dispatches.
     * 1 = opaque, 0 = invisible. m_7695_ multiplies it into the vertex colour.
     */
    float alpha = 1F;

    /**
     * Tint multipliers for the current pass. The base pass uses white; the
     * glitch-split passes switch to red so the ghosts read as RGB fringing.
     * Applied multiplicatively in m_7695_.
     */
    float red = 1F, green = 1F, blue = 1F;

    /**
     * The child names must match those declared in createBodyLayer.
     */
    public FakePlayerModel(ModelPart root) {
        this.root = root;
        this.bone = root.m_171324_("bone");
        this.head = this.bone.m_171324_("head");
        this.waist = this.bone.m_171324_("waist");
        this.body = waist.m_171324_("body");
        this.rightArm = bone.m_171324_("rightArm");
        this.leftArm = bone.m_171324_("leftArm");
        this.rightLeg = bone.m_171324_("rightLeg");
        this.leftLeg = bone.m_171324_("leftLeg");
    }

    /**
     * Bone's pivot is at y 24, so children use negative offsets: the head pivot lands at 0 and the
     * legs at 12 in model space. Helmet, rightItem and leftItem have no cubes and serve only as
     * anchor points. UVs address a 64x64 texture.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();
        PartDefinition bone = partdefinition.m_171599_("bone", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        PartDefinition head = bone.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, -24.0F, 0.0F));
        head.m_171599_("helmet", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        PartDefinition rightArm = bone.m_171599_("rightArm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(-5.0F, -22.0F, 0.0F));
        rightArm.m_171599_("rightItem", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.0F, 7.0F, 1.0F));
        PartDefinition leftArm = bone.m_171599_("leftArm", CubeListBuilder.m_171558_().m_171514_(32, 48).m_171488_(-0.8944F, -1.0479F, -2.0F, 4.0F, 12.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(5.0F, -23.0F, 0.0F));
        leftArm.m_171599_("leftItem", CubeListBuilder.m_171558_(), PartPose.m_171419_(-6.3944F, 9.4521F, 1.0F));
        PartDefinition waist = bone.m_171599_("waist", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -12.0F, 0.0F));
        waist.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, -12.0F, -2.0F, 8.0F, 12.0F, 4.0F, CubeDeformation.f_171458_), PartPose.f_171404_);
        bone.m_171599_("rightLeg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(-1.9F, -12.0F, 0.0F));
        bone.m_171599_("leftLeg", CubeListBuilder.m_171558_().m_171514_(16, 48).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(1.9F, -12.0F, 0.0F));
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(FakePlayerEntity e, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Every part returns to its rest pose first, so the later mirroring and head offsets,
        // which are measured against the rest pose, start from a clean state each frame.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);

        if (e.usesWalkCycle()) {
            // smooth walk + idle blend
            if (limbSwingAmount < 0.25F) m_233381_(e.idleAnim, FakePlayerAnimations.idle, ageInTicks);
            this.m_267799_(FakePlayerAnimations.walk, limbSwing, limbSwingAmount, 1.8F, 2.5F);
        }
        // These animations always run, after the walk cycle and before mirroring, whatever the
        // walk setting.
        m_233381_(e.spawnIdleAnim, FakePlayerAnimations.spawnIdle, ageInTicks);
        m_233381_(e.spawnAnim, FakePlayerAnimations.spawn, ageInTicks);
        m_233381_(e.leanAnim, FakePlayerAnimations.lean, ageInTicks);
        m_233381_(e.stopLeanAnim, FakePlayerAnimations.stopLean, ageInTicks);
        m_233381_(e.crouchAnim, FakePlayerAnimations.crouch, ageInTicks);
        m_233381_(e.attackAnim, FakePlayerAnimations.attack, ageInTicks);
        m_233381_(e.jumpscareAnim, FakePlayerAnimations.jumpscare, ageInTicks);

        // hold the jumpscare pose while grabbing
        if (e.getMode() == FakePlayerEntity.Mode.GRAB) {
            // Grab applies the jumpscare animation without a time argument, holding a fixed pose.
            this.m_288214_(FakePlayerAnimations.jumpscare);
        }

        // Reflect the finished pose so every animation mirrors automatically:
        //  - x offsets, yaw and roll negate;
        //  - y and z offsets, pitch and scale stay;
        //  - left and right limbs trade their deltas.
        if (e.isMirrored()) mirrorPose();

        // Angles arrive in degrees and are added on top of the animated head rotation; 90 degrees
        // adds about 1.5708 radians of yaw.
        switch (e.getMode()) {
            case CHASE, ATTACK -> {
                // Fixate on target.
                this.head.f_104204_ += netHeadYaw * ((float) Math.PI / 180F);
                this.head.f_104203_ += headPitch * ((float) Math.PI / 180F);
            }
            // These angles come from the renderer's eased look update, not from the entity's own
            // head rotation.
            case PEDESTAL, LURK, STALK, BECKON -> {
                // Watch the viewer using the client-smoothed look angles.
                this.head.f_104204_ += e.clientLookYaw * ((float) Math.PI / 180F);
                this.head.f_104203_ += e.clientLookPitch * ((float) Math.PI / 180F);
            }
            // Other modes keep whatever head rotation the animations wrote.
            default -> {}
        }
    }

    /** A part's deviation from its rest pose (everything animation/sway wrote) as a transportable value. */
    private record Pose(float x, float y, float z, float xRot, float yRot, float zRot,
                        float xs, float ys, float zs) {
        /**
         * Example: a part resting at x 5 and now at x 6.5 gives an x delta of 1.5.
         */
        static Pose delta(ModelPart p) {
            var rest = p.m_233566_();
            return new Pose(
                    p.f_104200_ - rest.f_171405_, p.f_104201_ - rest.f_171406_, p.f_104202_ - rest.f_171407_,
                    p.f_104203_ - rest.f_171408_, p.f_104204_ - rest.f_171409_, p.f_104205_ - rest.f_171410_,
                    p.f_233553_, p.f_233554_, p.f_233555_);
        }

        /** The mirror of this delta: x offset, yaw and roll negate. */
        Pose mirror() {
            // Pitch, y, z and the scales are symmetric across the vertical mid-plane, so they are
            // kept unchanged.
            return new Pose(-x, y, z, xRot, -yRot, -zRot, xs, ys, zs);
        }

        /**
         * Writes rest plus delta, so applying a mirrored delta to a part never disturbs its rest
         * pose; scales are written directly.
         */
        void applyTo(ModelPart p) {
            var rest = p.m_233566_();
            p.f_104200_ = rest.f_171405_ + x;
            p.f_104201_ = rest.f_171406_ + y;
            p.f_104202_ = rest.f_171407_ + z;
            p.f_104203_ = rest.f_171408_ + xRot;
            p.f_104204_ = rest.f_171409_ + yRot;
            p.f_104205_ = rest.f_171410_ + zRot;
            p.f_233553_ = xs;
            p.f_233554_ = ys;
            p.f_233555_ = zs;
        }
    }

    /** Mirror the centre parts in place and swap the mirrored deltas of each limb pair. */
    private void mirrorPose() {
        // Centre parts lie on the mirror plane, so each one only has its own delta reflected.
        for (var p : new ModelPart[] { bone, head, waist, body }) {
            var d = Pose.delta(p);
            d.mirror().applyTo(p);        // mirrored delta over self, rest pose intact
        }
        // Both deltas in a pair are read before either is written; otherwise the left arm would
        // receive the right arm's already-swapped value.
        var ra = Pose.delta(rightArm); var la = Pose.delta(leftArm);
        la.mirror().applyTo(rightArm); ra.mirror().applyTo(leftArm);
        var rl = Pose.delta(rightLeg); var ll = Pose.delta(leftLeg);
        ll.mirror().applyTo(rightLeg); rl.mirror().applyTo(leftLeg);
    }

    @Override
    public void m_6002_(HumanoidArm arm, PoseStack poseStack) {
        // Bone's transform is applied first because the arms are its children; skipping it would
        // misplace held items whenever bone is animated.
        bone.m_104299_(poseStack);
        (arm == HumanoidArm.RIGHT ? rightArm : leftArm).m_104299_(poseStack);
    }

    /** Applies the current pass's tint and alpha to the vertex colour. */
    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay,
                        float r, float g, float b, float a) {
        // Example for the dark-red ghost pass: incoming r 1 times red 0.1 gives 0.1, and a 1 times
        // alpha 0.45 gives 0.45.
        super.m_7695_(pose, buffer, light, overlay, r * red, g * green, b * blue, a * alpha);
    }
}
