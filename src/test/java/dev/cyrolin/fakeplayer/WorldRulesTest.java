/*
 * Tests the WorldUtil checks that the events rely on, namely clear sight lines, spots a figure can
 * stand on and cave spots, on a fresh flat level, and that HouseBuilder turns every piece of a
 * house, door and chest included, with the direction of its front. The two houses are built from
 * the same seed, so they differ only in facing.
 */
package dev.cyrolin.fakeplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dev.cyrolin.fakeplayer.event.WorldUtil;
import dev.cyrolin.fakeplayer.world.BlockSetter;
import dev.cyrolin.fakeplayer.world.HouseBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** The rules the events rest on: sight lines, standable spots and the builders' rotation. */
class WorldRulesTest {
    @Test
    void sightLinesAndStandableSpots() {
        TestServer t = new TestServer("Dev");
        ServerLevel level = t.level();
        // The eye of a player standing at y 64.
        Vec3 eye = new Vec3(0.5, 65.6, 0.5);
        assertTrue(WorldUtil.clearLine(level, eye, new Vec3(10.5, 65.6, 0.5), t.player("Dev")));
        // A wall at x 5, three blocks high, spanning z -1 to 1.
        t.run("fill 5 64 -1 5 66 1 stone_bricks");
        assertFalse(WorldUtil.clearLine(level, eye, new Vec3(10.5, 65.6, 0.5), t.player("Dev")), "a wall blocks it");
        // At x 5 this line is at z 0.5 + 4 × 4.5 / 10 = 2.3, past the wall's last block, which
        // ends at z 2.
        assertTrue(WorldUtil.clearLine(level, eye, new Vec3(10.5, 65.6, 4.5), t.player("Dev")), "past its end");

        assertTrue(WorldUtil.isStandable(level, new BlockPos(3, 64, 3)));
        assertFalse(WorldUtil.isStandable(level, new BlockPos(5, 66, 0)), "inside the wall");
        // Stone at head height above the spot makes it unstandable, though the floor is unchanged.
        t.run("fill 3 65 3 3 65 3 stone");
        assertFalse(WorldUtil.isStandable(level, new BlockPos(3, 64, 3)), "head room");
        t.run("fill 3 65 3 3 65 3 torch");
        assertTrue(WorldUtil.isStandable(level, new BlockPos(3, 64, 3)), "a torch is no obstacle");
        // Searching from inside the wall finds the first free spot, on the wall's top at y 67.
        assertEquals(new BlockPos(5, 67, 0), WorldUtil.findStandable(level, 5, 66, 0, 3), "on top of the wall");
        // Only y 64, on the ground, is standable in this column within the range of 3.
        assertEquals(64, WorldUtil.findStandable(level, 8, 66, 8, 3).m_123342_(), "nearest first, below before above");
        // A 3 x 3 pool replaces the ground under the spot, and within a range of 1 nothing else is
        // standable.
        t.run("fill 7 63 7 9 63 9 water");
        assertEquals(null, WorldUtil.findStandable(level, 8, 64, 8, 1), "water is no floor");

        // A closed 5 x 3 x 5 hollow, deep under the surface, for the cave check.
        t.run("fill -10 50 -10 -6 52 -6 air");
        assertTrue(WorldUtil.isCaveSpot(level, new BlockPos(-8, 50, -8)));
        assertFalse(WorldUtil.isCaveSpot(level, new BlockPos(3, 64, 3)), "open sky");
    }

    @Test
    void housesTurnWithTheirFront() {
        TestServer t = new TestServer("Dev");
        ServerLevel level = t.level();
        // Seed 1 for both, so the layouts match and only the turn differs.
        HouseBuilder.build(BlockSetter.of(level), level, new BlockPos(0, 64, 100), Direction.NORTH, RandomSource.m_216335_(1), "Dev");
        HouseBuilder.build(BlockSetter.of(level), level, new BlockPos(100, 64, 0), Direction.EAST, RandomSource.m_216335_(1), "Dev");
        String north = level.m_8055_(new BlockPos(0, 64, 97)).toString();
        String east = level.m_8055_(new BlockPos(103, 64, 0)).toString();
        // The NORTH house's door is three blocks towards -z from its origin and faces south; the
        // EAST house's is three towards +x and faces west.
        assertTrue(north.contains("_door[") && north.contains("facing=south") && north.contains("half=lower"), north);
        assertTrue(east.contains("_door[") && east.contains("facing=west") && east.contains("half=lower"), east);
        assertTrue(level.m_8055_(new BlockPos(0, 65, 97)).toString().contains("half=upper"));
        String chest = level.m_8055_(new BlockPos(102, 64, 2)).toString();
        assertTrue(chest.startsWith("minecraft:chest") && chest.contains("facing=north"), "the chest turns too: " + chest);
    }
}
