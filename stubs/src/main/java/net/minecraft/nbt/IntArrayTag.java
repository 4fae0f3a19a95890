// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntArrayTag: an int array (UUIDs are stored as four ints).
package net.minecraft.nbt;

import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] value;

    /**
     * Copies; Minecraft keeps the caller's array.
     */
    public IntArrayTag(int[] value) { this.value = value.clone(); }

    public int[] value() { return value.clone(); }

    @Override public IntArrayTag m_6426_() { return new IntArrayTag(value); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
    @Override public String toString() { return CompoundTag.write(this); }
}
