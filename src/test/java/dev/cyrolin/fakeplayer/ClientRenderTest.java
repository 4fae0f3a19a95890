package dev.cyrolin.fakeplayer;

import static dev.cyrolin.fakeplayer.entity.FakePlayerEntity.Mode.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.DoubleStream;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.cyrolin.fakeplayer.client.FakePlayerModel;
import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.ModLoader;

/** Job 15: the figure drawn in the modes events produce, in a client of its own; the rules of mirroring and animations. */
class ClientRenderTest {
    static {
        // Runs before the fields below are built, since they need the mod's registry.
        TestServer.config(""); // the mod loaded
    }

    private final FakePlayerModel m = new FakePlayerModel(FakePlayerModel.createBodyLayer().bakeRoot());
    private final FakePlayerEntity e = new FakePlayerEntity(ModRegistry.FAKE_PLAYER.get(), new ClientLevel());

    @Test
    void rendersTheFigureInEveryModeTheEventsProduce(@TempDir Path dir) throws Exception {
        // The client side runs in a child JVM; a non-zero exit means one of its assertions failed,
        // and its output is shown.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), Client.class.getName()).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), UTF_8);
        assertEquals(0, p.waitFor(), out);
    }

    /** The client's side in a JVM of its own (a JVM loads the mod once; the tests' loaded it for the server). */
    static final class Client {
        private static final Minecraft MC = new Minecraft(new File("."));
        private static final EntityRenderDispatcher RENDERER = new EntityRenderDispatcher();

        public static void main(String[] args) {
            // Loaded as the client program loads it, and its renderers from the events the program posts.
            ModLoader.load(Dist.CLIENT);
            // Layer definitions are posted before renderers, and both are handed to setup
            // together.
            var layers = new EntityRenderersEvent.RegisterLayerDefinitions();
            ModLoader.modBus().post(layers);
            var renderers = new EntityRenderersEvent.RegisterRenderers();
            ModLoader.modBus().post(renderers);
            RENDERER.setup(renderers.renderers(), layers.layers());
            IntegratedServer server = new IntegratedServer(Path.of("world"));
            server.start();
            ServerPlayer dev = server.join("Dev", MC);
            MC.joinWorld(server, dev);
            // Runs the line as a command from Dev's source, as if he typed it.
            Consumer<String> type = line -> server.m_129892_().m_230957_(dev.m_20203_(), line); // Dev's chat command
            // Drawn vertices are keyed by render type, so the lookups below rely on equal
            // RenderTypes finding the same map entry.
            RenderType plain = RenderType.entityCutoutNoCull(new ResourceLocation("fakeplayer:textures/entity/fake_player.png"));

            type.accept("fakeplayer event lean Dev");
            FakePlayerEntity lean = figure(dev);
            lean.setMirrored(false);
            List<Vector3f> right = draw(lean).get(plain);
            lean.setMirrored(true);
            List<Vector3f> left = draw(lean).get(plain);
            // Centre more than 0.1 to its right unmirrored and more than 0.1 to its left mirrored.
            assertTrue(toItsRight(right, lean) > 0.1 && toItsRight(left, lean) < -0.1, "leans right; mirrored, left");

            type.accept("fakeplayer event silhouette Dev");
            var heights = draw(figure(dev)).get(plain).stream().mapToDouble(v -> v.y).summaryStatistics();
            assertTrue(heights.getMax() - heights.getMin() > 12, "seven times as tall");
            // 144 vertices per drawn figure in that render type, so exactly three figures' worth.
            assertEquals(3 * 144, draw(lean).get(RenderType.m_110473_(plain.texture())).size(), "the figure and two ghosts");

            type.accept("fakeplayer event builder Dev");
            assertTrue(draw(figure(dev)).containsKey(RenderType.entityCutoutNoCull(MC.m_91109_().m_240306_(dev.m_36316_()))),
                    "the builder in Dev's skin");
        }

        /** The figure's client copy after a client tick, as its renderer draws it: the vertices by render type. */
        private static Map<RenderType, List<Vector3f>> draw(FakePlayerEntity figure) {
            // One client tick first, so the client copy holds the state the server last sent.
            MC.tick();
            Map<RenderType, List<Vector3f>> out = new HashMap<>();
            // The client copy is matched to the server figure by the same id; get() fails if it
            // has not arrived.
            var copy = MC.f_91073_.entitiesForRendering().stream().filter(e -> e.m_20148_().equals(figure.m_20148_())).findFirst();
            // Only positions are kept; colour, uv, light and normals are ignored.
            RENDERER.render(copy.get(), 0F, new PoseStack(), type -> (x, y, z, r, g, b, a, u, v, o, l, nx, ny, nz) ->
                    out.computeIfAbsent(type, k -> new ArrayList<>()).add(new Vector3f(x, y, z)), 0xF000F0);
            return out;
        }

