// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.DoorBlock: one half of a door, a thin panel.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Facing, open, hinge and half default to north, shut, left and lower; Minecraft's door also has a
 * powered flag, absent here.
 */
public class DoorBlock extends Block {
    public static final DirectionProperty f_52726_ = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty f_52727_ = BlockStateProperties.OPEN;
    public static final EnumProperty<DoorHingeSide> f_52728_ = BlockStateProperties.DOOR_HINGE;
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public DoorBlock(Properties properties) { super(properties); }

    @Override
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
        defaults.put(f_52726_, Direction.NORTH);
        defaults.put(f_52727_, false);
        defaults.put(f_52728_, DoorHingeSide.LEFT);
        defaults.put(f_52730_, DoubleBlockHalf.LOWER);
    }

    /** A 3/16 panel: shut, along the side behind its facing; open, swung round to the side of its hinge. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.m_61143_(f_52726_);
        Direction side = !state.m_61143_(f_52727_) ? facing.m_122424_()
                : state.m_61143_(f_52728_) == DoorHingeSide.LEFT ? facing.m_122427_() : facing.m_122428_();
        return switch (side) {
            case NORTH -> m_49796_(0, 0, 0, 16, 16, 3);
            case SOUTH -> m_49796_(0, 0, 13, 16, 16, 16);
            case WEST -> m_49796_(0, 0, 0, 3, 16, 16);
            default -> m_49796_(13, 0, 0, 16, 16, 16);
        };
    }
}
