// Stand-in for Forge 1.20.1's net.minecraftforge.registries.ForgeRegistry: a map from ids to entries, both ways.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

class ForgeRegistry<T> implements IForgeRegistry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(ResourceKey<Registry<T>> key) { this.key = key; }

    @Override public ResourceKey<Registry<T>> getRegistryKey() { return key; }

    /**
     * An unknown id gives null here, while Forge's block and item registries return their default
     * entry, air.
     */
    @Override public synchronized T getValue(ResourceLocation id) { return byId.get(id); }

    @Override public synchronized ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override
    public synchronized void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Entry " + value + " is already registered as " + byValue.get(value));
        byId.put(id, value);
        byValue.put(value, id);
        if (value instanceof Block block) block.setId(id);
        else if (value instanceof Item item) item.setId(id);
    }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
