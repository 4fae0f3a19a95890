package dev.cyrolin.fakeplayer.world;

import dev.cyrolin.fakeplayer.ModRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * Builds the shrine into any {@link BlockSetter} from a centre + facing.
 *
 * <p>It is written once in a canonical local frame (+Z = front, centred on the
 * origin) and rotated into the chosen facing by {@link #at}.
 */
public final class ShrineBuilder {

    /** Horizontal radius of the cleared platform. */
    public static final int RADIUS = 7;

    /**
     * Every write goes through this setter, so one pass can be clipped to a single chunk; reads
     * for solidity still go to the level.
     */
    private final BlockSetter out;
    private final LevelAccessor level; // for block entities and solidity checks
    private final BlockPos origin;     // ground centre
    private final Rotation rot;

    private ShrineBuilder(BlockSetter out, LevelAccessor level, BlockPos origin, Direction front) {
        this.out = out;
        this.level = level;
        this.origin = origin;
        // SOUTH is the unrotated frame, where local +Z is world +Z. The other facings turn the
        // canonical layout so its front ends up pointing that way.
        this.rot = switch (front) {
            case NORTH -> Rotation.CLOCKWISE_180;
            case EAST -> Rotation.COUNTERCLOCKWISE_90;
            case WEST -> Rotation.CLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /** Builds the shrine into {@code out}; returns the pedestal position for entity placement. */
    public static BlockPos build(BlockSetter out, LevelAccessor level, BlockPos ground, Direction front,
            RandomSource ignored, boolean fillDown) {
        return new ShrineBuilder(out, level, ground, front).build(fillDown);
    }

    /** World position of local (right, up, forward). {@code right} is local +X. */
    private BlockPos at(int right, int up, int forward) {
        // This must agree with the block-state rotation in put(), or facings drift from positions.
        // Front EAST uses COUNTERCLOCKWISE_90, so local forward 1 gives rx = 1, rz = 0, one block
        // east. Front WEST gives rx = -1, and NORTH gives rz = -1.
        int rx = switch (rot) {
            case CLOCKWISE_90 -> -forward;
            case CLOCKWISE_180 -> -right;
            case COUNTERCLOCKWISE_90 -> forward;
            default -> right;
        };
        int rz = switch (rot) {
            case CLOCKWISE_90 -> right;
            case CLOCKWISE_180 -> -forward;
            case COUNTERCLOCKWISE_90 -> -right;
            default -> forward;
        };
        return origin.m_7918_(rx, up, rz);
    }

    /** Rotates {@code state}'s facing into the shrine's orientation and places it. */
    private void put(int right, int up, int forward, BlockState state) {
        // Rotating the state with the same rotation keeps stairs, lecterns and campfires facing
        // the same way relative to the layout.
        out.set(at(right, up, forward), state.m_60717_(rot));
    }

    private BlockPos build(boolean fillDown) {
        // The seed comes from the centre alone, and the random passed to build() is ignored. Every
        // chunk that rebuilds its slice of the shrine therefore gets the same layout, as long as
        // the random draws happen in the same order.
        RandomSource random = RandomSource.m_216335_(origin.m_121878_() ^ 0x5F3759DFL);

        // 1. Clear the air above the circle and lay the floor.
        for (int right = -RADIUS; right <= RADIUS; right++) {
            for (int forward = -RADIUS; forward <= RADIUS; forward++) {
                // Columns are skipped when their distance exceeds 6.6. For example, (6, 2) at
                // about 6.32 is kept, while (6, 3) at about 6.71 is left alone.
                double dist = Math.sqrt(right * right + forward * forward);
                if (dist > RADIUS - 0.4) {
                    continue; // leave the outer lip as settled ground
                }
                // Nine layers, 0 to 8 inclusive, are cleared above the floor level of -1.
                for (int up = 0; up <= 8; up++) {
                    BlockPos pos = at(right, up, forward);
                    if (!out.get(pos).m_60795_()) {
                        out.set(pos, Blocks.f_50016_.m_49966_());
                    }
                }
                // The rim goes patchy, so the floor reads as broken ground
                // rather than a clean stamp.
                boolean rim = dist > RADIUS - 1.4;
                // Rim cells are those past 5.6 from the centre; about a third of them get no floor
                // block.
                if (rim && random.m_188501_() < 0.35F) {
                    continue;
                }
                put(right, -1, forward, floorBlock(right, forward, rim, random));
                // Root the floor into the ground below, so it reads as built up
                // out of the terrain rather than pasted on it.
                if (fillDown) {
                    // Fill runs from just below the floor down to -8, stopping at the first solid,
                    // non-replaceable, fluid-free block. Every layer draws its block even below
                    // that, so a pass that finds a column an earlier pass filled keeps the same
                    // random sequence.
                    boolean stopped = false;
                    for (int dy = -2; dy >= -8; dy--) {
                        BlockPos under = at(right, dy, forward);
                        BlockState existing = out.get(under);
                        Block fill = random.m_188503_(3) == 0 ? Blocks.f_50137_ : Blocks.f_50730_;
                        // A solid, non-replaceable block without fluid stops us.
                        stopped |= !existing.m_60795_() && !existing.m_247087_()
                                && existing.m_60819_().m_76178_();
                        if (!stopped) {
                            out.set(under, fill.m_49966_());
                        }
                    }
                }
            }
        }

        // 2. The dais: a tiled centre, ringed by stairs facing inwards with
        //    slabs on the corners.
        BlockState stair = Blocks.f_50739_.m_49966_();
        for (int right = -2; right <= 2; right++) {
            for (int forward = -2; forward <= 2; forward++) {
                // Ring is the larger of |right| and |forward|. Ring 0 and 1 form the 3x3 tiled
                // top, and ring 2 is the stair edge.
                int ring = Math.max(Math.abs(right), Math.abs(forward));
                if (ring <= 1) {
                    put(right, 0, forward, (random.m_188503_(4) == 0
                            ? Blocks.f_50736_ : Blocks.f_50735_).m_49966_());
                } else if (Math.abs(right) == 2 && Math.abs(forward) == 2) {
                    // corners close the ring off with slabs
                    put(right, 0, forward, Blocks.f_50738_.m_49966_()
                            .m_61124_(SlabBlock.f_56353_, SlabType.BOTTOM));
                } else {
                    // Stairs on the right-hand and left-hand sides face WEST and EAST, and those
                    // on the front and back face NORTH and SOUTH. Every stair faces the centre
                    // once rotated.
                    Direction facing = Math.abs(right) == 2
                            ? (right > 0 ? Direction.WEST : Direction.EAST)   // point inwards
                            : (forward > 0 ? Direction.NORTH : Direction.SOUTH);
                    put(right, 0, forward, stair.m_61124_(StairBlock.f_56841_, facing));
                }
            }
        }

        // 3. The pedestal on the dais, and four lit candles around it.
        BlockPos podium = at(0, 1, 0);
        out.set(podium, ModRegistry.PEDESTAL.get().m_49966_());
        // Four entries, one per corner. They are used in the order (-1,-1), (-1,1), (1,-1), (1,1).
        Block[] candles = {Blocks.f_152524_, Blocks.f_152523_,
                Blocks.f_152524_, Blocks.f_152516_};
        int ci = 0;
        for (int right = -1; right <= 1; right += 2) {
            for (int forward = -1; forward <= 1; forward += 2) {
                // Candle count runs from 1 to 4.
                put(right, 1, forward, candles[ci++].m_49966_()
                        .m_61124_(CandleBlock.f_152790_, 1 + random.m_188503_(4))
                        .m_61124_(CandleBlock.f_152791_, true));
            }
        }

        // 4. An irregular ring of column stubs of random height around the dais.
        for (int i = 0; i < 8; i++) {
            // The 22.5 degree offset keeps every stub off the axes, so none lands on the path at
            // right 0. At radius 5.2, i = 0 lands on (5, 2).
            double angle = Math.toRadians(22.5 + 45 * i);
            int right = (int) Math.round(Math.cos(angle) * (RADIUS - 1.8));
            int forward = (int) Math.round(Math.sin(angle) * (RADIUS - 1.8));
            int height = 1 + random.m_188503_(4);
            for (int up = 0; up < height; up++) {
                Block block;
                // Only stubs taller than two get a different top block.
                if (up == height - 1 && height > 2) {
                    block = Blocks.f_50737_;
                } else {
                    block = random.m_188503_(3) == 0 ? Blocks.f_50736_ : Blocks.f_50735_;
                }
                put(right, up, forward, block.m_49966_());
            }
            // A lantern on top of the taller columns, otherwise sometimes a skull.
            if (height >= 2 && random.m_188501_() < 0.65F) {
                put(right, height, forward, Blocks.f_50682_.m_49966_()
                        .m_61124_(LanternBlock.f_153459_, false));
            } else if (random.m_188501_() < 0.5F) {
                // Skull rotation takes 16 values, 0 to 15.
                put(right, height, forward, Blocks.f_50310_.m_49966_()
                        .m_61124_(SkullBlock.f_56314_, random.m_188503_(16)));
            }
            // A fallen slab beside some columns, a cobweb on the side of others.
            if (random.m_188501_() < 0.4F) {
                put(right + (random.m_188499_() ? 1 : -1), 0, forward,
                        Blocks.f_50738_.m_49966_());
            }
            if (height >= 2 && random.m_188501_() < 0.45F) {
                put(right, height - 1, forward + (random.m_188499_() ? 1 : -1),
                        Blocks.f_50033_.m_49966_());
            }
        }

        // 5. Posts with lanterns on them line the path.
        for (int forward = 4; forward <= 6; forward += 2) {
            for (int side = -1; side <= 1; side += 2) {
                put(side, 0, forward, Blocks.f_50740_.m_49966_());
                put(side, 1, forward, Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, false));
            }
        }

        // 6. A pair of lit campfires behind the dais.
        for (int right = -3; right <= 3; right += 6) {
            // Campfires sit at right ±3, three blocks behind the centre.
            put(right, 0, -3, Blocks.f_50684_.m_49966_()
                    .m_61124_(CampfireBlock.f_51227_, true)
                    .m_61124_(CampfireBlock.f_51230_, Direction.SOUTH));
        }

        // 7. Pillar blocks laid into the floor and a few skulls, kept clear
        //    of the dais and the path to it.
        for (int i = 0; i < 4; i++) {
            // Values range from -5 to 5, which stays inside the floor's radius.
            int right = random.m_188503_(11) - 5;
            int forward = random.m_188503_(11) - 5;
            if (reserved(right, forward)) {
                continue;
            }
            put(right, -1, forward, Blocks.f_50453_.m_49966_()
                    .m_61124_(RotatedPillarBlock.f_55923_, random.m_188499_() ? Direction.Axis.X : Direction.Axis.Z));
        }
        for (int i = 0; i < 3; i++) {
            int right = random.m_188503_(11) - 5;
            int forward = random.m_188503_(11) - 5;
            if (reserved(right, forward)) {
                continue;
            }
            put(right, 0, forward, (i == 0 ? Blocks.f_50312_ : Blocks.f_50310_).m_49966_()
                    .m_61124_(SkullBlock.f_56314_, random.m_188503_(16)));
        }

        // 8. Scatter loose blocks on open, solid ground inside the ring, kept
        //    clear of the dais and the path.
        for (int i = 0; i < 16; i++) {
            // Values range from -6 to 6, but squared distance over 30 is rejected, keeping scatter
            // within about 5.5 of the centre.
            int right = random.m_188503_(13) - 6;
            int forward = random.m_188503_(13) - 6;
            if (reserved(right, forward) || right * right + forward * forward > 30) {
                continue;
            }
            BlockPos pos = at(right, 0, forward);
            // A block is only dropped into empty air that rests on a solid block, so nothing
            // floats.
            if (out.get(pos).m_60795_() && out.get(pos.m_7495_()).m_60804_(level, pos.m_7495_())) {
                put(right, 0, forward, Blocks.f_50088_.m_49966_());
            }
        }

        // 9. A lectern beside the path, holding the warning book.
        BlockPos lecternPos = at(-2, 0, 4);
        put(-2, 0, 4, Blocks.f_50624_.m_49966_()
                .m_61124_(LecternBlock.f_54465_, Direction.EAST)
                .m_61124_(LecternBlock.f_54467_, true));
        // The block entity is fetched from the level, so the book is only added when this pass
        // actually placed the lectern.
        if (out.canWrite(lecternPos) && level.m_7702_(lecternPos) instanceof LecternBlockEntity lectern) {
            lectern.m_59536_(warningBook());
        }

        // The result is a world position, one above the centre, where the pedestal block was set.
        return podium;
    }

    /** Keep the centre, the dais and the path to it free of loose blocks. */
    private static boolean reserved(int right, int forward) {
        // This covers the 5x5 dais and a 3-wide strip in front of it out to the edge. It matches
        // the path of plain floor, posts and lectern.
        return (Math.abs(right) <= 2 && Math.abs(forward) <= 2)
                || (Math.abs(right) <= 1 && forward > 2);
    }

    /** The floor picker: a plain path, a mixed rim, and a weighted mix everywhere else. */
    private static BlockState floorBlock(int right, int forward, boolean rim, RandomSource random) {
        // The path stays plain so the approach reads as intentional.
        if (right == 0 && forward >= 3) {
            return Blocks.f_50734_.m_49966_();
        }
        if (rim) {
            return (random.m_188499_() ? Blocks.f_50079_
                    : Blocks.f_152551_).m_49966_();
        }
        // The weights are 45%, 25%, 12%, 8%, 6% and 4%.
        float roll = random.m_188501_();
        Block block = roll < 0.45F ? Blocks.f_50735_
                : roll < 0.7F ? Blocks.f_50736_
                : roll < 0.82F ? Blocks.f_50730_
                : roll < 0.9F ? Blocks.f_50734_
                : roll < 0.96F ? Blocks.f_50136_
                : Blocks.f_50706_;
        return block.m_49966_();
    }

    /** The book left on the lectern, one page per entry of {@code text}. */
    private static ItemStack warningBook() {
        ItemStack book = new ItemStack(Items.f_42615_);
        ListTag pages = new ListTag();
        String[] text = {
                "We found it standing here. It did not move. It did not breathe.\n\nIt looked like one of us.",
                "Do not go near the pedestal.\n\nIt is only asleep while nobody is close.",
                "After it woke we started finding things. Torches in caves none of us lit. A furnace, still warm.",
                "A house. Nobody built that house.\n\nIt leans around corners to watch you.",
                "If you see it behind you, do not stop running.\n\nIt wears our face.\nIt wants yours."
        };
        for (String page : text) {
            // Each page is stored as serialized component text, not a raw string.
            pages.add(StringTag.m_129297_(
                    Component.Serializer.m_130703_(
                            Component.m_237113_(page))));
        }
        book.m_41784_().m_128365_("pages", pages);
        book.m_41784_().m_128359_("title", "It Wears Our Face");
        book.m_41784_().m_128359_("author", "Unknown");
        return book;
    }
}
