package dev.cyrolin.fakeplayer;

import static dev.cyrolin.fakeplayer.entity.FakePlayerEntity.Mode.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.DoubleStream;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import dev.cyrolin.fakeplayer.client.ClientFx;
import dev.cyrolin.fakeplayer.client.ClientSetup;
import dev.cyrolin.fakeplayer.client.FakePlayerModel;
import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;

/** Job 15: the figure drawn in the modes events produce; the rules of Fx, mirroring and animations. */
class ClientRenderTest {
    static {
        TestServer.config(""); // the mod loaded
    }

    private final FakePlayerModel m = new FakePlayerModel(FakePlayerModel.createBodyLayer().bakeRoot());
    private final FakePlayerEntity e = new FakePlayerEntity(ModRegistry.FAKE_PLAYER.get(), new ClientLevel());

    /** The figure's client copy (the server's mirrored) as its renderer draws it: the vertices by render type. */
    private static Map<RenderType, List<Vector3f>> draw(Minecraft mc, TestServer t, FakePlayerEntity figure) {
        mc.f_91073_.mirror(t.level(), mc.f_91074_);
        Map<RenderType, List<Vector3f>> out = new HashMap<>();
        var copy = mc.f_91073_.entitiesForRendering().stream().filter(e -> e.m_20148_().equals(figure.m_20148_())).findFirst();
        mc.getEntityRenderDispatcher().render(copy.get(), 0F, new PoseStack(), type -> (x, y, z, r, g, b, a, u, v, o, l, nx, ny, nz) ->
                out.computeIfAbsent(type, k -> new ArrayList<>()).add(new Vector3f(x, y, z)), 0xF000F0);
        return out;
    }

    private static FakePlayerEntity figure(TestServer t) {
        return t.level().m_45976_(FakePlayerEntity.class, t.player("Dev").m_20191_().m_82400_(200)).stream()
                .filter(f -> f.getMode() != VANISH).findFirst().get();
    }

    /** How far the drawn figure's centre is to its right. */
    private static double toItsRight(List<Vector3f> vertices, FakePlayerEntity f) {
        Vector3f c = new Vector3f();
        vertices.forEach(c::add);
        double yaw = Math.toRadians(f.m_146908_());
        return -(c.x / vertices.size() - f.m_20185_()) * Math.cos(yaw) - (c.z / vertices.size() - f.m_20189_()) * Math.sin(yaw);
    }

    @Test
    void rendersTheFigureInEveryModeTheEventsProduce() {
        TestServer t = new TestServer("Dev");
        Minecraft mc = new Minecraft(t.dir.toFile());
        var layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        var renderers = new EntityRenderersEvent.RegisterRenderers();
        ClientSetup.layers(layers);
        ClientSetup.renderers(renderers);
        mc.setupRendering(layers.layers(), renderers.renderers(), List.of());
        mc.f_91073_ = new ClientLevel();
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, t.player("Dev").m_36316_());
        RenderType plain = RenderType.entityCutoutNoCull(new ResourceLocation("fakeplayer:textures/entity/fake_player.png"));

        t.run("fakeplayer event lean Dev");
        FakePlayerEntity lean = figure(t);
        lean.setMirrored(false);
        List<Vector3f> right = draw(mc, t, lean).get(plain);
        lean.setMirrored(true);
        List<Vector3f> left = draw(mc, t, lean).get(plain);
        assertTrue(toItsRight(right, lean) > 0.1 && toItsRight(left, lean) < -0.1, "leans right; mirrored, left");

        t.run("fakeplayer event silhouette Dev");
        var heights = draw(mc, t, figure(t)).get(plain).stream().mapToDouble(v -> v.y).summaryStatistics();
        assertTrue(heights.getMax() - heights.getMin() > 12, "seven times as tall");
        assertEquals(3 * 144, draw(mc, t, lean).get(RenderType.m_110473_(plain.texture())).size(), "the figure and two ghosts");

