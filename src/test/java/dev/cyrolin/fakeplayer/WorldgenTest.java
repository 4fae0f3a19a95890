/*
 * Tests the shrine in world generation: shrines placed as chunks generate while Dev travels, the
 * site check made for a single chunk, and a shrine piece built one chunk's box at a time. Travel
 * is done by teleporting Dev high above each chunk and ticking once; the level's changed blocks
 * are then searched around each pedestal for the shrine's parts. The last test compares four
 * clipped slices against ShrineBuilder building the same shrine whole on a second server.
 */
package dev.cyrolin.fakeplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;
import dev.cyrolin.fakeplayer.world.BlockSetter;
import dev.cyrolin.fakeplayer.world.ShrineBuilder;
import dev.cyrolin.fakeplayer.world.ShrinePiece;
import dev.cyrolin.fakeplayer.world.ShrineStructure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Job 9: shrines generate in the chunks made as Dev travels; the site checks and the clipping to each chunk. */
class WorldgenTest {
    /**
     * Unlike EventsTest.figures, removed figures are kept, so a statue that vanished still counts.
     */
    private static List<BlockPos> statues(TestServer t) {
        return t.level().allEntities().stream().filter(e -> e instanceof FakePlayerEntity).map(e -> e.m_20183_()).toList();
    }

    @Test
    void shrinesAppearAtTheSetsSpacing() {
        TestServer t = new TestServer("Dev");
        // Dev's chunks 8..55 generate chunks 0..63 each way, four regions of the set's 32 x 32; high up, no statue wakes.
        for (int x : new int[] {8, 25, 42, 55}) {
            for (int z : new int[] {8, 25, 42, 55}) {
                // x × 16 + 8 is the middle of chunk x, at y 200, high above any shrine.
                t.run("tp Dev " + (x * 16 + 8) + " 200 " + (z * 16 + 8));
                t.tick(1);
            }
        }
        Map<BlockPos, BlockState> blocks = t.level().changedBlocks();
        List<BlockPos> pedestals = blocks.keySet().stream().filter(p -> blocks.get(p).m_60713_(ModRegistry.PEDESTAL.get())).toList();
        assertEquals(4, pedestals.size());
        Set<Long> regions = new HashSet<>();
        for (BlockPos p : pedestals) {
            ChunkPos c = new ChunkPos(p);
            // A pedestal's chunk must sit within the first 20 of its region's 32 chunks each way,
            // 32 minus a separation of 12.
            assertTrue(Math.floorMod(c.x(), 32) < 20 && Math.floorMod(c.z(), 32) < 20, p::toString); // spacing - separation
            // Region key: chunk x shifted down by 5 in the high bits, chunk z shifted down by 5 in
            // the low 8; four distinct keys means one shrine in each region.
            regions.add((long) (c.x() >> 5) << 8 | c.z() >> 5);
            Map<Class<?>, Integer> near = new HashMap<>();
            blocks.forEach((q, s) -> {
                // Tallies the block classes found near the pedestal, within the bound of 200, to
                // check the shrine's furnishings.
                if (q.m_123331_(p) <= 200) near.merge(s.m_60734_().getClass(), 1, Integer::sum);
            });
            assertEquals(4, near.get(CandleBlock.class));
            assertEquals(2, near.get(CampfireBlock.class));
            assertEquals(12, near.get(StairBlock.class)); // the dais
            assertTrue(near.get(LanternBlock.class) >= 4);
            BlockPos lectern = blocks.keySet().stream().filter(q -> q.m_123331_(p) <= 200 && blocks.get(q).m_60734_() instanceof LecternBlock).findFirst().orElseThrow();
            assertTrue(CompoundTag.toText(t.level().m_7702_(lectern).m_187482_()).contains("It Wears Our Face"));
            // More than 100 changed blocks two layers below the pedestal, within the smaller bound
            // of 81, make up the floor.
            assertTrue(blocks.keySet().stream().filter(q -> q.m_123342_() == p.m_123342_() - 2 && q.m_123331_(p) <= 81).count() > 100); // the floor
        }
        assertEquals(4, regions.size());
        // One statue for each pedestal, at the position BlockPos::m_7494_ gives for it.
        assertEquals(pedestals.stream().map(BlockPos::m_7494_).sorted().toList(), statues(t).stream().sorted().toList());
    }

