// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Item: an item type with its id and English name.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** The item form of each block, filled as block items are made. */
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxDamage;
    @Nullable private ResourceLocation id;

    public Item(Properties properties) {
        this.maxDamage = properties.maxDamage;
    }

    @Override
    public Item m_5456_() { return this; }

    int maxDamage() { return maxDamage; }

    // ----- plumbing: registry id (set by Items, or by the Forge registry for mod items) and English name

    @Nullable
    public ResourceLocation id() { return id; }

    public void setId(ResourceLocation id) { this.id = id; }

    public String getName() { return Items.englishName(id); }

    @Override public String toString() { return String.valueOf(id); }

    public static class Properties {
        int maxDamage;

        /** plumbing: how many uses a tool has. */
        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }
    }
}
