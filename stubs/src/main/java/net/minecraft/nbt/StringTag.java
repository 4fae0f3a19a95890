// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.StringTag: an immutable string value.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public StringTag {
        if (value == null) throw new NullPointerException("Null string not allowed");
    }

    public static StringTag m_129297_(String value) { return new StringTag(value); }

    @Override public StringTag m_6426_() { return this; }
    @Override public String toString() { return CompoundTag.write(this); }
}
