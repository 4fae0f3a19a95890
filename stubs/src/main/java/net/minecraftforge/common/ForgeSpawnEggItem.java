// Stand-in for Forge 1.20.1's net.minecraftforge.common.ForgeSpawnEggItem, written from the mod's call sites.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;
    private final int backgroundColor, highlightColor;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties props) {
        super(props);
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** Plumbing: the entity type the egg spawns (resolved lazily, as the type registers after items). */
    public EntityType<? extends Mob> getType() { return type.get(); }

    /** Plumbing: 0 = background colour, 1 = spot colour. */
    public int getColor(int layer) { return layer == 0 ? backgroundColor : highlightColor; }
}
