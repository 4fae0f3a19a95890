// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity: the data a block keeps at its position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    /**
     * Position and state are dropped here; Minecraft keeps both.
     */
    protected BlockEntity(BlockPos pos, BlockState state) {
    }

    /** The host marks the chunk for saving here; the stand-in saves every block entity when the server stops. */
    public void m_6596_() {
    }

    /** saveWithoutMetadata: the entity's data, as the world save keeps it. */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    /** load: restores what m_187482_() wrote. */
    public void m_142466_(CompoundTag tag) {
    }

    protected void saveAdditional(CompoundTag tag) {
    }
}
