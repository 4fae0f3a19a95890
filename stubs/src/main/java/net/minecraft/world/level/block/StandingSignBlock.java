// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.StandingSignBlock: a sign on a post, in 16 rotations.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class StandingSignBlock extends Block implements EntityBlock {
    public static final IntegerProperty f_56987_ = BlockStateProperties.ROTATION_16;

    public StandingSignBlock(Properties properties) { super(properties); }

    /**
     * Rotation only; Minecraft's standing sign also has a waterlogged property.
     */
    @Override
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
        defaults.put(f_56987_, 0);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SignBlockEntity(pos, state); }
}
