// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.LecternBlock: a book stand with its block entity.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LecternBlock extends Block implements EntityBlock {
    public static final DirectionProperty f_54465_ = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty f_54467_ = BlockStateProperties.HAS_BOOK;
    private static final VoxelShape SHAPE = Shapes.m_83124_(m_49796_(0, 0, 0, 16, 2, 16), m_49796_(4, 2, 4, 12, 14, 12));

    public LecternBlock(Properties properties) { super(properties); }

    /**
     * Declares facing and has_book only; Minecraft's lectern also has a powered property.
     */
    @Override
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
        defaults.put(f_54465_, Direction.NORTH);
        defaults.put(f_54467_, false);
    }

    /**
     * One shape for every facing, base and post only; in Minecraft the shape depends on the facing
     * and includes the book rest.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new LecternBlockEntity(pos, state); }
}
