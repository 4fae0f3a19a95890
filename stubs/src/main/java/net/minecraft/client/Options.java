// Stand-in for Minecraft 1.20.1's net.minecraft.client.Options, written from the mod's call sites.
package net.minecraft.client;

public class Options {
    /** F1: the HUD and its overlays are not drawn. */
    public boolean f_92062_;
    /**
     * An int field here; Minecraft's is an OptionInstance read through fov().
     */
    public int fov = 70;
}
