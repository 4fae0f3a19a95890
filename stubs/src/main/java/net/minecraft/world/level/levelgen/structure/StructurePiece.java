// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.StructurePiece, written from the mod's
// call sites.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;

    /**
     * Type and genDepth are dropped here, while Minecraft keeps both.
     */
    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.boundingBox = box;
    }

    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        // Minecraft reads the box from one int array under "BB", not from six keys.
        this(type, tag.m_128451_("GD"), new BoundingBox(tag.m_128451_("BX0"), tag.m_128451_("BY0"), tag.m_128451_("BZ0"),
                tag.m_128451_("BX1"), tag.m_128451_("BY1"), tag.m_128451_("BZ1")));
    }

    public BoundingBox getBoundingBox() { return boundingBox; }

    protected abstract void m_183620_(StructurePieceSerializationContext ctx, CompoundTag tag);

    public abstract void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
                                   RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);
}
