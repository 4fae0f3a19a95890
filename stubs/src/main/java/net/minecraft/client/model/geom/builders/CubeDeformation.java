// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.builders.CubeDeformation, written from the mod's call sites.
package net.minecraft.client.model.geom.builders;

/** How far a cube grows on every side, in sixteenths of a block. */
public record CubeDeformation(float grow) {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0F);
}
