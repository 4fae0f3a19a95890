// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics: fill and blit painted into the frame image.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private static final Set<ResourceLocation> MISSING_REPORTED = new HashSet<>();

    private final Minecraft minecraft;
    private final NativeImage target;

    public GuiGraphics(Minecraft minecraft, NativeImage target) {
        this.minecraft = minecraft;
        this.target = target;
    }

    /** A rectangle of one ARGB colour, tinted by the shader colour; the GUI colour type always blends. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        // No pose matrix, scissor or GUI scale applies here; coordinates are frame pixels.
        int minX = Math.min(x1, x2), maxX = Math.max(x1, x2), minY = Math.min(y1, y2), maxY = Math.max(y1, y2);
        float[] c = RenderSystem.getShaderColor();
        float a = (argb >>> 24) / 255F * c[3];
        float r = (argb >> 16 & 0xFF) / 255F * c[0];
        float g = (argb >> 8 & 0xFF) / 255F * c[1];
        float b = (argb & 0xFF) / 255F * c[2];
        for (int y = Math.max(0, minY); y < Math.min(target.m_85084_(), maxY); y++) {
            for (int x = Math.max(0, minX); x < Math.min(target.m_84982_(), maxX); x++) {
                paint(x, y, r, g, b, a, true);
            }
        }
    }

    /**
     * Draws the texture region (u, v, width, height) of a texW x texH texture at (x, y), nearest-texel sampled and
     * tinted by the shader colour; it blends only while RenderSystem's blend is on.
     */
    public void m_280163_(ResourceLocation id, int x, int y, float u, float v, int width, int height, int texW, int texH) {
        AbstractTexture tex = minecraft.m_91097_().getTexture(id);
        // Nothing is drawn and the id is reported once; Minecraft draws its missing-texture
        // pattern instead.
        if (tex == null || tex.width() == 0) {
            if (MISSING_REPORTED.add(id)) System.out.println("[gui] WARNING: missing texture " + id);
            return;
        }
        float[] c = RenderSystem.getShaderColor();
        boolean blend = RenderSystem.isBlendEnabled();
        for (int py = Math.max(0, y); py < Math.min(target.m_85084_(), y + height); py++) {
            float tv = (v + py - y + 0.5F) / texH;
            int ty = Math.floorMod((int) Math.floor(tv * tex.height()), tex.height());
            for (int px = Math.max(0, x); px < Math.min(target.m_84982_(), x + width); px++) {
                float tu = (u + px - x + 0.5F) / texW;
                int tx = Math.floorMod((int) Math.floor(tu * tex.width()), tex.width());
                int abgr = tex.texel(tx, ty);
                paint(px, py, (abgr & 0xFF) / 255F * c[0], (abgr >> 8 & 0xFF) / 255F * c[1],
                        (abgr >> 16 & 0xFF) / 255F * c[2], (abgr >>> 24) / 255F * c[3], blend);
            }
        }
    }

    /** Source over destination by the source alpha, or a plain overwrite; the frame itself stays opaque. */
    private void paint(int x, int y, float r, float g, float b, float a, boolean blend) {
        int dst = target.getPixelRGBA(x, y);
        float k = blend ? Math.max(0F, Math.min(1F, a)) : 1F;
        int nr = mix(dst & 0xFF, r, k), ng = mix(dst >> 8 & 0xFF, g, k), nb = mix(dst >> 16 & 0xFF, b, k);
        target.m_84988_(x, y, 0xFF000000 | nb << 16 | ng << 8 | nr);
    }

    private static int mix(int dst, float src, float k) {
        return Math.round(Math.max(0F, Math.min(1F, src * k + dst / 255F * (1F - k))) * 255F);
    }
}
