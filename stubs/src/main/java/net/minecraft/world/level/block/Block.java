// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block: a block type with its states, id and name.
package net.minecraft.world.level.block;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;
    @Nullable private ResourceLocation id;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
        // Minecraft builds states with a StateDefinition builder and registerDefaultState; here
        // the default state comes from this map.
        createState(defaults);
        this.defaultState = new BlockState(this, defaults);
    }

    /** plumbing: subclasses add their properties with default values (runs inside the constructor). */
    protected void createState(Map<Property<?>, Comparable<?>> defaults) {
    }

    public BlockState m_49966_() { return defaultState; }

    /** A box in sixteenths of a block. */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    /** Client-side ambient effects; none by default. */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    /** The item form of this block, or air when it has none. */
    @Override
    public Item m_5456_() { return Items.byBlock(this); }

    // ----- plumbing: registry id (set by Blocks, or by the Forge registry for mod blocks) and English name

    @Nullable
    public ResourceLocation id() { return id; }

    public void setId(ResourceLocation id) { this.id = id; }

    /** The English name: the id's words capitalised ("oak_planks" is "Oak Planks"). */
    public String getName() { return englishName(id); }

    /** plumbing: "minecraft:oak_planks" to "Oak Planks". */
    public static String englishName(@Nullable ResourceLocation id) {
        if (id == null) return "Unnamed";
        return Arrays.stream(id.getPath().split("[_/.]")).filter(w -> !w.isEmpty())
                .map(w -> w.substring(0, 1).toUpperCase(Locale.ROOT) + w.substring(1)).collect(Collectors.joining(" "));
    }

    @Override public String toString() { return "Block{" + id + "}"; }
}
