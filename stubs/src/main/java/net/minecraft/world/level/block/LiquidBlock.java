// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.LiquidBlock: a block of fluid (water).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    /**
     * Ignores the state; Minecraft picks by its fluid level.
     */
    @Override
    public FluidState getFluidState(BlockState state) { return fluid.defaultFluidState(); }
}