        private static FakePlayerEntity figure(ServerPlayer dev) {
            // Fails with NoSuchElementException if no figure outside VANISH is near Dev.
            return dev.m_284548_().m_45976_(FakePlayerEntity.class, dev.m_20191_().m_82400_(200)).stream()
                    .filter(f -> f.getMode() != VANISH).findFirst().get();
        }

        /** How far the drawn figure's centre is to its right. */
        private static double toItsRight(List<Vector3f> vertices, FakePlayerEntity f) {
            Vector3f c = new Vector3f();
            vertices.forEach(c::add);
            double yaw = Math.toRadians(f.m_146908_());
            // The centroid's offset from the figure is projected onto its right. At yaw 0 right is
            // -x: a centroid 0.2 below the figure's x gives 0.2. With no vertices the result is
            // NaN, which fails both comparisons.
            return -(c.x / vertices.size() - f.m_20185_()) * Math.cos(yaw) - (c.z / vertices.size() - f.m_20189_()) * Math.sin(yaw);
        }
    }

    // ----- the rules

    private ModelPart part(String name) { return m.m_142109_().m_171324_("bone").m_171324_(name); }

    /** Every part's offsets, angles and scales, ticks into the figure's animation in this mode. */
    private double[] pose(FakePlayerEntity.Mode mode, float ticks) {
        // Resets only on a new mode or an unticked entity, so poses in the same mode are sampled
        // from one start.
        if (mode != e.getMode() || e.f_19797_ == 0) {
            e.setMode(mode);
            e.m_8119_();
        }
        // Sampled ticks after the entity's current age, i.e. that far into the mode's animation.
        m.m_6973_(e, 0F, 0F, e.f_19797_ + ticks, 0F, 0F);
        // Nine numbers per part, in part order, so whole poses compare as one array.
        return m.m_142109_().m_171331_().flatMapToDouble(p -> DoubleStream.of(p.f_104200_, p.f_104201_, p.f_104202_,
                p.f_104203_, p.f_104204_, p.f_104205_, p.f_233553_, p.f_233554_, p.f_233555_)).toArray();
    }

    @Test
    void mirroredModelSwapsItsArmsEachOnItsOwnShoulder() {
        ModelPart right = part("rightArm"), left = part("leftArm");
        Supplier<float[]> angles = () -> new float[] {right.f_104203_, right.f_104205_, left.f_104203_, left.f_104205_};
        pose(LEAN, 10);
        float[] a = angles.get();
        e.setMirrored(true);
        pose(LEAN, 10);
        // Mirrored, each arm takes the other's angles with z negated.
        assertArrayEquals(new float[] {a[2], -a[3], a[0], -a[1]}, angles.get());
        // The swap is of angles only; the right arm keeps its -5 offset.
        assertEquals(-5F, right.f_104200_, "each arm keeps its own shoulder");
    }

    @Test
    void animationsPoseAtTheirKeyTimes() {
        // Each one-shot starts from the pose of the mode before it, and the attack lunges into the grab pose.
        assertArrayEquals(pose(PEDESTAL, 0), pose(AWAKEN, 0), 1e-4);
        assertArrayEquals(pose(LEAN, 0), pose(LEAN_STOP, 0), 1e-4);
        // The attack's last frame must equal the grab pose that GRAB holds.
        assertArrayEquals(pose(ATTACK, FakePlayerEntity.ATTACK_TICKS), pose(GRAB, 0), 1e-4);
        // The head rears back two ticks before the headbutt, and lands it swollen, the waist bowed.
        pose(JUMPSCARE, FakePlayerEntity.HEADBUTT_TICK - 2);
        // The head's x rotation at REAR in the jumpscare.
        assertEquals(Math.toRadians(-35), part("head").f_104203_, 1e-4);
        pose(JUMPSCARE, FakePlayerEntity.HEADBUTT_TICK);
        assertEquals(1.2F, part("head").f_233553_, 1e-4F);
        assertEquals(Math.toRadians(20), part("waist").f_104203_, 1e-4);
    }
}
