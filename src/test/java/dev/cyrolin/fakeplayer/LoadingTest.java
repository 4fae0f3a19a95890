/*
 * Checks that loading the mod registers its entity with attributes, its pedestal block, every
 * sound named in its sounds.json, its shrine types and one item in each of two creative tabs, and
 * that the command is hidden from a player without permission. A second test launches the real
 * server main in a separate Java process in an empty folder, feeds it console lines through
 * standard input, and reads what it printed from a file after it stops.
 */
package dev.cyrolin.fakeplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemLike;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** Job 1: the mod loads and registers what it offers; job 2's countdown from the server program. */
class LoadingTest {
    @Test
    void registersEverythingOnLoad() {
        TestServer t = new TestServer("Dev");
        // The fake player entity type must have attributes registered for it with the loader.
        assertNotNull(ModLoader.attributes(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("fakeplayer:fake_player"))));
        assertNotNull(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("fakeplayer:pedestal")));
        var sounds = JsonParser.parseReader(new InputStreamReader(LoadingTest.class.getResourceAsStream(
                "/assets/fakeplayer/sounds.json"), StandardCharsets.UTF_8)).getAsJsonObject().keySet(); // what the client plays
        // Exactly 28 sound ids in the client's list, each of which must be registered under the
        // "fakeplayer" namespace.
        assertEquals(28, sounds.size());
        sounds.forEach(id -> assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("fakeplayer", id)), id));
        assertNotNull(ModRegistry.SHRINE_TYPE.get());
        assertNotNull(ModRegistry.SHRINE_PIECE.get());
        // What the mod puts in each tab as the tab is built (the loader posts this event for each tab).
        var tabs = Map.of(CreativeModeTabs.f_256791_, "fakeplayer:pedestal", CreativeModeTabs.f_256731_, "fakeplayer:fake_player_spawn_egg");
        // For each tab, posts a build event whose accept collects the offered items, and expects
        // exactly the one item mapped to that tab.
        tabs.forEach((tab, id) -> {
            List<ItemLike> items = new ArrayList<>();
            ModLoader.modBus().post(new BuildCreativeModeTabContentsEvent(tab) {
                @Override public void accept(Supplier<? extends ItemLike> item) { items.add(item.get()); }
            });
            assertEquals(List.of(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id))), items, id);
        });

        // Operators only: a player at permission 0 does not see the command.
        t.server.m_129892_().m_230957_(t.player("Dev").m_20203_(), "fakeplayer clear");
        assertTrue(t.client("Dev").contains("Unknown or incomplete command"));
    }

    @Test
    void serverProgramRunsConsoleCommands(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        // Uses the same java binary and classpath as the running tests; with stderr merged,
        // everything the server prints goes to out.txt.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main")
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
        p.getOutputStream().write("fakeplayer event countdown Dev\n".getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().flush();
        // Eight seconds for the server to start and the countdown to play, before a bad event id
        // and "stop" are sent.
        Thread.sleep(8000);
        p.getOutputStream().write("fakeplayer event nosuch Dev\nstop\n".getBytes(StandardCharsets.UTF_8));
        // Closing standard input ends the console, after stop has been queued.
        p.getOutputStream().close();
        assertEquals(0, p.waitFor());
        String out = Files.readString(dir.resolve("out.txt"));
        assertTrue(out.contains("Something is counting down to zero."), out);
        // The -1 limit keeps trailing empty pieces, so a sting at the very end still counts;
        // exactly five are expected.
        assertEquals(5, out.split("\\[Dev] sound fakeplayer:sting", -1).length - 1, out);
        assertTrue(out.contains("[Dev] packet Fx[type=4"), out);
        assertTrue(out.contains("Incorrect argument for command"), out);
        // The server writes the mod's config file with its defaults, which make the jumpscare
        // deadly.
        assertTrue(Files.readString(dir.resolve("config/fakeplayer-common.toml")).contains("jumpscareIsDeadly = true"));
        // A saved world shows the server stopped cleanly through "stop".
        assertTrue(new File(dir.toFile(), "world/level.dat").exists());
    }
}
