// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks: the vanilla blocks the mod and the world use, by id.
package net.minecraft.world.level.block;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers a few dozen vanilla blocks under the minecraft namespace into one ordered map, where
 * Minecraft's Blocks registers every vanilla block through its block registry; the map, byId, all,
 * parseState and their helpers are not in Minecraft's class. Several blocks are simpler than in
 * Minecraft: fences and blackstone walls are plain blocks with one fixed post shape that never
 * joins neighbours, grass_block has no snowy flag, and redstone torches always give light 7 rather
 * than only when lit. byId falls back to the Forge registry only for other namespaces, and
 * parseState gives null for any unknown block, property or value.
 */
public final class Blocks {
    private static final Map<ResourceLocation, Block> BY_ID = new LinkedHashMap<>();

    // terrain and building blocks
    public static final Block f_50016_ = reg("air", new Block(props().noCollission().air().replaceable()));
    public static final Block f_50493_ = reg("dirt", new Block(props()));
    public static final Block f_50440_ = reg("grass_block", new Block(props()));
    public static final Block f_50546_ = reg("coarse_dirt", new Block(props()));
    public static final Block f_152481_ = reg("dirt_path", shaped(props(), Block.m_49796_(0, 0, 0, 16, 15, 16)));
    public static final Block f_50652_ = reg("cobblestone", new Block(props()));
    public static final Block f_50079_ = reg("mossy_cobblestone", new Block(props()));
    public static final Block f_152551_ = reg("cobbled_deepslate", new Block(props()));
    public static final Block f_50137_ = reg("basalt", new RotatedPillarBlock(props()));
    public static final Block f_50730_ = reg("blackstone", new Block(props()));
    public static final Block f_50706_ = reg("gilded_blackstone", new Block(props()));
    public static final Block f_50734_ = reg("polished_blackstone", new Block(props()));
    public static final Block f_50735_ = reg("polished_blackstone_bricks", new Block(props()));
    public static final Block f_50736_ = reg("cracked_polished_blackstone_bricks", new Block(props()));
    public static final Block f_50737_ = reg("chiseled_polished_blackstone", new Block(props()));
    public static final Block f_50738_ = reg("polished_blackstone_brick_slab", new SlabBlock(props()));
    public static final Block f_50739_ = reg("polished_blackstone_brick_stairs", new StairBlock(props()));
    public static final Block f_50740_ = reg("polished_blackstone_brick_wall",
            shaped(props().m_60955_(), Block.m_49796_(4, 0, 4, 12, 16, 12)));
    public static final Block f_50136_ = reg("soul_soil", new Block(props()));
    public static final Block f_50453_ = reg("bone_block", new RotatedPillarBlock(props()));

    // wood
    public static final Block f_50705_ = reg("oak_planks", new Block(props()));
    public static final Block f_50741_ = reg("spruce_planks", new Block(props()));
    public static final Block f_50742_ = reg("birch_planks", new Block(props()));
    public static final Block f_50745_ = reg("dark_oak_planks", new Block(props()));
    public static final Block f_49999_ = reg("oak_log", new RotatedPillarBlock(props()));
    public static final Block f_50000_ = reg("spruce_log", new RotatedPillarBlock(props()));
    public static final Block f_50001_ = reg("birch_log", new RotatedPillarBlock(props()));
    public static final Block f_50004_ = reg("dark_oak_log", new RotatedPillarBlock(props()));
    public static final Block f_50009_ = reg("stripped_dark_oak_log", new RotatedPillarBlock(props()));
    public static final Block f_50086_ = reg("oak_stairs", new StairBlock(props()));
    public static final Block f_50269_ = reg("spruce_stairs", new StairBlock(props()));
    public static final Block f_50270_ = reg("birch_stairs", new StairBlock(props()));
    public static final Block f_50373_ = reg("dark_oak_stairs", new StairBlock(props()));
    public static final Block f_50398_ = reg("oak_slab", new SlabBlock(props()));
    public static final Block f_50399_ = reg("spruce_slab", new SlabBlock(props()));
    public static final Block f_50400_ = reg("birch_slab", new SlabBlock(props()));
    public static final Block f_50403_ = reg("dark_oak_slab", new SlabBlock(props()));
    public static final Block f_50154_ = reg("oak_door", new DoorBlock(props().m_60955_()));
    public static final Block f_50484_ = reg("spruce_door", new DoorBlock(props().m_60955_()));
    public static final Block f_50485_ = reg("birch_door", new DoorBlock(props().m_60955_()));
    public static final Block f_50488_ = reg("dark_oak_door", new DoorBlock(props().m_60955_()));
    public static final Block f_50132_ = reg("oak_fence", shaped(props().m_60955_(), Block.m_49796_(6, 0, 6, 10, 16, 10)));
    public static final Block f_50095_ = reg("oak_sign", new StandingSignBlock(props().noCollission()));

