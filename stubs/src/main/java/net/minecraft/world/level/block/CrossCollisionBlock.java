// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.CrossCollisionBlock: a thin post joined to its sides.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Four side flags, all false by default, and no waterlogged as Minecraft has; one post width
 * serves post and arms, where Minecraft takes separate widths and heights, so every part here is 0
 * to 16 sixteenths tall (width 2 spans 7 to 9).
 */
public class CrossCollisionBlock extends Block {
    public static final BooleanProperty f_52309_ = BlockStateProperties.NORTH;
    public static final BooleanProperty f_52310_ = BlockStateProperties.EAST;
    public static final BooleanProperty f_52311_ = BlockStateProperties.SOUTH;
    public static final BooleanProperty f_52312_ = BlockStateProperties.WEST;
    private static final Direction[] SIDES = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private final double half;

    /** {@code postWidth} in sixteenths. */
    protected CrossCollisionBlock(double postWidth, Properties properties) {
        super(properties);
        this.half = postWidth / 2;
    }

    private static BooleanProperty side(Direction d) {
        return switch (d) {
            case NORTH -> f_52309_;
            case EAST -> f_52310_;
            case SOUTH -> f_52311_;
            default -> f_52312_;
        };
    }

    @Override
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
        for (Direction d : SIDES) defaults.put(side(d), false);
    }

    /** The post, and an arm of the same width out to each joined side. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        double lo = 8 - half, hi = 8 + half;
        List<VoxelShape> arms = new ArrayList<>();
        if (state.m_61143_(f_52309_)) arms.add(m_49796_(lo, 0, 0, hi, 16, lo));
        if (state.m_61143_(f_52311_)) arms.add(m_49796_(lo, 0, hi, hi, 16, 16));
        if (state.m_61143_(f_52312_)) arms.add(m_49796_(0, 0, lo, lo, 16, hi));
        if (state.m_61143_(f_52310_)) arms.add(m_49796_(hi, 0, lo, 16, 16, hi));
        return Shapes.m_83124_(m_49796_(lo, 0, lo, hi, 16, hi), arms.toArray(VoxelShape[]::new));
    }

    /** The joined sides turn with the block. */
    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        BlockState out = super.rotate(state, rot);
        for (Direction d : SIDES) out = out.m_61124_(side(rot.rotate(d)), state.m_61143_(side(d)));
        return out;
    }
}
