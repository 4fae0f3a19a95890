// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.Heightmap: which blocks each heightmap counts.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        public boolean counts(BlockState s) {
            return switch (this) {
                case WORLD_SURFACE_WG, WORLD_SURFACE -> !s.m_60795_();
                case OCEAN_FLOOR_WG, OCEAN_FLOOR -> s.blocksMotion();
                // MOTION_BLOCKING_NO_LEAVES also counts leaves here, while Minecraft leaves them
                // out.
                default -> s.blocksMotion() || !s.m_60819_().m_76178_();
            };
        }
    }
}
