package dev.cyrolin.fakeplayer.world;

import com.mojang.serialization.Codec;

import dev.cyrolin.fakeplayer.ModRegistry;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * A small shrine centred on its chunk, placed only where the surrounding
 * ground is level enough and not below sea level.
 */
public class ShrineStructure extends Structure {

    public static final Codec<ShrineStructure> CODEC = m_226607_(ShrineStructure::new);

    public ShrineStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> m_214086_(GenerationContext ctx) {
        int x = ctx.f_226628_().m_151390_();
        int z = ctx.f_226628_().m_151393_();

        // Nine samples cover a 3x3 grid at 6-block spacing around the chunk's middle, with the
        // centre read twice.
        int y = height(ctx, x, z);
        int low = y, high = y;
        for (int dx = -6; dx <= 6; dx += 6) {
            for (int dz = -6; dz <= 6; dz += 6) {
                int h = height(ctx, x + dx, z + dz);
                low = Math.min(low, h);
                high = Math.max(high, h);
            }
        }
        // Skip steep ground and sites below sea level.
        if (high - low > 7 || low < ctx.f_226622_().m_6337_()) {
            return Optional.empty();
        }

        BlockPos pos = new BlockPos(x, y, z);
        // Face one of the four horizontal directions at random.
        Direction front = Direction.m_122407_(ctx.f_226626_().m_188503_(4));
        return Optional.of(new GenerationStub(pos,
                builder -> builder.m_142679_(new ShrinePiece(pos, front))));
    }

    private static int height(GenerationContext ctx, int x, int z) {
        // The worldgen surface heightmap is used because no blocks exist yet when the structure is
        // planned.
        return ctx.f_226622_().m_223235_(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                ctx.f_226629_(), ctx.f_226624_());
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModRegistry.SHRINE_TYPE.get();
    }
}
