// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.LanternBlock: a small lantern, standing or hanging.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LanternBlock extends Block {
    public static final BooleanProperty f_153459_ = BlockStateProperties.HANGING;
    private static final VoxelShape STANDING = Shapes.m_83124_(m_49796_(5, 0, 5, 11, 7, 11), m_49796_(6, 7, 6, 10, 9, 10));
    private static final VoxelShape HANGING = Shapes.m_83124_(m_49796_(5, 1, 5, 11, 8, 11), m_49796_(6, 8, 6, 10, 10, 10));

    public LanternBlock(Properties properties) { super(properties); }

    /**
     * Only the hanging property, default false, is declared here; Minecraft's lantern also has a
     * waterlogged property, which this stub lacks.
     */
    @Override
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
        defaults.put(f_153459_, false);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(f_153459_) ? HANGING : STANDING;
    }
}
