// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.BooleanProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) { super(name, Boolean.class); }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }

    /**
     * This is a List here, while Minecraft's getPossibleValues returns a Collection, an immutable
     * set.
     */
    @Override public List<Boolean> getPossibleValues() { return List.of(true, false); }
    @Override public String getName(Boolean value) { return value.toString(); }

    @Override
    public Optional<Boolean> getValue(String name) {
        return name.equals("true") ? Optional.of(true) : name.equals("false") ? Optional.of(false) : Optional.empty();
    }
}
