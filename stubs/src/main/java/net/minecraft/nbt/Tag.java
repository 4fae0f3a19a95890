// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.Tag: a value in the named-binary-tag tree.
package net.minecraft.nbt;

public interface Tag {
    /** Deep copy; the immutable value tags return themselves. */
    Tag m_6426_();
}
