// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntTag: an immutable int value.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    @Override public IntTag m_6426_() { return this; }
    @Override public Number number() { return value; }
    @Override public String toString() { return CompoundTag.write(this); }
}
