// Stand-in for Forge 1.20.1's net.minecraftforge.common.ForgeSpawnEggItem, written from the mod's call sites.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;

public class ForgeSpawnEggItem extends Item {
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties props) {
        // The type and colours are ignored; Forge's egg keeps them to spawn and tint.
        super(props);
    }
}
