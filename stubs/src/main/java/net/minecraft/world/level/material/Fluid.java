// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluid: a fluid with the tags it is in.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Fluid {
    private final ResourceLocation id;
    private final Set<TagKey<Fluid>> tags;
    private final FluidState defaultState = new FluidState(this);

    Fluid(ResourceLocation id, Set<TagKey<Fluid>> tags) {
        this.id = id;
        this.tags = tags;
    }

    public FluidState defaultFluidState() { return defaultState; }

    public boolean is(TagKey<Fluid> tag) { return tags.contains(tag); }

    @Override public String toString() { return id.toString(); }
}
