// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluids: no fluid, and water.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(new ResourceLocation("empty"), Set.of());
    public static final Fluid WATER = new Fluid(new ResourceLocation("water"), Set.of(FluidTags.f_13131_));

    private Fluids() {}
}
