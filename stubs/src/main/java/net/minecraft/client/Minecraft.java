// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft: the singleplayer client (no rasterising of the world).
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ClientHandler;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public class Minecraft implements ClientHandler {
    /** Packed light of full sky and block light. */
    private static final int FULL_BRIGHT = 0xF000F0;
    /** The frame's clear colour (ABGR), a daylight sky. */
    private static final int SKY = 0xFFFFA778;

    private static Minecraft instance;

    public final File f_91069_;
    public final Options f_91066_ = new Options();
    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public LocalPlayer f_91074_;

    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final SkinManager skinManager = new SkinManager();
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ForgeGui gui = new ForgeGui(this);
    private final List<IGuiOverlay> overlays = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** Vertices each render type received in the last frame, and how many entities were drawn. */
    private final Map<RenderType, Integer> frameVertices = new LinkedHashMap<>();
    private int frameEntities;
    @Nullable
    private IntegratedServer server;
    private volatile boolean running = true;

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public TextureManager m_91097_() { return textureManager; }
    public SoundManager m_91106_() { return soundManager; }
    public SkinManager m_91109_() { return skinManager; }
    public RenderTarget m_91385_() { return mainRenderTarget; }
    @Nullable public IntegratedServer m_91092_() { return server; }

    /** There is no pause screen in the stand-in. */
    public boolean m_91104_() {
        return false;
    }

    public void m_91395_() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Runs the task on the client thread at the start of the next tick. */
    public void execute(Runnable task) {
        // Always queues, even on the client thread, unlike Minecraft, which runs a task at once
        // when called on its own thread outside a queued task.
        tasks.add(task);
    }

    // ----- setup (the client program)

    public void setupRendering(Map<ModelLayerLocation, LayerDefinition> layers,
                               Map<EntityType<?>, EntityRendererProvider<?>> renderers, List<IGuiOverlay> guiOverlays) {
        entityRenderDispatcher.setup(renderers, layers);
        overlays.clear();
        overlays.addAll(guiOverlays);
    }

    /** Enters the server's world as the given player. */
    public void joinWorld(IntegratedServer server, ServerPlayer player) {
        this.server = server;
        this.f_91073_ = new ClientLevel();
        this.f_91074_ = new LocalPlayer(f_91073_, player.m_36316_());
        f_91074_.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        f_91073_.mirror(server.m_129783_(), f_91074_);
    }

    // ----- tick and frame

    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // The client world is copied from the server's level each tick instead of being built from
        // network packets as in Minecraft.
        if (f_91073_ != null && server != null) f_91073_.mirror(server.m_129783_(), f_91074_);
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: camera set up through the viewport events, entities through their renderers, then the overlays. */
    public void render(float partial) {
        NativeImage frame = mainRenderTarget.frame();
        frame.fillAll(SKY);
        frameVertices.clear();
        frameEntities = 0;
        if (f_91073_ == null || f_91074_ == null) return;

        Camera camera = entityRenderDispatcher.f_114358_;
        camera.setPosition(f_91074_.m_20299_(partial));
        ViewportEvent.ComputeCameraAngles angles =
                new ViewportEvent.ComputeCameraAngles(partial, f_91074_.m_146908_(), f_91074_.m_146909_(), 0F);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.setRotation(angles.getYaw(), angles.getPitch(), angles.getRoll());
        // The FOV event gets the option value unchanged, without the sprint, potion, underwater
        // and other modifiers Minecraft applies first.
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(partial, f_91066_.fov);
        MinecraftForge.EVENT_BUS.post(fov);
        camera.setFov(fov.getFOV());

        MultiBufferSource buffers = type -> countingBuffer(type);
        PoseStack pose = new PoseStack();
        for (Entity e : f_91073_.entitiesForRendering()) {
            // First person: the local player is not drawn.
            if (e == f_91074_) continue;
            // Every entity gets full sky and block light, where Minecraft uses the light at the
            // entity's position.
            if (entityRenderDispatcher.render(e, partial, pose, buffers, FULL_BRIGHT)) frameEntities++;
        }

        if (!f_91066_.f_92062_) {
            GuiGraphics graphics = new GuiGraphics(this, frame);
            for (IGuiOverlay overlay : overlays) {
                overlay.render(gui, graphics, partial, frame.m_84982_(), frame.m_85084_());
            }
            RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        }
    }

    private VertexConsumer countingBuffer(RenderType type) {
        // Vertices are only counted per render type and nothing is drawn, unlike Minecraft's
        // buffers.
        return (x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz) -> frameVertices.merge(type, 1, Integer::sum);
    }

    /** F2: the last drawn frame as a PNG under screenshots/, and what it was drawn with (the world itself is not drawn). */
    public void takeScreenshot() {
        Screenshot.m_92295_(f_91069_, null, mainRenderTarget, c -> message(c, true));
        Camera c = entityRenderDispatcher.f_114358_;
        float yaw = f_91074_ == null ? 0F : f_91074_.m_146908_(), pitch = f_91074_ == null ? 0F : f_91074_.m_146909_();
        System.out.printf(Locale.ROOT, "[frame] camera turned yaw %.2f pitch %.2f roll %.2f, fov %.1f; %d entities drawn, vertices %s%n",
                c.getYaw() - yaw, c.getPitch() - pitch, c.getRoll(), c.getFov(), frameEntities, frameVertices);
    }

    /**
     * The attack key: the player hits the living entity its look ray meets first within the survival reach of 3
     * blocks; a block in the way stops the ray. Picked in the integrated server's world, where the blocks are.
     */
    public void startAttack() {
        // Unlike Minecraft, this hits only living entities, directly on the server rather than by
        // packet, with survival reach even in creative, no arm swing, no block breaking and
        // nothing done on a miss.
        if (server == null || f_91074_ == null) return;
        ServerPlayer player = server.m_6846_().m_11255_(f_91074_.m_36316_().getName());
        if (player == null) return;
        Vec3 eye = player.m_20299_(1F), end = eye.m_82549_(player.m_20252_(1F).m_82490_(3.0));
        // A miss ends at the ray's end, a block hit where the block stops it.
        Vec3 reach = player.m_284548_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player)).getLocation();
        LivingEntity target = null;
        double nearest = Double.MAX_VALUE;
        for (LivingEntity e : player.m_284548_().m_6443_(LivingEntity.class, new AABB(eye.f_82479_, eye.f_82480_, eye.f_82481_,
                reach.f_82479_, reach.f_82480_, reach.f_82481_).m_82400_(1), e -> e != player && !e.isRemoved())) {
            double d = e.m_20191_().clip(eye, reach).map(hit -> hit.m_82557_(eye)).orElse(Double.MAX_VALUE);
            if (d < nearest) {
                nearest = d;
                target = e;
            }
        }
        if (target != null) player.attack(target);
    }

    // ----- what the server sends to this player

    @Override
    public void message(Component message, boolean system) {
        // Chat goes to standard output only, not to an on-screen chat history as in Minecraft.
        System.out.println("[CHAT] " + message.getString());
    }

    @Override
    public void teleport(double x, double y, double z, float yaw, float pitch) {
        if (f_91074_ != null) f_91074_.m_7678_(x, y, z, yaw, pitch);
    }

    @Override
    public void sound(ResourceLocation id, SoundSource source, double x, double y, double z, float volume, float pitch) {
        soundManager.play(id, source, x, y, z, volume, pitch);
    }

    @Override
    public void particles(ParticleOptions type, int count, double x, double y, double z) {
        if (f_91073_ == null) return;
        // Every particle appears at the exact point with no velocity, and a count of 0 adds none,
        // unlike Minecraft, which scatters them randomly and spawns one for 0.
        for (int i = 0; i < count; i++) f_91073_.m_7106_(type, x, y, z, 0, 0, 0);
    }

    @Override
    public void packet(SimpleChannel channel, FriendlyByteBuf buf) {
        channel.receive(buf, this::execute);
    }
}
