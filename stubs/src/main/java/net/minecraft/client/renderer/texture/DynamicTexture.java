// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.DynamicTexture: pixels edited in memory, seen once uploaded.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import javax.annotation.Nullable;

public class DynamicTexture extends AbstractTexture {
    @Nullable
    private NativeImage pixels;
    /** What was last uploaded; blank (transparent) until the first upload. */
    private int[] uploaded;

    public DynamicTexture(int width, int height, boolean useCalloc) {
        this.pixels = new NativeImage(width, height, useCalloc);
        this.uploaded = new int[width * height];
    }

    @Nullable
    public NativeImage m_117991_() {
        return pixels;
    }

    /**
     * Copied in memory here; vanilla uploads to the GPU.
     */
    public void m_117985_() {
        if (pixels != null) uploaded = pixels.copyPixels();
    }

    @Override
    public int width() {
        return pixels == null ? 0 : pixels.m_84982_();
    }

    @Override
    public int height() {
        return pixels == null ? 0 : pixels.m_85084_();
    }

    @Override
    public int texel(int x, int y) {
        return uploaded[y * width() + x];
    }
}
