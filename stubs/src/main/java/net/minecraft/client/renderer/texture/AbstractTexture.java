// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.AbstractTexture: a texture as it was last uploaded.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    public abstract int width();

    public abstract int height();

    /** The uploaded texel at (x, y), packed ABGR. */
    public abstract int texel(int x, int y);
}
