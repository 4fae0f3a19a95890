// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.BedBlock: one half (head or foot) of a bed.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Facing and part, without Minecraft's occupied flag; the shape is a 16×9×16 box at any facing,
 * where Minecraft's bed has legs.
 */
public class BedBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.BED_PART;
    private static final VoxelShape SHAPE = m_49796_(0, 0, 0, 16, 9, 16);

    public BedBlock(Properties properties) { super(properties); }

    @Override
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
        super.createState(defaults);
        defaults.put(f_49440_, BedPart.FOOT);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
