// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.DoubleTag: an immutable double value.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    @Override public DoubleTag m_6426_() { return this; }
    @Override public Number number() { return value; }
    @Override public String toString() { return CompoundTag.write(this); }
}
