// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.LongTag: an immutable long value.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    @Override public LongTag m_6426_() { return this; }
    @Override public Number number() { return value; }
    @Override public String toString() { return CompoundTag.write(this); }
}
