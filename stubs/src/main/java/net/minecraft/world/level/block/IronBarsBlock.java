// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.IronBarsBlock (iron bars and glass panes).
package net.minecraft.world.level.block;

public class IronBarsBlock extends CrossCollisionBlock {
    public IronBarsBlock(Properties properties) { super(2, properties); }
}
