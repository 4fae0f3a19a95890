// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SlabBlock: a bottom, top or double slab.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> f_56353_ = BlockStateProperties.SLAB_TYPE;
    private static final VoxelShape BOTTOM = m_49796_(0, 0, 0, 16, 8, 16);
    private static final VoxelShape TOP = m_49796_(0, 8, 0, 16, 16, 16);

    public SlabBlock(Properties properties) { super(properties); }

    /**
     * Declares the slab type only; Minecraft's slab also has a waterlogged property.
     */
    @Override
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
        defaults.put(f_56353_, SlabType.BOTTOM);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(f_56353_)) {
            case BOTTOM -> BOTTOM;
            case TOP -> TOP;
            case DOUBLE -> Shapes.block();
        };
    }
}
