// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.ModelPart: a posed part with its cubes and named children.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public float f_233553_ = 1F;
    public float f_233554_ = 1F;
    public float f_233555_ = 1F;

    private PartPose initialPose = PartPose.f_171404_;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    /** This part and every part below it. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public PartPose m_233566_() {
        return initialPose;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public void loadPose(PartPose pose) {
        f_104200_ = pose.f_171405_;
        f_104201_ = pose.f_171406_;
        f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_;
        f_104204_ = pose.f_171409_;
        f_104205_ = pose.f_171410_;
    }

    public void m_233569_() {
        loadPose(initialPose);
        f_233553_ = f_233554_ = f_233555_ = 1F;
    }

    public void offsetPos(Vector3f v) {
        f_104200_ += v.x();
        f_104201_ += v.y();
        f_104202_ += v.z();
    }

    public void offsetRotation(Vector3f v) {
        f_104203_ += v.x();
        f_104204_ += v.y();
        f_104205_ += v.z();
    }

    public void offsetScale(Vector3f v) {
        f_233553_ += v.x();
        f_233554_ += v.y();
        f_233555_ += v.z();
    }

    /** Moves the pose to this part's pivot (offsets in sixteenths of a block), then turns and scales it. */
    public void m_104299_(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16F, f_104201_ / 16F, f_104202_ / 16F);
        if (f_104203_ != 0F || f_104204_ != 0F || f_104205_ != 0F) {
            pose.mulPose(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1F || f_233554_ != 1F || f_233555_ != 1F) {
            pose.m_85841_(f_233553_, f_233554_, f_233555_);
        }
    }

    /**
     * This stub has no visible or skipDraw flag, so every part with cubes or children is drawn,
     * unlike Minecraft's ModelPart, which skips hidden parts.
     */
    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        if (cubes.isEmpty() && children.isEmpty()) return;
        pose.m_85836_();
        m_104299_(pose);
        Matrix4f m = pose.last().pose();
        Matrix3f n = pose.last().normal();
        for (Cube cube : cubes) cube.compile(m, n, buffer, light, overlay, r, g, b, a);
        for (ModelPart child : children.values()) child.render(pose, buffer, light, overlay, r, g, b, a);
        pose.m_85849_();
    }

    /** A box in sixteenths of a block with its six textured faces (box UV layout from the texture offset). */
    public static final class Cube {
        // Corner index bits: 1 = max x, 2 = max y, 4 = max z. Model y points down, the front is -z.
        private static final int[][] FACES = {
                {0, 1, 5, 4}, {6, 7, 3, 2}, {1, 0, 2, 3}, {4, 5, 7, 6}, {0, 4, 6, 2}, {5, 1, 3, 7}};
        private static final float[][] NORMALS = {
                {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
        private final float[][] corners = new float[8][];
        private final float[][] uvs = new float[6][];

        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float grow, float texW, float texH) {
            float x0 = x - grow, y0 = y - grow, z0 = z - grow, x1 = x + w + grow, y1 = y + h + grow, z1 = z + d + grow;
            for (int i = 0; i < 8; i++) {
                corners[i] = new float[] {(i & 1) == 0 ? x0 : x1, (i & 2) == 0 ? y0 : y1, (i & 4) == 0 ? z0 : z1};
            }
            float[][] rects = { // u, v, width, height in texels: top, bottom, front, back, right, left
                    {u + d, u + d + w, v, v + d}, {u + d + w, u + d + w + w, v, v + d},
                    {u + d, u + d + w, v + d, v + d + h}, {u + d + w + d, u + d + w + d + w, v + d, v + d + h},
                    {u, u + d, v + d, v + d + h}, {u + d + w, u + d + w + d, v + d, v + d + h}};
            for (int f = 0; f < 6; f++) {
                uvs[f] = new float[] {rects[f][0] / texW, rects[f][1] / texW, rects[f][2] / texH, rects[f][3] / texH};
            }
        }

        void compile(Matrix4f m, Matrix3f n, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
            for (int f = 0; f < 6; f++) {
                Vector3f normal = n.transform(new Vector3f(NORMALS[f])).normalize();
                for (int k = 0; k < 4; k++) {
                    float[] c = corners[FACES[f][k]];
                    Vector4f p = m.transform(new Vector4f(c[0] / 16F, c[1] / 16F, c[2] / 16F, 1F));
                    float tu = k == 0 || k == 3 ? uvs[f][0] : uvs[f][1];
                    float tv = k < 2 ? uvs[f][2] : uvs[f][3];
                    buffer.vertex(p.x(), p.y(), p.z(), r, g, b, a, tu, tv, overlay, light, normal.x(), normal.y(), normal.z());
                }
            }
        }
    }
}
