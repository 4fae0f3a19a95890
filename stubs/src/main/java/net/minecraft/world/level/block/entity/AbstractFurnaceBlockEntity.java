// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity: input, fuel and result slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    /** Slot 0 is the input, 1 the fuel, 2 the result. */
    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state) { super(pos, state, 3); }
}
