// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.systems.RenderSystem: the shader colour and blend state GuiGraphics paints with.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] shaderColor = {1F, 1F, 1F, 1F};
    private static boolean blend;

    private RenderSystem() {
    }

    /**
     * Applies at once on any thread, whereas Minecraft queues calls made off the render thread.
     */
    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /** Source alpha over one minus source alpha, the only blend function the stand-in paints with. */
    public static void defaultBlendFunc() {
    }

    public static boolean isBlendEnabled() {
        return blend;
    }
}
