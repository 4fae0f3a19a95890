// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.AbstractFurnaceBlock: a facing block with a furnace entity.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Facing only, defaulting north; Minecraft's furnace blocks also carry a lit flag.
 */
public abstract class AbstractFurnaceBlock extends Block implements EntityBlock {
    public static final DirectionProperty f_48683_ = BlockStateProperties.HORIZONTAL_FACING;

    protected AbstractFurnaceBlock(Properties properties) { super(properties); }

    @Override
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
        defaults.put(f_48683_, Direction.NORTH);
    }
}
