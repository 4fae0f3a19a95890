/*
 * Drives client-side scare effects from shared static state. trigger sets decaying intensities and
 * countdown timers, and the client tick handler decays them once per tick. The tick handler also
 * finds the closest hostile fake player near the local player, eases a 0–1 proximity value toward
 * it, and starts looping sounds that read that state. The camera and FOV handlers turn shake and
 * the jumpscare timer into view changes, and renderOverlay draws vignette, red flash, static and
 * blackout layers from the same values. Textures are built on the first overlay call, so the tick
 * handler refreshes static only after texturesReady is set.
 */
package dev.cyrolin.fakeplayer.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.cyrolin.fakeplayer.Config;
import dev.cyrolin.fakeplayer.FakePlayerMod;
import dev.cyrolin.fakeplayer.ModRegistry;
import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;
import dev.cyrolin.fakeplayer.net.Net;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Screen-side fear effects: shake, vignette, flash, static fog, jumpscare lunge, blackout. */
@Mod.EventBusSubscriber(modid = FakePlayerMod.MODID, value = Dist.CLIENT)
public final class ClientFx {
    /**
     * The same keys are handed to the calls in makeTextures that store each DynamicTexture and to
     * the draws in renderOverlay, so both sides must use these constants.
     */
    private static final ResourceLocation STATIC_TEX = new ResourceLocation(FakePlayerMod.MODID, "fx/static");
    private static final ResourceLocation VIGNETTE_TEX = new ResourceLocation(FakePlayerMod.MODID, "fx/vignette");
    private static final RandomSource RAND = RandomSource.m_216327_();

    /**
     * Stays null until makeTextures runs; texturesReady keeps the tick handler from calling
     * refreshStatic before then.
     */
    private static DynamicTexture staticTex;
    private static boolean texturesReady;

    /**
     * Each intensity loses its decay amount every tick and clamps at 0, so decay = strength /
     * duration empties it after duration ticks; e.g. strength 0.8 over 20 ticks drops 0.04 per
     * tick.
     */
    private static float shake;
    private static float shakeDecay;
    private static float flash;
    private static float flashDecay;
    private static float noise;
    private static float noiseDecay;
    /**
     * Countdowns in ticks; the Max copies keep the starting length so FOV and blackout can use
     * remaining/max as progress.
     */
    private static int jumpscare;
    private static int jumpscareMax;
    private static int blackout;
    private static int blackoutMax;

    /**
     * Smoothed toward 0 when no hunter is found and toward 1 as one closes in; read by the camera,
     * overlay and Heartbeat.
     */
    private static float chaseProximity;
    /**
     * One of each sound is tracked, and a new one is started only when the field is null or
     * m_7801_ reports true, so they never stack.
     */
    private static ChaseMusic music;
    private static IntenseLayer intense;
    private static Heartbeat heartbeat;
    private static ClientLevel soundsLevel;
    /**
     * Counts END-phase ticks and is never reset; it drives the camera wave, the heartbeat pulse
     * and the every-other-tick static refresh.
     */
    private static int ticks;

    private ClientFx() {
    }

    // ------------------------------------------------------------ trigger

    public static void trigger(int type, float strength, int duration) {
        // Duration is clamped to at least 1 here, so a zero duration decays by the full strength
        // per tick. Taking the max keeps a stronger running effect, but the decay rate is always
        // replaced by the new one.
        float per = strength / Math.max(1, duration);
        switch (type) {
            case Net.SHAKE -> { shake = Math.max(shake, strength); shakeDecay = per; }
            case Net.RED_FLASH -> { flash = Math.max(flash, strength); flashDecay = per; }
            case Net.STATIC -> { noise = Math.max(noise, strength); noiseDecay = per; }
            // JUMPSCARE overwrites shake, flash and noise outright instead of taking the max, and
            // divides by duration directly, so a duration of 0 yields infinite decay and a
            // zero-length jumpscare.
            case Net.JUMPSCARE -> {
                jumpscareMax = duration; jumpscare = duration;
                shake = 1.6F; shakeDecay = 1.6F / duration;
                flash = 0.55F; flashDecay = 0.55F / duration;
                noise = 0.8F; noiseDecay = 0.8F / duration;
            }
            // DARK_PULSE and unknown types fall to default and do nothing.
            case Net.BLACKOUT -> { blackoutMax = duration; blackout = duration; }
            default -> {
            }
        }
    }

