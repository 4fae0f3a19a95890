// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.WorldgenRandom: a seeded random source.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

public class WorldgenRandom extends RandomSource.Impl {
    public WorldgenRandom(long seed) { super(new Random(seed)); }
}