        t.run("fakeplayer event builder Dev");
        assertTrue(draw(mc, t, figure(t)).containsKey(RenderType.entityCutoutNoCull(mc.m_91109_().m_240306_(t.player("Dev").m_36316_()))),
                "the builder in Dev's skin");
    }

    // ----- the rules

    private static void tick(int n) {
        for (int i = 0; i < n; i++) ClientFx.onClientTick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A white frame's centre (red) after the Fx overlay, the camera's turn and the field of view. */
    private static String fx() {
        NativeImage frame = new NativeImage(4, 4, true);
        frame.fillAll(-1);
        ClientFx.renderOverlay(null, new GuiGraphics(Minecraft.m_91087_(), frame), 0F, 4, 4);
        var e = new ViewportEvent.ComputeCameraAngles(0, 0F, 0F, 0F);
        ClientFx.onCamera(e);
        var f = new ViewportEvent.ComputeFov(0, 70);
        ClientFx.onFov(f);
        return (frame.getPixelRGBA(2, 2) & 0xFF) + " " + e.getYaw() + " " + e.getPitch() + " " + e.getRoll() + " " + f.getFOV();
    }

    @Test
    void fxDecayOverTheirTicksAndTheBlackoutFadesInAndOut() {
        String calm = "255 0.0 0.0 0.0 70.0";
        new Minecraft(null);
        TestServer.config("[client]\nscreenEffects = false\n");
        for (int type = 0; type < 6; type++) ClientFx.trigger(type, 1F, 20);
        tick(1);
        assertEquals(calm, fx(), "screen effects off");
        TestServer.config("");
        tick(20);

        ClientFx.trigger(0, 0.8F, 10);
        ClientFx.trigger(1, 0.7F, 14);
        tick(1);
        assertTrue(fx().matches("(1\\d|2[0-4])\\d .*") && !fx().endsWith(" 0.0 0.0 0.0 70.0"), "a red flash, a shake");
        tick(13);
        assertEquals(calm, fx(), "gone after their ticks");

        ClientFx.trigger(4, 1F, 20);
        tick(10);
        assertEquals(49.0, Double.parseDouble(fx().split(" ")[4]), 0.01, "30% narrower midway");
        tick(10);
        assertEquals(calm, fx());

        ClientFx.trigger(5, 1F, 20);
        int[] light = new int[21];
        for (int k = 1; k <= 20; k++) {
            tick(1);
            light[k] = Integer.parseInt(fx().split(" ")[0]);
        }
        assertTrue(light[1] > light[2] && light[2] > light[3] && light[3] > 0, "fades in");
        for (int k = 5; k <= 13; k++) assertEquals(0, light[k], "black at " + k);
        assertTrue(0 < light[16] && light[16] < light[18] && light[18] < light[19] && light[20] == 255, "fades out");
    }

    private ModelPart part(String name) { return m.m_142109_().m_171324_("bone").m_171324_(name); }

    /** Every part's offsets, angles and scales, ticks into the figure's animation in this mode. */
    private double[] pose(FakePlayerEntity.Mode mode, float ticks) {
        if (mode != e.getMode() || e.f_19797_ == 0) {
            e.setMode(mode);
            e.m_8119_();
        }
        m.m_6973_(e, 0F, 0F, e.f_19797_ + ticks, 0F, 0F);
        return m.m_142109_().m_171331_().flatMapToDouble(p -> DoubleStream.of(p.f_104200_, p.f_104201_, p.f_104202_,
                p.f_104203_, p.f_104204_, p.f_104205_, p.f_233553_, p.f_233554_, p.f_233555_)).toArray();
    }

    @Test
    void mirroredModelIsTheLeanReflectedWithItsLimbsSwapped() {
        ModelPart bone = m.m_142109_().m_171324_("bone"), head = part("head"), right = part("rightArm"), left = part("leftArm");
        Supplier<float[]> angles = () -> new float[] {bone.f_104205_, head.f_104204_, head.f_104205_, right.f_104203_,
                right.f_104205_, left.f_104203_, left.f_104205_};
        pose(LEAN, 10);
        float[] a = angles.get();
        e.setMirrored(true);
        pose(LEAN, 10);
        assertArrayEquals(new float[] {-a[0], -a[1], -a[2], a[5], -a[6], a[3], -a[4]}, angles.get());
        assertEquals(-5F, right.f_104200_, "each arm keeps its own shoulder");
    }

    @Test
    void animationsPoseAtTheirKeyTimes() {
        // Each one-shot starts from the pose of the mode before it, and the attack lunges into the grab pose.
        assertArrayEquals(pose(PEDESTAL, 0), pose(AWAKEN, 0), 1e-4);
        assertArrayEquals(pose(LEAN, 0), pose(LEAN_STOP, 0), 1e-4);
        assertArrayEquals(pose(ATTACK, FakePlayerEntity.ATTACK_TICKS), pose(GRAB, 0), 1e-4);
        // The head rears back two ticks before the headbutt, and lands it swollen, the waist bowed.
        pose(JUMPSCARE, FakePlayerEntity.HEADBUTT_TICK - 2);
        assertEquals(Math.toRadians(-35), part("head").f_104203_, 1e-4);
        pose(JUMPSCARE, FakePlayerEntity.HEADBUTT_TICK);
        assertEquals(1.2F, part("head").f_233553_, 1e-4F);
        assertEquals(Math.toRadians(20), part("waist").f_104203_, 1e-4);
    }
}
