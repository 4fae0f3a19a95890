// Stand-in for Minecraft 1.20.1's ItemLike: anything with an item form (items and blocks).
package net.minecraft.world.item;

public interface ItemLike {
    Item m_5456_();
}
