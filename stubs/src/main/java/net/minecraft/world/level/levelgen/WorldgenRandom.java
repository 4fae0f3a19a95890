// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.WorldgenRandom: a seeded random source.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

public class WorldgenRandom implements RandomSource {
    private final Random random;

    public WorldgenRandom(long seed) { this.random = new Random(seed); }

    @Override public int m_188503_(int bound) { return random.nextInt(bound); }
    @Override public double m_188500_() { return random.nextDouble(); }
    @Override public float m_188501_() { return random.nextFloat(); }
    @Override public boolean m_188499_() { return random.nextBoolean(); }
    @Override public double m_188583_() { return random.nextGaussian(); }
    @Override public long nextLong() { return random.nextLong(); }
}
