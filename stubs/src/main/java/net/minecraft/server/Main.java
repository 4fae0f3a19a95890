// Stand-in for Minecraft 1.20.1's dedicated server program (net.minecraft.server.Main): loads the mod, starts the
// server, joins one player per argument (default Dev), reads console commands from standard input (permission 4)
// and ticks 20 times a second until `stop` or the end of input, then saves and exits.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.server.network.PrintingClient;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    private static final String END = "\0end";

    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer(Path.of("world"), Dist.DEDICATED_SERVER);
        server.start();
        for (String name : args.length == 0 ? new String[] {"Dev"} : args) {
            server.join(name, new PrintingClient(name, System.out));
            System.out.println(name + " joined the game");
        }
        BlockingQueue<String> console = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) console.add(line);
            } catch (Exception ignored) {
                // the console closed
            }
            // End of input stops the server here; Minecraft's dedicated server keeps running
            // without a console.
            console.add(END);
        }, "Server console handler");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (server.isRunning()) {
            for (String line; (line = console.poll()) != null; ) {
                if (line.equals(END)) {
                    server.m_7570_(false);
                    break;
                }
                if (!line.isBlank()) server.m_129892_().m_230957_(server.m_129893_(), line.trim());
            }
            if (!server.isRunning()) break;
            server.tickServer();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        server.stop();
        System.out.println("Stopped the server");
    }

    private Main() {}
}
