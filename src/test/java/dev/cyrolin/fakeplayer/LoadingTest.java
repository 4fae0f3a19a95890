package dev.cyrolin.fakeplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** Job 1: the mod loads and registers what it offers; job 2's glitch and countdown from the server program. */
class LoadingTest {
    @Test
    void registersEverythingOnLoad() {
        TestServer t = new TestServer("Dev");
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("fakeplayer:fake_player")));
        assertNotNull(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("fakeplayer:pedestal")));
        assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation("fakeplayer:pedestal")));
        assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation("fakeplayer:fake_player_spawn_egg")));
        assertEquals(28, ForgeRegistries.SOUND_EVENTS.getValues().stream()
                .filter(s -> s.m_11660_().getNamespace().equals("fakeplayer")).count());
        assertNotNull(ModRegistry.SHRINE_TYPE.get());
        assertNotNull(ModRegistry.SHRINE_PIECE.get());
        assertNotNull(ModLoader.attributes(ModRegistry.FAKE_PLAYER.get()));
        assertTrue(ModLoader.tabContents().get(CreativeModeTabs.f_256791_).contains(ModRegistry.PEDESTAL_ITEM.get()));
        assertTrue(ModLoader.tabContents().get(CreativeModeTabs.f_256731_).contains(ModRegistry.SPAWN_EGG.get()));
        assertTrue(Files.exists(Path.of("config/fakeplayer-common.toml")));

        // Operators only: a player at permission 0 does not see the command.
        t.server.m_129892_().m_230957_(t.player("Dev").m_20203_(), "fakeplayer clear");
        assertTrue(t.client("Dev").contains("Unknown or incomplete command"));
        assertTrue(t.run("fakeplayer clear").contains("Banished 0 haunting(s)."));
    }

    @Test
    void serverProgramRunsConsoleCommands(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main")
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
        p.getOutputStream().write(("fakeplayer event glitch Dev\nfakeplayer event countdown Dev\n")
                .getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().flush();
        Thread.sleep(8000);
        p.getOutputStream().write("fakeplayer event nosuch Dev\nstop\n".getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        assertEquals(0, p.waitFor());
        String out = Files.readString(dir.resolve("out.txt"));
        assertTrue(out.contains("The world glitches for a second"), out);
        assertTrue(out.contains("[Dev] sound fakeplayer:glitch"), out);
        assertTrue(out.contains("[Dev] packet Fx[type=2"), out);
        assertEquals(5, out.split("\\[Dev] sound fakeplayer:sting", -1).length - 2, out);
        assertTrue(out.contains("[Dev] packet Fx[type=4"), out);
        assertTrue(out.contains("Incorrect argument for command"), out);
        assertTrue(Files.readString(dir.resolve("config/fakeplayer-common.toml")).contains("jumpscareIsDeadly = true"));
        assertTrue(new File(dir.toFile(), "world/level.dat").exists());
    }
}
