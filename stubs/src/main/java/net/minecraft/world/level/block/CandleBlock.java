// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.CandleBlock: one to four candles, lit or not.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Holds only candles and lit; Minecraft's candle is also waterloggable and shaped by count.
 */
public class CandleBlock extends Block {
    public static final IntegerProperty f_152790_ = BlockStateProperties.CANDLES;
    public static final BooleanProperty f_152791_ = BlockStateProperties.LIT;

    public CandleBlock(Properties properties) { super(properties); }

    @Override
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
        defaults.put(f_152790_, 1);
        defaults.put(f_152791_, false);
    }
}
