// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.NativeImage (an image in memory, pixels ABGR), written from the mod's call sites.
package com.mojang.blaze3d.platform;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int m_84982_() {
        return width;
    }

    public int m_85084_() {
        return height;
    }

    /** Sets a pixel, packed ABGR (red in the low byte). */
    public void m_84988_(int x, int y, int abgr) {
        check(x, y);
        pixels[y * width + x] = abgr;
    }

    public int getPixelRGBA(int x, int y) {
        check(x, y);
        return pixels[y * width + x];
    }

    public void fillAll(int abgr) {
        java.util.Arrays.fill(pixels, abgr);
    }

    public int[] copyPixels() {
        return pixels.clone();
    }

    private void check(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        }
    }

    /**
     * Does nothing here; Minecraft's NativeImage frees its native memory, and any pixel access
     * after that throws.
     */
    @Override
    public void close() {
    }
}
