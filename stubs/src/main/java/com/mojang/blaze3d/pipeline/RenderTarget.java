// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.pipeline.RenderTarget: the frame is an image in memory.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.NativeImage;

public class RenderTarget {
    private final NativeImage frame;

    public RenderTarget(int width, int height) {
        this.frame = new NativeImage(width, height, true);
    }

    public NativeImage frame() {
        return frame;
    }
}
