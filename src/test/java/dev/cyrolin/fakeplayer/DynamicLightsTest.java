package dev.cyrolin.fakeplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Job 12: a held light gives a light block above the player, moved, changed and removed with what they do. */
class DynamicLightsTest {
    private static final BlockPos SPAWN = new BlockPos(0, 65, 0), AWAY = new BlockPos(20, 65, 20);

    /** The light level placed at pos, -1 for air, -2 for any other block. */
    private static int light(TestServer t, BlockPos pos) {
        BlockState s = t.level().m_8055_(pos);
        // The level of a light block, -1 for air, -2 for anything else.
        return s.m_60713_(Blocks.f_152480_) ? s.m_61143_(LightBlock.f_153657_) : s.m_60795_() ? -1 : -2;
    }

    private static int after(TestServer t, String command, BlockPos pos) {
        t.run(command);
        // Four ticks let the mod place, move or remove the light.
        t.tick(4);
        return light(t, pos);
    }

    @Test
    void followsWhatDevHolds() {
        TestServer t = new TestServer("Dev");
        assertEquals(14, after(t, "give Dev torch", SPAWN));
        assertEquals(14, after(t, "tp Dev 20 64 20", AWAY));
        assertEquals(-1, light(t, SPAWN));
        assertEquals(15, after(t, "give Dev lantern", AWAY));
        assertEquals(-1, after(t, "give Dev air", AWAY));
        assertEquals(14, after(t, "give Dev torch", AWAY));
        t.restart(); // Dev logs out as the server stops: the light is not saved with the world
        assertEquals(-1, light(t, AWAY));
        assertEquals(14, after(t, "give Dev torch", AWAY));
        assertEquals(-1, after(t, "kick Dev", AWAY));
    }

    @Test
    void onlyIntoAirAndNeverWhenOff() {
        TestServer t = new TestServer("Dev");
        t.run("fill 0 65 0 0 65 0 stone");
        assertEquals(-2, after(t, "give Dev torch", SPAWN));
        assertEquals(14, after(t, "fill 0 65 0 0 65 0 air", SPAWN));
        assertEquals(-2, after(t, "fill 0 65 0 0 65 0 glass", SPAWN)); // a block set over the light stays
        t.server.stop(); // Dev logs out, so the mod forgets his light before the next server

        // Lights off for the next server only; finally restores the default so later tests are
        // unaffected.
        TestServer.config("[lighting]\ndynamicLights = false\n");
        try {
            TestServer u = new TestServer("Dev");
            assertEquals(-1, after(u, "give Dev torch", SPAWN));
        } finally {
            TestServer.config("");
        }
    }
}
