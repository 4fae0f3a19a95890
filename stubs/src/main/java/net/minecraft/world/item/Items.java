// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Items: the vanilla items the mod names, and every block's item.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    private static final Map<ResourceLocation, Item> BY_ID = new LinkedHashMap<>();
    /** Blocks without an item of their own (the wire's item is "redstone"). */
    private static final Set<String> NO_ITEM = Set.of("air", "water", "wall_torch", "redstone_wall_torch", "redstone_wire");
    /** English names that are not the id's words. */
    private static final Map<String, String> NAMES = Map.of(
            "beef", "Raw Beef", "porkchop", "Raw Porkchop", "chicken", "Raw Chicken", "mutton", "Raw Mutton",
            "cod", "Raw Cod", "salmon", "Raw Salmon", "rabbit", "Raw Rabbit", "cooked_beef", "Steak",
            "redstone", "Redstone Dust");

    /** An empty stack's item. */
    public static final Item AIR = reg("air", new Item(new Item.Properties()));

    static {
        for (Block b : Blocks.all()) {
            if (!NO_ITEM.contains(b.id().getPath())) reg(b.id().getPath(), new BlockItem(b, new Item.Properties()));
        }
        reg("redstone", new BlockItem(Blocks.f_50088_, new Item.Properties()));
    }

    public static final Item f_42000_ = byBlock(Blocks.f_50081_);
    public static final Item f_42412_ = item("arrow");
    public static final Item f_42674_ = item("baked_potato");
    public static final Item f_42579_ = item("beef");
    public static final Item f_42500_ = item("bone");
    public static final Item f_42406_ = item("bread");
    public static final Item f_42414_ = item("charcoal");
    public static final Item f_42581_ = item("chicken");
    public static final Item f_42413_ = item("coal");
    public static final Item f_42526_ = item("cod");
    public static final Item f_42580_ = item("cooked_beef");
    public static final Item f_42582_ = item("cooked_chicken");
    public static final Item f_42530_ = item("cooked_cod");
    public static final Item f_42659_ = item("cooked_mutton");
    public static final Item f_42486_ = item("cooked_porkchop");
    public static final Item f_42698_ = item("cooked_rabbit");
    public static final Item f_42531_ = item("cooked_salmon");
    public static final Item f_42436_ = item("golden_apple");
    public static final Item f_42403_ = item("gunpowder");
    public static final Item f_42416_ = item("iron_ingot");
    /**
     * A plain item here; the game's sword also gives attack damage and speed.
     */
    public static final Item f_42383_ = reg("iron_sword", new Item(new Item.Properties().durability(250)));
    public static final Item f_42658_ = item("mutton");
    public static final Item f_42485_ = item("porkchop");
    public static final Item f_42620_ = item("potato");
    public static final Item f_42697_ = item("rabbit");
    public static final Item f_42583_ = item("rotten_flesh");
    public static final Item f_42527_ = item("salmon");
    public static final Item f_42591_ = item("spider_eye");
    public static final Item f_42425_ = reg("stone_sword", new Item(new Item.Properties().durability(131)));
    public static final Item f_42401_ = item("string");
    public static final Item f_42404_ = item("wheat_seeds");
    public static final Item f_42615_ = item("written_book");

    private static Item item(String path) { return reg(path, new Item(new Item.Properties())); }

    private static Item reg(String path, Item item) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        item.setId(id);
        BY_ID.put(id, item);
        return item;
    }

    // ----- plumbing

    /** A vanilla item, else a mod item from the Forge registry; null when unknown. */
    @Nullable
    public static Item byId(ResourceLocation id) {
        Item i = BY_ID.get(id);
        if (i == null && !id.getNamespace().equals("minecraft")) i = ForgeRegistries.ITEMS.getValue(id);
        return i;
    }

    /** The item form of a block, or air. */
    public static Item byBlock(Block block) {
        Item i = Item.BY_BLOCK.get(block);
        return i != null ? i : AIR;
    }

    static String englishName(@Nullable ResourceLocation id) {
        String name = id != null && id.getNamespace().equals("minecraft") ? NAMES.get(id.getPath()) : null;
        return name != null ? name : Block.englishName(id);
    }

    private Items() {}
}
