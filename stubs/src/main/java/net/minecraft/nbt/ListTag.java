// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ListTag: an ordered, mutable list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { return list.set(i, Objects.requireNonNull(t)); }
    /**
     * Takes any tag type; Minecraft's ListTag throws when a tag's type differs from the type of
     * the list's elements.
     */
    @Override public void add(int i, Tag t) { list.add(i, Objects.requireNonNull(t)); }
    @Override public Tag remove(int i) { return list.remove(i); }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override public String toString() { return CompoundTag.write(this); }
}
