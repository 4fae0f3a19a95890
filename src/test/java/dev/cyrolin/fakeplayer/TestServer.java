package dev.cyrolin.fakeplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.PrintingClient;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The dedicated server as its program starts it (the mod loaded, the server started, players joined with the plain
 * printing client), in a fresh world folder; what each client and the console print is kept for the tests.
 */
final class TestServer {
    static {
        // Runs once, before the first server; every TestServer in the run shares the loaded mod.
        ModLoader.load(Dist.DEDICATED_SERVER);
    }

    final Path dir;
    MinecraftServer server;
    private final Map<String, ByteArrayOutputStream> clients = new LinkedHashMap<>();

    TestServer(String... players) {
        try {
            // A new folder per instance, so no test sees another's world.
            dir = Files.createTempDirectory("fakeplayer-world");
            // A fixed seed, so where shrines generate is the same on every run (none near spawn with 0).
            CompoundTag level = new CompoundTag();
            level.m_128356_("Seed", 0L);
            Files.writeString(dir.resolve("level.dat"), CompoundTag.toText(level));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        start(players);
    }

    private void start(String... players) {
        // Used by the constructor and by restart(); both use the same folder, so a restart reloads
        // the saved world.
        server = new MinecraftServer(dir, Dist.DEDICATED_SERVER);
        server.start();
        for (String name : players) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Keyed by name and kept in join order; on restart a name gets a new, empty buffer and
            // earlier output is lost.
            clients.put(name, out);
            server.join(name, new PrintingClient(name, new PrintStream(out, true, StandardCharsets.UTF_8)));
        }
    }

    /** Saves, then starts a new server on the same world with the same players. */
    void restart() {
        server.stop();
        // The same names, rejoined in their first join order.
        start(clients.keySet().toArray(String[]::new));
    }

    /** Runs a console command (permission 4) and returns what the console printed. */
    String run(String command) {
        // System.out is swapped only for the command and restored in finally, so the output is
        // captured even when the command throws.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            server.m_129892_().m_230957_(server.m_129893_(), command);
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Runs a command as an operator player types it; the feedback goes to their client. */
    void runAs(String player, String command) {
        // Dev's own source raised to permission 4, so the command is accepted and its feedback
        // goes to Dev's client.
        server.m_129892_().m_230957_(player(player).m_20203_().m_81325_(4), command);
    }

    /** Loads the mod's config from this TOML text, as the server does from its config file (missing keys: defaults). */
    static void config(String toml) {
        try {
            // A new file per call; text with no keys loads all defaults.
            Path file = Files.createTempFile("fakeplayer-common", ".toml");
            Files.writeString(file, toml);
            Config.SPEC.load(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void tick(int ticks) {
        // One call is one server tick; 20 make a second.
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    /**
     * After a death the player is a new object, so tests look it up again rather than keep it.
     */
    ServerPlayer player(String name) { return server.m_6846_().m_11255_(name); }

    ServerLevel level() { return server.m_129783_(); }

    /** Everything the player's client printed so far, and forgets it. */
    String client(String name) {
        ByteArrayOutputStream out = clients.get(name);
        String text = out.toString(StandardCharsets.UTF_8);
        // Reset after reading, so the next call returns only new output.
        out.reset();
        return text;
    }
}
