// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.WallTorchBlock: a torch on the side of a block.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class WallTorchBlock extends Block {
    /** The way the torch points, away from the wall it hangs on. */
    public static final DirectionProperty f_58119_ = BlockStateProperties.HORIZONTAL_FACING;

    public WallTorchBlock(Properties properties) { super(properties); }

    @Override
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
        defaults.put(f_58119_, Direction.NORTH);
    }
}
