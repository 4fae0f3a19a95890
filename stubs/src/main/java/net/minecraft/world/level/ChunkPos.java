// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.ChunkPos, written from the mod's call sites.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {
    public ChunkPos(BlockPos pos) { this(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    public int m_151390_() { return (x << 4) + 8; }
    public int m_151393_() { return (z << 4) + 8; }
    public int minBlockX() { return x << 4; }
    public int minBlockZ() { return z << 4; }
}
