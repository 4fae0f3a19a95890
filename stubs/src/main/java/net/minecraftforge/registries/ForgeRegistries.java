// Stand-in for Forge 1.20.1's net.minecraftforge.registries.ForgeRegistries, written from the mod's call sites.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    // Keyed by the registry's id, in creation order: blocks and items come first, so their RegisterEvents fire first.
    private static final Map<ResourceLocation, IForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    /**
     * Only four fields; Forge has many more, such as BLOCK_ENTITY_TYPES and MENU_TYPES.
     */
    public static final IForgeRegistry<Block> BLOCKS = byKey(ResourceKey.m_135788_(new ResourceLocation("block")));
    public static final IForgeRegistry<Item> ITEMS = byKey(ResourceKey.m_135788_(new ResourceLocation("item")));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = byKey(ResourceKey.m_135788_(new ResourceLocation("entity_type")));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = byKey(ResourceKey.m_135788_(new ResourceLocation("sound_event")));

    /** Plumbing: the registry for a registry key (the worldgen ones included), made on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) REGISTRIES.computeIfAbsent(key.location(),
                id -> new ForgeRegistry<>((ResourceKey<Registry<T>>) key));
    }

    /** Plumbing: every registry, blocks first, then items, then the rest in creation order. */
    public static synchronized List<IForgeRegistry<?>> all() { return new ArrayList<>(REGISTRIES.values()); }

    private ForgeRegistries() {}
}
