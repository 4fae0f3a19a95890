// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.Property: a named block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected Property(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }
    public Class<T> getValueClass() { return type; }

    public abstract List<T> getPossibleValues();

    /** The value as written in a state string, e.g. "east", "true", "3". */
    public abstract String getName(T value);

    public abstract Optional<T> getValue(String name);

    @Override public String toString() { return name + getPossibleValues(); }
}
