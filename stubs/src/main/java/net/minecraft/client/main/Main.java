// Stand-in for Minecraft 1.20.1's net.minecraft.client.main.Main: the singleplayer client program.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * Loads the mod for the client, starts an integrated server with the local player Dev and ticks and draws 20 times a
 * second. Each line on standard input is sent as Dev's chat command; "F2" takes a screenshot and "attack" hits what
 * Dev looks at, as those keys do; "stop" (or
 * Minecraft.stop(), or the server halting) ends it, saving the world.
 */
public final class Main {
    private static final String PLAYER = "Dev";

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT);
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        ModLoader.modBus().post(layers);
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        ModLoader.modBus().post(renderers);
        RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent();
        ModLoader.modBus().post(overlays);

        Minecraft mc = new Minecraft(new File("."));
        mc.setupRendering(layers.layers(), renderers.renderers(), overlays.overlays());
        IntegratedServer server = new IntegratedServer(Path.of("world"));
        server.start();
        ServerPlayer player = server.join(PLAYER, mc);
        mc.joinWorld(server, player);

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (Exception ignored) {
                // End of input: the client keeps running until it is stopped.
            }
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        // The client also ends when the server halts (its stop command).
        while (mc.isRunning() && server.isRunning()) {
            for (String line; (line = input.poll()) != null; ) handle(line.trim(), mc, server);
            if (!mc.isRunning() || !server.isRunning()) break;
            // Server and client tick here on one thread in turn; Minecraft's integrated server
            // runs on its own.
            server.tickServer();
            mc.tick();
            // One frame per tick, always at partial tick 0; Minecraft draws between ticks with
            // interpolation.
            mc.render(0F);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            // A late tick is caught up by the next ones (20 a second on average), unless a whole second was lost.
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else if (wait < -1_000_000_000L) next = System.nanoTime();
        }
        server.stop();
        System.exit(0);
    }

    private static void handle(String line, Minecraft mc, IntegratedServer server) {
        if (line.isEmpty()) return;
        if (line.equals("F2")) {
            mc.takeScreenshot();
        } else if (line.equals("attack")) {
            mc.startAttack();
        } else if (line.equals("stop") || line.equals("/stop")) {
            mc.m_91395_();
        } else {
            ServerPlayer player = server.m_6846_().m_11255_(PLAYER);
            if (player != null) server.m_129892_().m_230957_(player.m_20203_(), line);
        }
    }
}
