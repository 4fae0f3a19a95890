/*
 * Defines a block with a fixed pedestal-shaped outline that also spawns up to three kinds of
 * particles around itself in the random display callback. The shape and the dust colour are built
 * once as static constants, and every instance and position uses them.
 */
package dev.cyrolin.fakeplayer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

public class PedestalBlock extends Block {

    /**
     * Three stacked boxes: a wide slab from 0 to 3 spanning 1 to 15 across, a narrower core from 3
     * to 13 spanning 3 to 13, and a wide cap from 13 to 16 spanning 1 to 15 again.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            m_49796_(1, 0, 1, 15, 3, 15),
            m_49796_(3, 3, 3, 13, 13, 13),
            m_49796_(1, 13, 1, 15, 16, 15));

    /**
     * Dark red dust with colour components 0.6, 0, 0 and scale 1, reused for every drip.
     */
    private static final DustParticleOptions BLOOD =
            new DustParticleOptions(new Vector3f(0.6F, 0.0F, 0.0F), 1.0F);

    public PedestalBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Client-side ambient particles: dripping red dust around the column, ash on top and a faint glow at the base.
     */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (random.m_188503_(3) == 0) {
            // The angle spans a full turn, and cos and sin scaled by 0.45 put the drip on a ring
            // around the centre. At angle 0 it appears at x + 0.95 and z + 0.5, between 0.8 and
            // 1.0 up, with a downward speed of 0.05.
            double angle = random.m_188500_() * Math.PI * 2;
            level.m_7106_(BLOOD,
                    pos.m_123341_() + 0.5 + Math.cos(angle) * 0.45,
                    pos.m_123342_() + 0.8 + random.m_188500_() * 0.2,
                    pos.m_123343_() + 0.5 + Math.sin(angle) * 0.45,
                    0.0, -0.05, 0.0);
        }
        if (random.m_188503_(6) == 0) {
            // Appears 0.02 above the top of the block, within the middle 0.2 to 0.8 of each
            // horizontal axis, and rises at 0.01.
            level.m_7106_(ParticleTypes.f_123745_, pos.m_123341_() + 0.2 + random.m_188500_() * 0.6,
                    pos.m_123342_() + 1.02, pos.m_123343_() + 0.2 + random.m_188500_() * 0.6, 0.0, 0.01, 0.0);
        }
        if (random.m_188503_(10) == 0) {
            // Always spawns at the horizontal centre, 0.2 up, inside the bottom slab's height.
            level.m_7106_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5,
                    pos.m_123342_() + 0.2, pos.m_123343_() + 0.5, 0.0, 0.01, 0.0);
        }
    }
}
