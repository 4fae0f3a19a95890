// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState: an immutable block with property values.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    /** plumbing: Block makes its default state with its properties in order. */
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block.properties.isAir; }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Comparable<?> old = values.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        if (old.equals(value)) return this;
        // Builds a new object, whereas Minecraft returns the one shared instance for these values,
        // so compare states with equals here, not ==.
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    /** plumbing: the property values, in the block's order. */
    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public BlockState m_60717_(Rotation rot) { return rot == Rotation.NONE ? this : block.rotate(this, rot); }

    public FluidState m_60819_() { return block.getFluidState(this); }

    public boolean m_247087_() { return block.properties.replaceable; }

    public int m_60791_() { return block.properties.lightEmission.applyAsInt(this); }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.getCollisionShape(this, level, pos); }

    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction side) {
        return m_60812_(level, pos).faceFull(side);
    }

    /** A block that fills its space and can be seen through nowhere. */
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return block.properties.canOcclude && block.m_5940_(this, level, pos, CollisionContext.empty()).isFullBlock();
    }

    /** plumbing for heightmaps: entities cannot pass through it. */
    public boolean blocksMotion() { return block.properties.hasCollision && !block.properties.isAir; }

    /** "minecraft:oak_stairs[facing=east,half=bottom]", as Blocks.parseState reads it. */
    @Override
    public String toString() {
        // Minecraft's own prints the block as Block{id} before the bracketed values.
        if (values.isEmpty()) return String.valueOf(block.id());
        return block.id() + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + valueName(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> p, Comparable<?> v) { return p.getName((T) v); }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override public int hashCode() { return 31 * System.identityHashCode(block) + values.hashCode(); }
}