    // ------------------------------------------------------------ ticking / proximity audio

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        // Filtering to one phase keeps the decay at one step per tick.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        ticks++;
        // Decay runs before the level check, so effects keep fading while paused or with no level.
        shake = Math.max(0, shake - shakeDecay);
        flash = Math.max(0, flash - flashDecay);
        noise = Math.max(0, noise - noiseDecay);
        if (jumpscare > 0) jumpscare--;
        if (blackout > 0) blackout--;
        // Leaving or changing worlds stops every sound without marking it stopped, so the sounds
        // of the last world are forgotten and start again when a hunter is near.
        if (mc.f_91073_ != soundsLevel) {
            soundsLevel = mc.f_91073_;
            music = null;
            intense = null;
            heartbeat = null;
        }

        // Proximity drops to zero at once rather than easing, so Heartbeat's next update sees a
        // value below 0.02 and stops.
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) {
            chaseProximity = 0;
            return;
        }
        // Nearest active hostile fake to the local player.
        LocalPlayer player = mc.f_91074_;
        FakePlayerEntity nearest = null;
        // Distances are squared, since the proximity formula takes their square root; starting at
        // 1024 limits hunters to under 32 units even inside the search box.
        double bestDist = 1024;
        for (FakePlayerEntity fp : mc.f_91073_.m_45976_(FakePlayerEntity.class,
                player.m_20191_().m_82400_(48))) {
            FakePlayerEntity.Mode m = fp.getMode();
            if (m != FakePlayerEntity.Mode.CHASE && m != FakePlayerEntity.Mode.ATTACK
                    && m != FakePlayerEntity.Mode.GRAB && m != FakePlayerEntity.Mode.JUMPSCARE) continue;
            double d = fp.m_20280_(player);
            if (d < bestDist) {
                bestDist = d;
                nearest = fp;
            }
        }
        // A hunter 10 units away gives 1 - 10/20 = 0.5; at 20 or more units it gives 0.
        float targetProx = nearest == null ? 0 : (float) Mth.m_14008_(1.0 - Math.sqrt(bestDist) / 20.0, 0, 1);
        // Closes 15% of the gap per tick, so a jump from 0 to 0.5 reaches 0.075 after one tick.
        chaseProximity += (targetProx - chaseProximity) * 0.15F;

        // The music binds to whichever hunter is nearest when it starts and follows that one until
        // it stops, even if another comes closer.
        if (nearest != null && (music == null || music.m_7801_())) {
            music = new ChaseMusic(nearest);
            mc.m_91106_().m_120367_(music);
        }
        if (nearest != null && (intense == null || intense.m_7801_())) {
            intense = new IntenseLayer(nearest);
            mc.m_91106_().m_120367_(intense);
        }
        // Heartbeat starts above 0.05 but stops itself below 0.02, so it does not restart every
        // tick near one threshold.
        if (chaseProximity > 0.05F && (heartbeat == null || heartbeat.m_7801_())) {
            heartbeat = new Heartbeat();
            mc.m_91106_().m_120367_(heartbeat);
        }
        if (texturesReady && ticks % 2 == 0 && (noise > 0.01F || chaseProximity > 0.05F)) {
            refreshStatic();
        }
    }

    // ------------------------------------------------------------ camera

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles e) {
        if (!Config.SCREEN_EFFECTS.get()) return;
        // Proximity adds a subtle sway even without an explicit shake.
        float proxShake = chaseProximity * chaseProximity * chaseProximity;
        float s = shake + chaseProximity * 0.12F + proxShake * 0.35F;
        if (s <= 0.001F) return;
        // The partial tick keeps motion smooth between ticks. Each axis uses a different rate, so
        // yaw, pitch and roll drift out of step, and the random term adds jitter on top.
        double t = (ticks + e.getPartialTick()) * 1.7;
        e.setYaw(e.getYaw() + (float) (Math.sin(t * 1.3) + RAND.m_188583_() * 0.3) * s * 1.6F);
        e.setPitch(e.getPitch() + (float) (Math.cos(t * 1.7) + RAND.m_188583_() * 0.3) * s * 1.2F);
        e.setRoll(e.getRoll() + (float) Math.sin(t * 0.9) * s * 3.0F);
    }

    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov e) {
        if (jumpscare > 0 && Config.SCREEN_EFFECTS.get()) {
            // k runs from 1 down to 0, so sin(kπ) is 0 at both ends and peaks midway, narrowing
            // FOV by up to 30%.
            float k = (float) jumpscare / jumpscareMax;
            e.setFOV(e.getFOV() * (1.0 - 0.3 * Math.sin(k * Math.PI)));
        }
    }

    // ------------------------------------------------------------ overlay

    public static void renderOverlay(ForgeGui gui, GuiGraphics g, float partial, int w, int h) {
        if (!Config.SCREEN_EFFECTS.get()) return;
        if (!texturesReady) makeTextures();

        // Heartbeat pulse: beat rate climbs with proximity.
        float beat = 0;
        if (chaseProximity > 0.02F) {
            // Dividing ticks by 20 counts seconds, so beats per second run from 1.2 with no
            // proximity to 2.6 at full proximity.
            double bps = (ticks + partial) / 20.0 * (1.2 + chaseProximity * 1.4);
            // The clipped sine raised to the 6th power is a short spike each beat and near zero
            // for most of the cycle.
            double s = Math.pow(Math.max(0, Math.sin(bps * Math.PI * 2.0)), 6.0);
            // beat therefore swings between 0.45 and 0.85 times proximity.
            beat = chaseProximity * (0.45F + 0.40F * (float) s);
        }
        float vignette = Math.max(beat, Math.max(flash * 1.2F, chaseProximity * chaseProximity * chaseProximity * 0.6F));

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        if (vignette > 0.01F) {
            // The alpha in the shader colour fades the texture draw; it is reset to 1 after the
            // textured layers so later GUI draws are not faded.
            RenderSystem.setShaderColor(1, 1, 1, Math.min(1.0F, vignette));
            g.m_280163_(VIGNETTE_TEX, 0, 0, 0, 0, w, h, w, h);
        }
        if (flash > 0.01F) {
            // Flash 0.5 gives alpha 55 over 0x8A0000; a full flash caps at 110 of 255.
            int a = (int) (Math.min(1.0F, flash) * 110);
            g.m_280509_(0, 0, w, h, (a << 24) | 0x8A0000);
        }
        float staticAlpha = Math.max(noise, chaseProximity * 0.18F);
        if (staticAlpha > 0.01F) {
            RenderSystem.setShaderColor(1, 1, 1, Math.min(0.85F, staticAlpha));
            g.m_280163_(STATIC_TEX, 0, 0, 0, 0, w, h, w, h);
        }
        RenderSystem.setShaderColor(1, 1, 1, 1);

        if (blackout > 0) {
            // t is progress from 0 to 1: fade in over the first 20%, hold until 70%, fade out over
            // the last 30%. E.g. max 100 and blackout 90 give t 0.1, a 0.5, alpha 127.
            float t = 1.0F - (float) blackout / blackoutMax;
            float a;
            if (t < 0.2F) a = t / 0.2F;
            else if (t < 0.7F) a = 1.0F;
            else a = 1.0F - (t - 0.7F) / 0.3F;
            int alpha = (int) (Mth.m_14036_(a, 0, 1) * 255);
            g.m_280509_(0, 0, w, h, alpha << 24);
        }
        RenderSystem.disableBlend();
    }

    /**
     * The static texture is 160 by 90 and is refilled later; the 256 by 256 vignette is filled
     * once here.
     */
    private static void makeTextures() {
        Minecraft mc = Minecraft.m_91087_();
        staticTex = new DynamicTexture(160, 90, true);
        mc.m_91097_().m_118495_(STATIC_TEX, staticTex);
        refreshStatic();

        DynamicTexture vig = new DynamicTexture(256, 256, true);
        NativeImage img = vig.m_117991_();
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                double dx = (x - 127.5) / 127.5, dy = (y - 127.5) / 127.5;
                // d is the distance from the centre, scaled so the corners are 1. Alpha ramps from
                // 0 at d 0.35 to full at d 0.9, then is smoothed on the next line.
                double d = Math.sqrt(dx * dx + dy * dy) / Math.sqrt(2.0);
                double a = Mth.m_14008_((d - 0.35) / 0.55, 0, 1);
                a = a * a * (3 - 2 * a);
                int alpha = (int) (a * 235);
                // The low-byte value falls from 150 at the clear centre to 90 at the darkest edge.
                int red = (int) (90 + 60 * (1 - a));
                img.m_84988_(x, y, (alpha << 24) | red);
            }
        }
        vig.m_117985_();
        mc.m_91097_().m_118495_(VIGNETTE_TEX, vig);
        texturesReady = true;
    }

    private static void refreshStatic() {
        NativeImage img = staticTex.m_117991_();
        // Returns without drawing if the texture has no image.
        if (img == null) return;
        // A horizontal "tear" band sweeps each refresh, like bad reception.
        int band = RAND.m_188503_(90);
        for (int y = 0; y < img.m_85084_(); y++) {
            boolean inBand = Math.abs(y - band) < 3;
            for (int x = 0; x < img.m_84982_(); x++) {
                int v = RAND.m_188503_(256);
                // Pixels outside the band get a random alpha from 70 to 189. Band pixels get 230
                // and a low byte raised by 60, capped at 255.
                int a = inBand ? 230 : 70 + RAND.m_188503_(120);
                int red = Math.min(255, v + (inBand ? 60 : 0));
                img.m_84988_(x, y, (a << 24) | (v << 16) | (v << 8) | red);
            }
        }
        staticTex.m_117985_();
    }

    // ------------------------------------------------------------ sounds

    private static final class ChaseMusic extends AbstractTickableSoundInstance {
        private final FakePlayerEntity hunter;
        private int fadeOut = -1;

        ChaseMusic(FakePlayerEntity hunter) {
            super(ModRegistry.CHASE_MUSIC.get(), SoundSource.HOSTILE, SoundInstance.m_235150_());
            this.hunter = hunter;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119582_ = true;
            this.f_119580_ = Attenuation.NONE;
            this.f_119573_ = 0.01F;
        }

        @Override
        public void m_7788_() {
            FakePlayerEntity.Mode m = hunter.getMode();
            boolean hostile = hunter.m_6084_()
                    && (m == FakePlayerEntity.Mode.CHASE || m == FakePlayerEntity.Mode.ATTACK
                    || m == FakePlayerEntity.Mode.GRAB || m == FakePlayerEntity.Mode.JUMPSCARE);
            // fadeOut is set only once, so the hunter turning hostile again does not cancel the
            // fade.
            if (!hostile && fadeOut < 0) fadeOut = 30;
            if (fadeOut >= 0) {
                f_119573_ = Math.max(0, f_119573_ - 0.035F);
                if (--fadeOut <= 0 || f_119573_ <= 0) m_119609_();
                return;
            }
            // Swell with proximity.
            LocalPlayer p = Minecraft.m_91087_().f_91074_;
            // With no local player the hunter is treated as 40 units away, which gives the 0.25
            // floor and f_119574_ 1.0.
            double dist = p == null ? 40 : p.m_20270_(hunter);
            // At 10 units the target is 1.1 - 0.25 = 0.85. Beyond 34 units it clamps to 0.25, and
            // closer than 4 it clamps to 1; f_119574_ rises from 1 at 40 units to 1.15 at 0.
            float target = (float) Mth.m_14008_(1.1 - dist / 40.0, 0.25, 1.0);
            f_119573_ += (target - f_119573_) * 0.1F;
            f_119574_ = 1.0F + (1.0F - Mth.m_14036_((float) (dist / 40.0), 0, 1)) * 0.15F;
        }
    }

    /** Intense chase layer that rises as the hunter closes in. */
    private static final class IntenseLayer extends AbstractTickableSoundInstance {
        private final FakePlayerEntity hunter;
        private int fadeOut = -1;

        IntenseLayer(FakePlayerEntity hunter) {
            super(ModRegistry.CHASE_INTENSE.get(), SoundSource.HOSTILE, SoundInstance.m_235150_());
            this.hunter = hunter;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119582_ = true;
            this.f_119580_ = Attenuation.NONE;
            this.f_119573_ = 0.0F;
        }

        @Override
        public void m_7788_() {
            FakePlayerEntity.Mode m = hunter.getMode();
            boolean hostile = hunter.m_6084_()
                    && (m == FakePlayerEntity.Mode.CHASE || m == FakePlayerEntity.Mode.ATTACK
                    || m == FakePlayerEntity.Mode.GRAB || m == FakePlayerEntity.Mode.JUMPSCARE);
            // Fades faster than the music: 20 ticks at 0.05 per tick.
            if (!hostile && fadeOut < 0) fadeOut = 20;
            if (fadeOut >= 0) {
                f_119573_ = Math.max(0, f_119573_ - 0.05F);
                if (--fadeOut <= 0 || f_119573_ <= 0) m_119609_();
                return;
            }
            LocalPlayer p = Minecraft.m_91087_().f_91074_;
            // With no local player, 999 units gives a target of 0.
            double dist = p == null ? 999 : p.m_20270_(hunter);
            // Only fades in once it's up close.
            float target = (float) Mth.m_14008_((14.0 - dist) / 10.0, 0, 1) * 0.9F;
            f_119573_ += (target - f_119573_) * 0.12F;
            f_119574_ = 1.0F + (1.0F - Mth.m_14036_((float) (dist / 14.0), 0, 1)) * 0.2F;
        }
    }

    /**
     * Has no hunter of its own; it reads the shared chaseProximity on every update, so it follows
     * whatever hunter the tick handler found.
     */
    private static final class Heartbeat extends AbstractTickableSoundInstance {
        Heartbeat() {
            super(ModRegistry.HEARTBEAT.get(), SoundSource.HOSTILE, SoundInstance.m_235150_());
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119582_ = true;
            this.f_119580_ = Attenuation.NONE;
            this.f_119573_ = 0.01F;
        }

        @Override
        public void m_7788_() {
            // Proximity 0.5 gives f_119573_ 0.65 and f_119574_ 1.075.
            f_119573_ = Math.min(1.0F, chaseProximity * 1.3F);
            f_119574_ = 0.9F + chaseProximity * 0.35F;
            if (chaseProximity < 0.02F) m_119609_();
        }
    }
}
