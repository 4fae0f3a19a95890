// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTab: only the type, which the tab keys name.
package net.minecraft.world.item;

public final class CreativeModeTab {
    private CreativeModeTab() {}
}
