// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FluidState: the fluid in a block.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean m_76178_() { return fluid == Fluids.EMPTY; }

    public boolean m_205070_(TagKey<Fluid> tag) { return fluid.is(tag); }

    @Override public String toString() { return fluid.toString(); }
}
