/*
 * Runs the client program in its own JVM inside a temporary folder, types commands on its standard
 * input, and checks its printed lines and saved screenshots. A reader thread queues each output
 * line. await removes lines from that queue in order, so each call sees only lines after the
 * previous match, and it keeps every consumed line in seen for failure messages. shot and end
 * build on await, so a test drives the client strictly in turn: type, wait for the reply, then
 * capture or finish.
 */
package dev.cyrolin.fakeplayer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 14 and 16 in the client program: screen effects and chase audio from typed events; the AutoTest tour, effects off. */
class ClientProgramTest {
    /**
     * The centre colour, as 0xRRGGBB, expected once the blackout has passed. It is compared with
     * centre, which masks off alpha.
     */
    private static final int SKY = 0x78A7FF;

    /** The client program in its own folder, fed on standard input, its output read line by line. */
    private static final class Client {
        final Path dir;
        final Process p;
        final PrintStream in;
        /**
         * The reader thread fills this queue and await drains it. LinkedBlockingQueue lets the two
         * threads share it without further locking.
         */
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        final StringBuilder seen = new StringBuilder();

        Client(Path dir, String jvmOption) throws IOException {
            this.dir = dir;
            p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                    System.getProperty("java.class.path"), jvmOption, "net.minecraft.client.main.Main")
                    .directory(dir.toFile()).redirectErrorStream(true).start();
            in = new PrintStream(p.getOutputStream(), true, UTF_8);
            // Reading on a separate thread keeps the child from blocking on a full output pipe
            // while the test waits. Error output arrives here too, through redirectErrorStream.
            new Thread(() -> new BufferedReader(new InputStreamReader(p.getInputStream(), UTF_8)).lines().forEach(lines::add)).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroyForcibly));
        }

        /** The next line holding text. */
        String await(String text) throws InterruptedException {
            // Each poll waits up to 60 seconds for one more line, and null means none came, which
            // ends the loop. Lines that don't match are consumed, not put back.
            for (String l; (l = lines.poll(60, SECONDS)) != null; ) {
                seen.append(l).append('\n');
                if (l.contains(text)) return l;
            }
            throw new AssertionError("No '" + text + "' in:\n" + seen);
        }

        /** F2 a moment later (as typed), and the frame it saved. */
        BufferedImage shot() throws Exception {
            // The pause gives the previous command time to show on screen before F2 is typed.
            Thread.sleep(100);
            in.println("F2");
            String saved = await("Saved screenshot as ");
            // The file name is whatever follows " as ". For "Saved screenshot as a.png", indexOf("
            // as ") + 4 lands on "a.png", which is read from the screenshots folder under dir.
            return ImageIO.read(dir.resolve("screenshots/" + saved.substring(saved.indexOf(" as ") + 4)).toFile());
        }

        /** Waits for the program to end by itself; all it printed. */
        String end() throws Exception {
            assertTrue(p.waitFor(90, SECONDS), "the client stops");
            assertEquals(0, p.exitValue());
            // Gives the reader thread a moment to queue the last lines before they are copied into
            // seen.
            Thread.sleep(300);
            lines.forEach(l -> seen.append(l).append('\n'));
            return seen.toString();
        }
    }

    private static int centre(BufferedImage i) { return i.getRGB(i.getWidth() / 2, i.getHeight() / 2) & 0xFFFFFF; }

    private static long colours(BufferedImage i) {
        // Samples one pixel per column along a diagonal that wraps at the image height, then
        // counts distinct ARGB values. A plain frame gives 1 and static gives many. With a height
        // of 480, x = 500 samples row 20.
        return IntStream.range(0, i.getWidth()).map(x -> i.getRGB(x, x % i.getHeight())).distinct().count();
    }

    @Test
    void typedEventsShakeFlashBlackOutNarrowAndScoreTheChase(@TempDir Path dir) throws Exception {
        Client c = new Client(dir, "-Xmx1g");
        c.in.println("fakeplayer event glitch Dev");
        c.await("The world glitches");
        BufferedImage glitch = c.shot();
        assertFalse(c.await("[frame]").contains("yaw 0.00 pitch 0.00 roll 0.00"), "the camera shakes");
        assertTrue(colours(glitch) > 100, "static");
        long red = 0;
        // Sums red minus blue over the top-left 60×60 block. A positive total means red outweighs
        // blue there.
        for (int y = 0; y < 60; y++) for (int x = 0; x < 60; x++) red += (glitch.getRGB(x, y) >> 16 & 0xFF) - (glitch.getRGB(x, y) & 0xFF);
        assertTrue(red > 0, "a red flash in a sky-blue frame");

        Thread.sleep(1000);
        c.in.println("fakeplayer event sleepwalk Dev");
        c.await("Your eyes close");
        int fading = centre(c.shot());
        Thread.sleep(300);
        int black = centre(c.shot());
        Thread.sleep(1000);
        int after = centre(c.shot());
        // The fade must be under way in the first shot, fully black 300 ms later, and gone after
        // one more second.
        assertTrue(fading != SKY && black == 0 && after == SKY, fading + " " + black + " " + after);

        c.in.println("fakeplayer event countdown Dev");
        c.in.println("fakeplayer event chase Dev");
        c.await("play fakeplayer:jumpscare");
        c.shot();
        String frame = c.await("[frame]");
        // Takes the number between "fov " and ";" in the frame line and requires it to be below
        // 69.
        assertTrue(Double.parseDouble(frame.replaceAll(".*fov ([0-9.]+);.*", "$1")) < 69, frame);
        c.await("stop fakeplayer:chase_music");
        c.in.println("stop");
        String out = c.end();
        for (String s : List.of("play", "stop")) {
            for (String id : List.of("chase_music", "chase_intense", "heartbeat")) assertTrue(out.contains(s + " fakeplayer:" + id), out);
        }
        assertTrue(out.indexOf("play fakeplayer:chase_music") > out.indexOf("chase_start"), "when it hunts");
    }

    /** The slow one: the tour is 1523 client ticks, 76 s; with screen effects off in the config, its frames show none. */
    @Test
    void autoTestPlaysTheTourAndStopsTheClient(@TempDir Path dir) throws Exception {
        Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("fakeplayer-common.toml"), "[client]\nscreenEffects = false\n");
        String out = new Client(dir, "-Dfakeplayer.autotest=0,0").end();
        for (String step : List.of("lean -> It is peeking", "chase -> It is standing", "stalk -> It is watching",
                "house -> A house appeared", "drops -> Something killed", "torches -> Torches are",
                "furnace -> A furnace", "shrine -> A shrine rose", "frame PEDESTAL at", "done")) {
            assertTrue(out.contains("[autotest] " + step), step + " in\n" + out);
        }
        assertEquals(39, dir.resolve("screenshots").toFile().list().length);
        assertEquals(1, colours(ImageIO.read(dir.resolve("screenshots/fp_22_chase_9.png").toFile())), "no static in the chase");
    }
}
