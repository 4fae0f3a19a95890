// Stand-in for Minecraft 1.20.1's net.minecraft.tags.TagKey: a tag's id within a registry.
package net.minecraft.tags;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(@Nullable ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    @Override public String toString() { return "TagKey[" + (registry == null ? "" : registry.location() + " / ") + location + "]"; }
}
