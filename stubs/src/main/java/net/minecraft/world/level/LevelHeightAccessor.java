// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelHeightAccessor: the overworld's build height, -64 to 320.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /**
     * Fixed here, whereas in Minecraft these follow the dimension type.
     */
    default int m_141937_() { return -64; }
    default int m_151558_() { return 320; }
}
