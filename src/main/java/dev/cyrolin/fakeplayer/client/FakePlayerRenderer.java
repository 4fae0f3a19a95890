package dev.cyrolin.fakeplayer.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.cyrolin.fakeplayer.FakePlayerMod;
import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public class FakePlayerRenderer extends MobRenderer<FakePlayerEntity, FakePlayerModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation(FakePlayerMod.MODID, "textures/entity/fake_player.png");

    private final RandomSource glitch = RandomSource.m_216327_();
    private boolean glitchPass;

    public FakePlayerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new FakePlayerModel(ctx.m_174023_(FakePlayerModel.LAYER)), 0.5F);
        this.m_115326_(new ItemInHandLayer<>(this, ctx.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(FakePlayerEntity e) {
        // Builders and shed-skin statues in real-skinned configs show their target.
        if (e.getMode() == FakePlayerEntity.Mode.BUILDER
                || ((e.getMode() == FakePlayerEntity.Mode.BECOMING || e.getMode() == FakePlayerEntity.Mode.STATUE)
                        && e.isWearingSkin())) {
            ResourceLocation skin = resolveRealSkin(e);
            if (skin != null) return skin;
        }
        return TEXTURE;
    }

    @Nullable
    private ResourceLocation resolveRealSkin(FakePlayerEntity e) {
        Minecraft mc = Minecraft.m_91087_();
        // There is no level to look the player up in, so the default texture is used.
        if (mc.f_91073_ == null) return null;
        return e.getSkinTargetUUID()
                .map(mc.f_91073_::m_46003_)
                .map(p -> mc.m_91109_().m_240306_(p.m_36316_()))
                .orElse(null);
    }

    @Override
    public void m_7392_(FakePlayerEntity e, float yaw, float partial, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        // Ease the head-watch angles toward the camera once per frame, before any pass.
        updateLook(e, partial);

        FakePlayerEntity.Mode mode = e.getMode();

        // Vanish: fade out over 12 ticks.
        float fade = 1F;
        if (mode == FakePlayerEntity.Mode.VANISH) {
            // Counted from the client-side mode start with the partial tick added, so the fade
            // moves smoothly between ticks; 6 ticks in gives t = 0.5 and an alpha of 0.5.
            float t = (e.f_19797_ - e.clientModeStart + partial)
                    / FakePlayerEntity.VANISH_TICKS;
            fade = Mth.m_14036_(1F - t, 0F, 1F);
        }
        this.m_7200_().alpha = fade;
        // The tint is reset before the base pass, so the normal model is always drawn white.
        this.m_7200_().red = this.m_7200_().green = this.m_7200_().blue = 1F;
        super.m_7392_(e, yaw, partial, pose, buffers, light);

        // Demonic glitch: during hunting a fraction of frames echo the model as
        // RGB-split red ghosts at a jittered offset (render-only; hitbox and
        // position untouched). While vanishing every frame draws two ghosts,
        // with jitter growing as the model fades.
        boolean hunting = mode == FakePlayerEntity.Mode.CHASE
                || mode == FakePlayerEntity.Mode.LURK
                || mode == FakePlayerEntity.Mode.STALK
                || mode == FakePlayerEntity.Mode.BECKON
                || mode == FakePlayerEntity.Mode.GRAB
                || mode == FakePlayerEntity.Mode.JUMPSCARE
                || mode == FakePlayerEntity.Mode.MIRROR;
        // Vanish always draws two ghosts. In a hunting mode about 8% of frames draw one, and every
        // other mode draws none.
        int passes = mode == FakePlayerEntity.Mode.VANISH ? 2
                : hunting && glitch.m_188501_() < 0.08F ? 1 : 0;
        for (int i = 0; i < passes; i++) {
            // While vanishing the jitter scale grows from 0.3 to 1.3 as the fade goes from 1 to 0.
            float dissolve = mode == FakePlayerEntity.Mode.VANISH ? (1F - fade) + 0.3F : 0.5F;
            pose.m_85836_();
            // Each axis is offset by up to half of its scale times dissolve; at dissolve 1 that is
            // within ±0.25 sideways and ±0.06 vertically.
            pose.m_252880_((glitch.m_188501_() - 0.5F) * 0.5F * dissolve,
                    (glitch.m_188501_() - 0.5F) * 0.12F * dissolve,
                    (glitch.m_188501_() - 0.5F) * 0.5F * dissolve);
            // Alternate pure red / dark red per pass: not one symmetric tint --
            // two out-of-phase channels read as chromatic separation.
            boolean redGhost = (i & 1) == 0;
            this.m_7200_().red = redGhost ? 1F : 0.1F;
            this.m_7200_().green = 0.05F;
            this.m_7200_().blue = 0.05F;
            this.m_7200_().alpha = (mode == FakePlayerEntity.Mode.VANISH ? fade : 1F) * 0.45F;
            // The flag is set only around this draw, so m_7225_ picks the translucent type just
            // for ghost passes.
            glitchPass = true;
            super.m_7392_(e, yaw, partial, pose, buffers, light);
            glitchPass = false;
            // The pop matches the push above, so the jitter never leaks into the next pass or
            // other entities.
            pose.m_85849_();
        }
        // The model is shared by every entity drawn with this renderer, so the tint and alpha go
        // back to opaque white after the ghosts.
        this.m_7200_().alpha = 1F;
        this.m_7200_().red = this.m_7200_().green = this.m_7200_().blue = 1F;
    }

    /**
     * Ease the model's look offsets toward the target computed from the current
     * camera position, clamped to the neck's range of motion.
     */
    private void updateLook(FakePlayerEntity e, float partial) {
        float wantYaw = 0F, wantPitch = 0F;
        if (e.headWatchesViewer()) {
            Vec3 cam = this.f_114476_.f_114358_.m_90583_();
            Vec3 eye = e.m_20299_(partial);
            double dx = cam.f_82479_ - eye.f_82479_;
            double dy = cam.f_82480_ - eye.f_82480_;
            double dz = cam.f_82481_ - eye.f_82481_;
            double flat = Math.sqrt(dx * dx + dz * dz);
            // Beyond 24 blocks of horizontal distance the wanted angles stay at 0, so the head
            // eases back to its centre.
            if (flat < 24.0) {
                float body = Mth.m_14189_(partial, e.f_20884_, e.f_20883_);
                // atan2 gives radians; the constant turns them into degrees, and subtracting 90
                // lines the result up with the entity yaw convention.
                float toCam = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90F;
                wantYaw = Mth.m_14036_(
                        Mth.m_14177_(toCam - body), -75F, 75F);
                wantPitch = Mth.m_14036_(
                        (float) -(Mth.m_14136_(dy, flat) * 57.2957763671875), -40F, 40F);
            }
        }
        // Each frame covers 8% of the remaining gap, so the ease speed follows the frame rate.
        e.clientLookYaw += (wantYaw - e.clientLookYaw) * 0.08F;
        e.clientLookPitch += (wantPitch - e.clientLookPitch) * 0.08F;
    }

    @Override
    protected void m_7546_(FakePlayerEntity e, PoseStack pose, float partial) {
        if (e.isGiant()) {
            // Giant variant renders at seven times scale.
            pose.m_85841_(7.0F, 7.0F, 7.0F);
        }
        if (e.getMode() == FakePlayerEntity.Mode.VANISH) {
            // Stretch thin and tall while vanishing.
            float t = Mth.m_14036_(
                    (e.f_19797_ - e.clientModeStart + partial) / FakePlayerEntity.VANISH_TICKS, 0F, 1F);
            // At t = 1 the model is 0.4 wide and deep and 1.35 tall.
            pose.m_85841_(1F - 0.6F * t, 1F + 0.35F * t, 1F - 0.6F * t);
        }
    }

    @Override
    protected @Nullable RenderType m_7225_(FakePlayerEntity e, boolean visible,
                                           boolean translucent, boolean glowing) {
        // Translucent render type so the fade and the RGB-split ghosts blend.
        boolean seeThrough = glitchPass || e.getMode() == FakePlayerEntity.Mode.VANISH;
        if (seeThrough) {
            // Both ghost passes and the vanish use the default texture, even when the base pass
            // shows a real skin.
            return RenderType.m_110473_(TEXTURE);
        }
        return super.m_7225_(e, visible, translucent, glowing);
    }

    @Override
    protected float m_6441_(FakePlayerEntity e) {
        // No death flip.
        return 0F;
    }
}
