// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ByteTag: an immutable byte value.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    @Override public ByteTag m_6426_() { return this; }
    @Override public Number number() { return value; }
    @Override public String toString() { return CompoundTag.write(this); }
}
