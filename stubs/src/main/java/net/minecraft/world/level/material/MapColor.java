// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.MapColor: a block's colour on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283927_ = new MapColor(29, 0x191919);

    private MapColor(int id, int col) {
    }
}
