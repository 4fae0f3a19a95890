// Stand-in for Forge 1.20.1's net.minecraftforge.registries.IForgeRegistry, written from the mod's call sites.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    ResourceKey<Registry<T>> getRegistryKey();

    T getValue(ResourceLocation id);

    ResourceLocation getKey(T value);

    /** Plumbing: adds an entry (DeferredRegister does this during the registry's RegisterEvent). */
    void register(ResourceLocation id, T value);
}
