// Stand-in for Forge 1.20.1's net.minecraftforge.registries.RegistryObject, written from the mod's call sites.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Lacks Forge's isPresent, orElse and ifPresent.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private volatile T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    /** Fails until the entry's registry event has created it, as Forge's does. */
    @Override
    public T get() {
        T v = value;
        if (v == null) throw new NullPointerException("Registry Object not present: " + id);
        return v;
    }

    public ResourceLocation getId() { return id; }

    @SuppressWarnings("unchecked")
    void bind(Object v) { value = (T) v; }

    @Override public String toString() { return "RegistryObject[" + id + "]"; }
}
