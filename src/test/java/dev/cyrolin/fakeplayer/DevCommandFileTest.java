/*
 * Starts the server program in its own JVM with a command-file property, appends commands to that
 * file in two batches while it runs, and reads the captured output. The checks are that each
 * teleport ran exactly once and that the stop line in the file ended the server.
 */
package dev.cyrolin.fakeplayer;

import static java.nio.file.StandardOpenOption.APPEND;
import static java.nio.file.StandardOpenOption.CREATE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13: the server program with -Dfakeplayer.cmdfile=FILE runs each line appended to FILE once. */
class DevCommandFileTest {
    @Test
    void runsEachAppendedLineOnce(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("commands.txt");
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfakeplayer.cmdfile=" + file, "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main")
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
        Thread.sleep(2000);
        // The blank line in this batch must pass without running anything.
        Files.writeString(file, "tp Dev 5 64 5\n\n", CREATE, APPEND);
        Thread.sleep(1500);
        Files.writeString(file, "tp Dev 9 64 9\nstop\n", APPEND);
        assertTrue(p.waitFor(30, TimeUnit.SECONDS)); // the file's stop ends it; the console stays open
        String out = Files.readString(dir.resolve("out.txt"));
        // split with limit -1 gives one more piece than there are matches, so 2 means exactly one
        // teleport report.
        assertEquals(2, out.split("Teleported Dev to 5.5", -1).length, out);
        assertEquals(2, out.split("Teleported Dev to 9.5", -1).length, out);
        assertTrue(out.contains("Stopped the server"), out);
    }
}