    // furniture and lights
    public static final Block f_50185_ = reg("glass_pane", new IronBarsBlock(props().m_60955_()));
    public static final Block f_50091_ = reg("crafting_table", new Block(props()));
    public static final Block f_50094_ = reg("furnace", new FurnaceBlock(props()));
    public static final Block f_50087_ = reg("chest", new ChestBlock(props().m_60955_()));
    public static final Block f_50624_ = reg("lectern", new LecternBlock(props().m_60955_()));
    public static final Block f_50066_ = reg("white_bed", new BedBlock(props().m_60955_()));
    public static final Block f_50028_ = reg("red_bed", new BedBlock(props().m_60955_()));
    public static final Block f_50081_ = reg("torch", new Block(props().noCollission().m_60953_(s -> 14)));
    public static final Block f_50082_ = reg("wall_torch", new WallTorchBlock(props().noCollission().m_60953_(s -> 14)));
    public static final Block f_50174_ = reg("redstone_torch", new Block(props().noCollission().m_60953_(s -> 7)));
    public static final Block f_50123_ = reg("redstone_wall_torch", new WallTorchBlock(props().noCollission().m_60953_(s -> 7)));
    public static final Block f_50088_ = reg("redstone_wire", new Block(props().noCollission()));
    public static final Block f_50682_ = reg("soul_lantern", new LanternBlock(props().m_60955_().m_60953_(s -> 10)));
    public static final Block f_50684_ = reg("soul_campfire", new CampfireBlock(props().m_60955_()
            .m_60953_(s -> s.m_61143_(CampfireBlock.f_51227_) ? 10 : 0)));
    public static final Block f_152524_ = reg("black_candle", candle());
    public static final Block f_152523_ = reg("red_candle", candle());
    public static final Block f_152516_ = reg("gray_candle", candle());
    public static final Block f_50310_ = reg("skeleton_skull", new SkullBlock(props().m_60955_()));
    public static final Block f_50312_ = reg("wither_skeleton_skull", new SkullBlock(props().m_60955_()));
    public static final Block f_50316_ = reg("player_head", new SkullBlock(props().m_60955_()));
    public static final Block f_152480_ = reg("light", new LightBlock(props().noCollission().replaceable()));

    // plants
    public static final Block f_50033_ = reg("cobweb", new Block(props().noCollission()));
    public static final Block f_50036_ = reg("dead_bush", new Block(props().noCollission().replaceable()));
    public static final Block f_50070_ = reg("wither_rose", new Block(props().noCollission()));

    static {
        // Blocks the mod never names, for the world, `fill` and `give`.
        reg("stone", new Block(props()));
        reg("bedrock", new Block(props()));
        reg("water", new LiquidBlock(Fluids.WATER, props().noCollission().replaceable()));
        reg("grass", new Block(props().noCollission().replaceable()));
        reg("stone_bricks", new Block(props()));
        reg("deepslate", new RotatedPillarBlock(props()));
        reg("glass", new Block(props().m_60955_()));
        reg("glowstone", new Block(props().m_60953_(s -> 15)));
        reg("lantern", new LanternBlock(props().m_60955_().m_60953_(s -> 15)));
        reg("campfire", new CampfireBlock(props().m_60955_().m_60953_(s -> s.m_61143_(CampfireBlock.f_51227_) ? 15 : 0)));
    }

    private static Properties props() { return Properties.m_284310_(); }

    private static Block candle() {
        return new CandleBlock(props().noCollission()
                .m_60953_(s -> s.m_61143_(CandleBlock.f_152791_) ? 3 * s.m_61143_(CandleBlock.f_152790_) : 0));
    }

    /** A block with one fixed shape. */
    private static Block shaped(Properties props, VoxelShape shape) {
        return new Block(props) {
            @Override
            public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                return shape;
            }
        };
    }

    private static Block reg(String path, Block block) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        block.setId(id);
        BY_ID.put(id, block);
        return block;
    }

    // ----- plumbing: lookups by id and by state string

    /** A vanilla block, else a mod block from the Forge registry; null when unknown. */
    @Nullable
    public static Block byId(ResourceLocation id) {
        Block b = BY_ID.get(id);
        if (b == null && !id.getNamespace().equals("minecraft")) b = ForgeRegistries.BLOCKS.getValue(id);
        return b;
    }

    /** The vanilla blocks, in registration order. */
    public static Collection<Block> all() { return Collections.unmodifiableCollection(BY_ID.values()); }

    /** "stone" or "minecraft:oak_stairs[facing=east,half=bottom]"; null when the block, a property or a value is unknown. */
    @Nullable
    public static BlockState parseState(String text) {
        text = text.trim();
        int bracket = text.indexOf('[');
        String idPart = bracket < 0 ? text : text.substring(0, bracket);
        Block block;
        try {
            block = byId(new ResourceLocation(idPart));
        } catch (RuntimeException e) {
            return null;
        }
        if (block == null) return null;
        BlockState state = block.m_49966_();
        if (bracket < 0) return state;
        if (!text.endsWith("]")) return null;
        String props = text.substring(bracket + 1, text.length() - 1).trim();
        if (props.isEmpty()) return state;
        for (String pair : props.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length != 2) return null;
            Property<?> prop = state.getValues().keySet().stream()
                    .filter(p -> p.getName().equals(kv[0].trim())).findFirst().orElse(null);
            if (prop == null) return null;
            state = withParsed(state, prop, kv[1].trim());
            if (state == null) return null;
        }
        return state;
    }

    @Nullable
    private static <T extends Comparable<T>> BlockState withParsed(BlockState state, Property<T> prop, String value) {
        Optional<T> v = prop.getValue(value);
        return v.isPresent() ? state.m_61124_(prop, v.get()) : null;
    }

    private Blocks() {}
}
