// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexConsumer: receives the vertices of a draw (and draws nothing).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void vertex(float x, float y, float z, float red, float green, float blue, float alpha,
                float u, float v, int overlay, int light, float nx, float ny, float nz);
}
