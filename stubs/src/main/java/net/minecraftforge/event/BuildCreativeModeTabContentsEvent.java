// Stand-in for Forge 1.20.1's net.minecraftforge.event.BuildCreativeModeTabContentsEvent, written from the mod's call sites.
package net.minecraftforge.event;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) { this.tabKey = tabKey; }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    /** The host adds the item to the tab's display; the stand-in shows no creative inventory, so it only resolves it. */
    public void accept(Supplier<? extends ItemLike> item) { item.get(); }
}
