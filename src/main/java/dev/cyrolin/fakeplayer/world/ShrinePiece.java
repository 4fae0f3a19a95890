package dev.cyrolin.fakeplayer.world;

import dev.cyrolin.fakeplayer.ModRegistry;
import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * The stamped shrine. We build into whichever chunk asked for it via a
 * {@link BlockSetter} clipped to that chunk, and drop the fake player in once
 * we know which chunk holds the pedestal.
 */
public class ShrinePiece extends StructurePiece {

    private final BlockPos centre;
    private final Direction front;

    public ShrinePiece(BlockPos centre, Direction front) {
        // Vertical ±8 spans the cleared air above and the fill below.
        super(ModRegistry.SHRINE_PIECE.get(), 0,
                new BoundingBox(centre.m_123341_() - ShrineBuilder.RADIUS, centre.m_123342_() - 8,
                        centre.m_123343_() - ShrineBuilder.RADIUS, centre.m_123341_() + ShrineBuilder.RADIUS,
                        centre.m_123342_() + 8, centre.m_123343_() + ShrineBuilder.RADIUS));
        this.centre = centre;
        this.front = front;
    }

    public ShrinePiece(CompoundTag tag) {
        super(ModRegistry.SHRINE_PIECE.get(), tag);
        // The keys must match those written in the save method below, or reloaded pieces lose
        // their centre or facing.
        this.centre = new BlockPos(tag.m_128451_("CX"), tag.m_128451_("CY"), tag.m_128451_("CZ"));
        this.front = Direction.m_122407_(tag.m_128451_("Front"));
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext ctx, CompoundTag tag) {
        tag.m_128405_("CX", centre.m_123341_());
        tag.m_128405_("CY", centre.m_123342_());
        tag.m_128405_("CZ", centre.m_123343_());
        // The horizontal index is stored, and the loading constructor reads it back with the
        // matching lookup.
        tag.m_128405_("Front", front.m_122416_());
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // This runs once per chunk the piece touches. Each call writes only inside chunkBox, and
        // the fixed seed makes the slices line up.
        BlockPos pedestal = ShrineBuilder.build(
                BlockSetter.clipped(level, chunkBox), level, centre, front, random, true);

        // Only the chunk that holds the pedestal spawns the fake player, so it
        // is placed exactly once.
        if (chunkBox.m_71051_(pedestal)) {
            FakePlayerEntity fakePlayer =
                    FakePlayerEntity.createOnPedestal(
                            level.m_6018_(), pedestal, front.m_122435_());
            level.m_7967_(fakePlayer);
        }
    }
}
