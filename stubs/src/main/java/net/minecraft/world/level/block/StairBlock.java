// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.StairBlock: a straight stair, high on its facing side.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class StairBlock extends Block {
    public static final DirectionProperty f_56841_ = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;

    public StairBlock(Properties properties) { super(properties); }

    /**
     * Only facing and half are declared; Minecraft's stairs also carry a shape property for inner
     * and outer corners and a waterlogged one, so this stair is always straight.
     */
    @Override
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
        defaults.put(f_56841_, Direction.NORTH);
        defaults.put(HALF, Half.BOTTOM);
    }

    /** A half-block slab, and a quarter step on the facing side of the other half. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        boolean bottom = state.m_61143_(HALF) == Half.BOTTOM;
        double y1 = bottom ? 8 : 0, y2 = bottom ? 16 : 8;
        VoxelShape step = switch (state.m_61143_(f_56841_)) {
            case NORTH -> m_49796_(0, y1, 0, 16, y2, 8);
            case SOUTH -> m_49796_(0, y1, 8, 16, y2, 16);
            case WEST -> m_49796_(0, y1, 0, 8, y2, 16);
            default -> m_49796_(8, y1, 0, 16, y2, 16);
        };
        return Shapes.m_83124_(bottom ? m_49796_(0, 0, 0, 16, 8, 16) : m_49796_(0, 8, 0, 16, 16, 16), step);
    }
}