    /** Whether the shrine finds a site in the chunk, asked as the chunk generator asks. */
    private static boolean site(TestServer t, int cx, int cz) {
        // Builds the structure with null settings and a seeded random, then asks for a generation
        // point in the chunk at cx, cz.
        return new ShrineStructure(null).findGenerationPoint(new Structure.GenerationContext(t.level().generator(),
                new RandomState(), new WorldgenRandom(1), new ChunkPos(cx, cz), t.level())).isPresent();
    }

    @Test
    void siteMustBeLevelAndNotBelowSeaLevel() {
        TestServer t = new TestServer("Dev");
        // Chunk 2 spans blocks 32 to 47; its samples are at 32 + 2, 32 + 8 and 32 + 14.
        assertTrue(site(t, 2, 2)); // flat ground at sea level; chunk (2, 2) samples x and z 34, 40, 46
        t.run("fill 46 64 34 46 70 34 stone");
        // The pillar's top at y 70 lifts one sample 7 blocks above the rest, which still passes.
        assertTrue(site(t, 2, 2)); // one sample 7 higher
        t.run("fill 46 71 34 46 71 34 stone");
        // One more block makes the difference 8, which fails the level check.
        assertFalse(site(t, 2, 2)); // 8 higher
        t.run("fill 104 63 104 104 63 104 air");
        // Chunk 6's middle sample is 96 + 8 = 104; removing its ground block drops it below sea
        // level.
        assertFalse(site(t, 6, 6)); // one sample a block below sea level
    }

    @Test
    void eachChunkBuildsOnlyItsSlice() {
        // t gets the piece chunk by chunk; whole gets the same shrine in one build to compare
        // against.
        TestServer t = new TestServer("Dev"), whole = new TestServer("Dev");
        // x 16 and z 16 are the first blocks of chunk 1 on each axis, so the shrine crosses chunks
        // (0, 0) to (1, 1).
        BlockPos centre = new BlockPos(16, 63, 16); // on the corner of four chunks
        // A 15 x 7 x 15 pit under the centre, so the floor must be built down into it.
        for (TestServer s : List.of(t, whole)) s.run("fill 9 55 9 23 61 23 air"); // over a pit: the floor is rooted down
        ShrinePiece piece = new ShrinePiece(centre, Direction.EAST);
        for (int cx = 0; cx <= 1; cx++) {
            for (int cz = 0; cz <= 1; cz++) {
                // A snapshot before this slice, so any block that changed can be told apart.
                Map<BlockPos, BlockState> before = new HashMap<>(t.level().changedBlocks());
                BoundingBox box = new BoundingBox(cx * 16, -64, cz * 16, cx * 16 + 15, 319, cz * 16 + 15);
                piece.m_213694_(t.level(), new StructureManager(), t.level().generator(), new WorldgenRandom(cx), box, new ChunkPos(cx, cz), centre);
                // Any block this slice changed must lie inside its own chunk's box.
                t.level().changedBlocks().forEach((p, s) -> assertTrue(s.equals(before.get(p)) || box.m_71051_(p), p::toString));
                // The figure is added only in chunk (1, 1), which holds the centre's column, and
                // no earlier slice adds one.
                assertEquals(cx + cz == 2 ? List.of(centre.m_7494_().m_7494_()) : List.of(), statues(t)); // the pedestal's chunk only
            }
        }
        ShrineBuilder.build(BlockSetter.of(whole.level()), whole.level(), centre, Direction.EAST, null, true);
        // The four slices together must set exactly the blocks of the whole build.
        assertEquals(whole.level().changedBlocks(), t.level().changedBlocks());
    }
}
