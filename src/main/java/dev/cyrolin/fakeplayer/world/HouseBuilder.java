/*
 * Builds a small house through a `BlockSetter`, picking one wood set at random so the planks,
 * logs, stairs, slab and door all match. The static `build` creates an instance holding the
 * setter, the origin and a rotation derived from `front`. The private `build` then writes every
 * block through `put`, which maps local coordinates with `at` and rotates the state by the same
 * rotation. The steps run in order: clear, floor and foundation, walls, windows, door, roof,
 * furniture and path. The chest and furnace block entities are looked up in `level` last, after
 * their blocks have been placed.
 */
package dev.cyrolin.fakeplayer.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * A 7x7 wooden house with a peaked roof, log corners, glass panes, an open door, a bed, a furnace,
 * a crafting table, a chest with a diary, and torches. Built in local coordinates (0..6, centred on
 * the origin, y 0 = the floor's top) and rotated so the door wall faces {@code front}.
 */
public final class HouseBuilder {
    /**
     * Holds the five blocks taken from one wood set, so that a single choice keeps the whole house
     * consistent.
     */
    private record Wood(Block planks, Block log, Block stairs, Block slab, Block door) {}

    private static final Wood[] WOODS = {
            new Wood(Blocks.f_50705_, Blocks.f_49999_, Blocks.f_50086_, Blocks.f_50398_, Blocks.f_50154_),
            new Wood(Blocks.f_50741_, Blocks.f_50000_, Blocks.f_50269_, Blocks.f_50399_, Blocks.f_50484_),
            new Wood(Blocks.f_50742_, Blocks.f_50001_, Blocks.f_50270_, Blocks.f_50400_, Blocks.f_50485_),
            new Wood(Blocks.f_50745_, Blocks.f_50004_, Blocks.f_50373_, Blocks.f_50403_, Blocks.f_50488_),
    };

    private final BlockSetter out;
    private final BlockPos origin;
    private final Rotation rot;

    /**
     * `front` is reduced to a rotation. North and any vertical direction fall through to `NONE`,
     * where the local z=0 door wall lands at world z-3, the north side.
     */
    private HouseBuilder(BlockSetter out, BlockPos origin, Direction front) {
        this.out = out;
        this.origin = origin;
        this.rot = switch (front) {
            case SOUTH -> Rotation.CLOCKWISE_180;
            case WEST -> Rotation.COUNTERCLOCKWISE_90;
            case EAST -> Rotation.CLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /** {@code ground} is the local y=0 block, one above the floor. {@code playerName}
     * goes in the diary. */
    public static void build(BlockSetter out, LevelAccessor level, BlockPos ground,
                             Direction front, RandomSource random, String playerName) {
        // A new instance is made for every house, so the rotation and origin are never shared
        // between builds.
        new HouseBuilder(out, ground, front).build(level, random, playerName);
    }

    /**
     * Local 0..6 is first shifted to -3..3 so that rotation pivots on the house centre. With
     * `CLOCKWISE_90`, the door at local (3,0,0) becomes x=0, z=-3, and then wx=3, wz=0, which is
     * the east side. This matches `EAST` mapping to `CLOCKWISE_90`.
     */
    private BlockPos at(int lx, int ly, int lz) {
        int x = lx - 3, z = lz - 3;
        int wx = switch (rot) {
            case CLOCKWISE_90 -> -z;
            case CLOCKWISE_180 -> -x;
            case COUNTERCLOCKWISE_90 -> z;
            default -> x;
        };
        int wz = switch (rot) {
            case CLOCKWISE_90 -> x;
            case CLOCKWISE_180 -> -z;
            case COUNTERCLOCKWISE_90 -> -x;
            default -> z;
        };
        return origin.m_7918_(wx, ly, wz);
    }

    private void put(int lx, int ly, int lz, BlockState s) {
        // The state goes through `m_60717_` with the same `rot`, so facings written in local terms
        // (stairs, door, bed, torches, log axis) follow the rotated position.
        out.set(at(lx, ly, lz), s.m_60717_(rot));
    }

    private void build(LevelAccessor level, RandomSource random, String playerName) {
        // The wood set is chosen once per house, with a bound equal to the `WOODS` length.
        Wood w = WOODS[random.m_188503_(WOODS.length)];
        BlockState plank = w.planks.m_49966_();
        BlockState log = w.log.m_49966_();

        // clear the volume above the floor, 9 tall
        for (int x = -1; x <= 7; x++)
            for (int z = -2; z <= 7; z++)
                for (int y = 0; y <= 8; y++)
                    put(x, y, z, Blocks.f_50016_.m_49966_());

        // floor with a cobblestone rim, foundation underneath
        // (fills downward through air, replaceable blocks and fluids)
        for (int x = 0; x <= 6; x++) {
            for (int z = 0; z <= 6; z++) {
                boolean rim = x == 0 || x == 6 || z == 0 || z == 6;
                put(x, -1, z, rim ? Blocks.f_50652_.m_49966_() : plank);
                // Each column descends at most seven blocks, from y=-2 to y=-8, and stops at the
                // first block that fails the test. Over solid ground nothing is added, while over
                // a deeper drop the foundation ends without reaching the ground.
                for (int y = -2; y >= -8; y--) {
                    BlockPos pos = at(x, y, z);
                    // Reads go through `out` even when it is clipped, but a write outside the box
                    // is dropped. A column crossing the box edge can therefore be read as air at
                    // every step while nothing is placed.
                    BlockState s = out.get(pos);
                    if (s.m_60795_() || s.m_247087_() || !s.m_60819_().m_76178_()) out.set(pos, Blocks.f_50652_.m_49966_());
                    else break;
                }
            }
        }

        // walls three tall, logs at the corners
        for (int y = 0; y <= 2; y++)
            for (int x = 0; x <= 6; x++)
                for (int z = 0; z <= 6; z++) {
                    // Only the perimeter gets walls. Where x and z are both edges the block is a
                    // corner, and it gets a log.
                    boolean xe = x == 0 || x == 6, ze = z == 0 || z == 6;
                    if (!xe && !ze) continue;
                    put(x, y, z, xe && ze ? log : plank);
                }

        // window panes in the side walls, the back wall and beside the door
        BlockState pane = Blocks.f_50185_.m_49966_()
                .m_61124_(IronBarsBlock.f_52309_, true).m_61124_(IronBarsBlock.f_52311_, true);
        // The two pane states set different pairs of connection properties. `pane` goes into the
        // side walls at x 0 and 6; `paneEW` goes into the front and back walls.
        BlockState paneEW = Blocks.f_50185_.m_49966_()
                .m_61124_(IronBarsBlock.f_52310_, true).m_61124_(IronBarsBlock.f_52312_, true);
        for (int z = 2; z <= 4; z++) {
            // The middle window at z=3 is always placed, while z=2 and z=4 each depend on a coin
            // flip. Each result applies to both side walls, so the sides mirror each other with
            // one to three panes.
            if (z == 3 || random.m_188499_()) { put(0, 1, z, pane); put(6, 1, z, pane); }
        }
        put(3, 1, 6, paneEW);
        // These two panes flank the door at x=3 on the front wall.
        put(1, 1, 0, paneEW);
        put(5, 1, 0, paneEW);

        BlockState door = w.door.m_49966_()
                .m_61124_(DoorBlock.f_52726_, Direction.SOUTH).m_61124_(DoorBlock.f_52728_, DoorHingeSide.LEFT)
                .m_61124_(DoorBlock.f_52727_, true);
        // The two door halves are written separately: the lower half at y=0 and the upper half at
        // y=1, with the facing, hinge and open flag shared.
        put(3, 0, 0, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER));
        put(3, 1, 0, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));

        // peaked roof: stair eaves to a plank ridge under a slab, gable fill on the front and back
        BlockState stair = w.stairs.m_49966_();
        // The roof runs from z=-1 to z=7, overhanging the front and back walls by one block. Each
        // stair pair moves in one x and up one y, from x -1/7 at y=2 to x 2/4 at y=5, and the
        // plank ridge at x=3 is capped by a bottom slab at y=6.
        for (int z = -1; z <= 7; z++) {
            put(-1, 2, z, stair.m_61124_(StairBlock.f_56841_, Direction.EAST));
            put(7, 2, z, stair.m_61124_(StairBlock.f_56841_, Direction.WEST));
            // This pair sits directly on top of the walls, which end at y=2.
            put(0, 3, z, stair.m_61124_(StairBlock.f_56841_, Direction.EAST));
            put(6, 3, z, stair.m_61124_(StairBlock.f_56841_, Direction.WEST));
            put(1, 4, z, stair.m_61124_(StairBlock.f_56841_, Direction.EAST));
            put(5, 4, z, stair.m_61124_(StairBlock.f_56841_, Direction.WEST));
            put(2, 5, z, stair.m_61124_(StairBlock.f_56841_, Direction.EAST));
            put(4, 5, z, stair.m_61124_(StairBlock.f_56841_, Direction.WEST));
            put(3, 5, z, plank);
            put(3, 6, z, w.slab.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.BOTTOM));
        }
        // The step of 6 makes z take only the front (0) and back (6). This fills the triangular
        // gables under the stairs: x 1..5 at y=3 and x 2..4 at y=4.
        for (int z = 0; z <= 6; z += 6) {
            for (int x = 1; x <= 5; x++) put(x, 3, z, plank);
            for (int x = 2; x <= 4; x++) put(x, 4, z, plank);
        }
        // A beam crosses the middle at z=3 just above the walls, with the log axis set to X before
        // rotation.
        for (int x = 1; x <= 5; x++) put(x, 3, 3, log.m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X));

        // interior furniture
        Block bedBlock = random.m_188503_(3) == 0 ? Blocks.f_50028_ : Blocks.f_50066_;
        // The bed kind is picked with a one-in-three chance. The foot is at z=4 and the head at
        // z=5, both facing south, so the two halves line up along the west wall.
        put(1, 0, 4, bedBlock.m_49966_().m_61124_(BedBlock.f_54117_, Direction.SOUTH)
                .m_61124_(BedBlock.f_49440_, BedPart.FOOT));
        put(1, 0, 5, bedBlock.m_49966_().m_61124_(BedBlock.f_54117_, Direction.SOUTH)
                .m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        put(5, 0, 5, Blocks.f_50091_.m_49966_());
        put(5, 0, 4, Blocks.f_50094_.m_49966_().m_61124_(FurnaceBlock.f_48683_, Direction.WEST));
        put(5, 0, 1, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.WEST));
        // Each wall torch faces away from the wall it hangs on: east from the x=0 side and west
        // from the x=6 side.
        put(1, 2, 2, Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.EAST));
        put(5, 2, 3, Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.WEST));
        // torches on the outside of the front wall
        put(2, 1, -1, Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.NORTH));
        put(4, 1, -1, Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.NORTH));

        // a short path out from the door, only where the ground is soil
        for (int z = -1; z >= -3; z--) {
            // The path sits at the floor level, one to three blocks out from the door. Only blocks
            // matching one of the two listed kinds are replaced.
            BlockPos pos = at(3, -1, z);
            if (out.get(pos).m_60713_(Blocks.f_50440_) || out.get(pos).m_60713_(Blocks.f_50493_))
                out.set(pos, Blocks.f_152481_.m_49966_());
        }

        // chest contents: the diary, food and building material
        BlockPos chestPos = at(5, 0, 1);
        // The chest is filled only where this setter could write, so a clipped build leaves alone
        // a chest outside its box. The `instanceof` test skips the fill when no chest entity is
        // present.
        if (out.canWrite(chestPos) && level.m_7702_(chestPos) instanceof ChestBlockEntity chest)
            fillChest(chest, random, playerName);

        // The same guard keeps a furnace this pass did not place untouched.
        BlockPos furnacePos = at(5, 0, 4);
        if (out.canWrite(furnacePos)
                && level.m_7702_(furnacePos) instanceof AbstractFurnaceBlockEntity furnace)
            furnace.m_6836_(2, new ItemStack(Items.f_42580_, 2 + random.m_188503_(3)));
    }

    /**
     * The diary always takes slot 4. The first stack lands in slots 0..2 with 2..6 items, and the
     * second in 9..17 with 8..24 items. The two optional stacks both draw from 18..26, so if they
     * pick the same slot the later one overwrites the earlier.
     */
    private static void fillChest(ChestBlockEntity chest, RandomSource random, String playerName) {
        chest.m_6836_(4, diary(playerName));
        chest.m_6836_(random.m_188503_(3), new ItemStack(Items.f_42406_, 2 + random.m_188503_(5)));
        chest.m_6836_(9 + random.m_188503_(9), new ItemStack(Items.f_42000_, 8 + random.m_188503_(17)));
        if (random.m_188499_())
            chest.m_6836_(18 + random.m_188503_(9), new ItemStack(Items.f_42404_, 3 + random.m_188503_(8)));
        if (random.m_188503_(3) == 0)
            chest.m_6836_(18 + random.m_188503_(9), new ItemStack(Items.f_42416_, 1 + random.m_188503_(4)));
        // This is called once, after every slot has been set.
        chest.m_6596_();
    }

    /**
     * The pages are fixed text, except that day 4 embeds the lower-cased player name. The author
     * tag keeps the name's original case.
     */
    private static ItemStack diary(String playerName) {
        ItemStack book = new ItemStack(Items.f_42615_);
        ListTag pages = new ListTag();
        String[] text = {
                "day 1\n\ni built a house. it is just like yours.",
                "day 2\n\ni watched you mine today. you did not see me. you never see me.",
                "day 3\n\ni left the door open for you.",
                "day 4\n\nwhy do you keep running from me " + playerName.toLowerCase() + "\n\nwe look the same",
        };
        // Each page becomes a component serialised to JSON and stored as a string tag, and the
        // pages stay in day order.
        for (String t : text) pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(t))));
        book.m_41784_().m_128365_("pages", pages);
        book.m_41784_().m_128359_("title", "my house");
        book.m_41784_().m_128359_("author", playerName);
        return book;
    }

}
