// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity: the data a block keeps at its position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected BlockEntity(BlockPos pos, BlockState state) {
    }

    /** The host marks the chunk for saving here; the stand-in saves every block entity when the server stops. */
    public void m_6596_() {
    }

    /** plumbing: the entity's data, as the world save keeps it. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    /** plumbing: restores what save() wrote. */
    public void load(CompoundTag tag) {
    }

    protected void saveAdditional(CompoundTag tag) {
    }
}
