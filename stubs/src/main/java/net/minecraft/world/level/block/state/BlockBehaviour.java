// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockBehaviour: what a block does, and its Properties.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** The outline shape; by default the full block. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    /** plumbing: the outline shape, or nothing for blocks without collision. */
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return properties.hasCollision ? m_5940_(state, level, pos, CollisionContext.empty()) : Shapes.empty();
    }

    /** plumbing */
    public FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    /** plumbing: turns horizontal facings, the axis and the 16-step rotation. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockState rotate(BlockState state, Rotation rot) {
        // Rotates every facing, axis and 16-step rotation; Minecraft's base method returns the
        // state unchanged and each block overrides it.
        BlockState out = state;
        for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
            Property p = e.getKey();
            Object v = e.getValue();
            if (v instanceof Direction d) {
                out = out.m_61124_(p, rot.rotate(d));
            } else if (v instanceof Direction.Axis a && a != Direction.Axis.Y
                    && (rot == Rotation.CLOCKWISE_90 || rot == Rotation.COUNTERCLOCKWISE_90)) {
                out = out.m_61124_(p, a == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
            } else if (p == BlockStateProperties.ROTATION_16) {
                out = out.m_61124_(p, rot.rotate16((Integer) v));
            }
        }
        return out;
    }

    public static class Properties {
        ToIntFunction<BlockState> lightEmission = s -> 0;
        boolean hasCollision = true, canOcclude = true, isAir, replaceable;

        public static Properties m_284310_() { return new Properties(); }

        /**
         * Ignores the color, which Minecraft keeps as the map color.
         */
        public Properties m_284180_(MapColor color) {
            return this;
        }

        /**
         * Ignores both values, which Minecraft keeps.
         */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            return this;
        }

        /**
         * Does nothing; Minecraft marks drops as needing the right tool.
         */
        public Properties m_60999_() {
            return this;
        }

        /**
         * Ignores the sound, which Minecraft keeps.
         */
        public Properties m_60918_(SoundType sound) {
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        // plumbing for the vanilla blocks
        public Properties noCollission() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }
    }
}
