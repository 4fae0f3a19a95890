// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.CampfireBlock: a low fire pit, lit or not.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Lit (default true) and facing only; Minecraft's campfire also has signal_fire and waterlogged
 * flags and a cooking block entity, absent here.
 */
public class CampfireBlock extends Block {
    public static final BooleanProperty f_51227_ = BlockStateProperties.LIT;
    public static final DirectionProperty f_51230_ = BlockStateProperties.HORIZONTAL_FACING;
    private static final VoxelShape SHAPE = m_49796_(0, 0, 0, 16, 7, 16);

    public CampfireBlock(Properties properties) { super(properties); }

    @Override
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
        defaults.put(f_51227_, true);
        defaults.put(f_51230_, Direction.NORTH);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
