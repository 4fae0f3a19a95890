// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.StructurePieceAccessor.
package net.minecraft.world.level.levelgen.structure;

public interface StructurePieceAccessor {
    void m_142679_(StructurePiece piece);
}
