// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.FloatTag: an immutable float value.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    @Override public FloatTag m_6426_() { return this; }
    @Override public Number number() { return value; }
    @Override public String toString() { return CompoundTag.write(this); }
}
