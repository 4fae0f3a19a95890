package dev.cyrolin.fakeplayer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Development aid, active only when the JVM property {@code fakeplayer.cmdfile} points to a
 * file. Every 10 server ticks the file is read and each new, non-blank line that has not been
 * run yet is executed as a server command (with the server's own command source).
 */
@Mod.EventBusSubscriber(modid = FakePlayerMod.MODID)
public final class DevCommandFile {
    /**
     * Read once when the class loads, so the property must be set on the JVM command line;
     * changing it later has no effect.
     */
    private static final String FILE = System.getProperty("fakeplayer.cmdfile");
    /** How many lines have already been played. */
    private static int done;

    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent e) {
        // Runs once per tick, at the end phase only.
        if (FILE == null || e.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Only every tenth tick reads the file, so at 20 ticks per second a new line runs within
        // about half a second.
        if (server == null || server.m_129921_() % 10 != 0) return;
        try {
            List<String> lines = Files.readAllLines(Path.of(FILE), StandardCharsets.UTF_8);
            while (done < lines.size()) {
                // Advanced before the command runs, so a line whose command fails is still marked
                // as played and is not retried.
                String line = lines.get(done++).trim();
                if (line.isEmpty()) continue;
                FakePlayerMod.LOG.info("[cmdfile] {}", line);
                server.m_129892_().m_230957_(server.m_129893_(), line);
            }
        } catch (Exception ignored) { /* file may not exist yet */ }
    }

    private DevCommandFile() {}
}
