// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NumericTag: the tags holding a number.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number number();
}
