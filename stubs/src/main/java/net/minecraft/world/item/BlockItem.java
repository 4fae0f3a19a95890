// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.BlockItem: the item form of a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.putIfAbsent(block, this);
    }

    public Block m_40614_() { return block; }

    /** Named as its block, unless registered under a name of its own (redstone for redstone wire). */
    @Override
    public String getName() {
        return id() == null || block.id() == null || id().getPath().equals(block.id().getPath()) ? block.getName() : super.getName();
    }
}
