package dev.cyrolin.fakeplayer.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Places blocks for a structure, either straight into a level or through a
 * {@link WorldGenLevel} clipped to a bounding box.
 */
public interface BlockSetter {
    /**
     * Implementations may silently drop the write, so callers cannot assume the block is there
     * afterwards.
     */
    void set(BlockPos pos, BlockState state);

    /**
     * Reads are never clipped, so callers can inspect terrain outside the box.
     */
    BlockState get(BlockPos pos);

    /** Whether a write here could land (inside the box when clipped). */
    boolean canWrite(BlockPos pos);

    /**
     * Every write lands, and canWrite is always true.
     */
    static BlockSetter of(LevelAccessor level) {
        return new BlockSetter() {
            @Override
            public void set(BlockPos pos, BlockState state) {
                // Flag 2 is used for every placement.
                level.m_7731_(pos, state, 2);
            }

            @Override
            public BlockState get(BlockPos pos) {
                return level.m_8055_(pos);
            }

            @Override
            public boolean canWrite(BlockPos pos) {
                return true;
            }
        };
    }

    /**
     * Writes outside the box are dropped without notice. Reads still reach the whole level, so
     * decisions based on neighbouring terrain stay consistent across boxes.
     */
    static BlockSetter clipped(WorldGenLevel level, BoundingBox box) {
        return new BlockSetter() {
            @Override
            public void set(BlockPos pos, BlockState state) {
                if (box.m_71051_(pos)) level.m_7731_(pos, state, 2);
            }

            @Override
            public BlockState get(BlockPos pos) {
                return level.m_8055_(pos);
            }

            @Override
            public boolean canWrite(BlockPos pos) {
                // Callers use this to skip block-entity work where the block was never written.
                return box.m_71051_(pos);
            }
        };
    }
}
