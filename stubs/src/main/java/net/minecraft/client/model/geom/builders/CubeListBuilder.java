// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.builders.CubeListBuilder, written from the mod's call sites.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /**
     * Keeps no mirror flag, unlike Minecraft's CubeListBuilder, whose cube definitions record
     * mirroring.
     */
    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
        cubes.add(new CubeDefinition(u, v, x, y, z, w, h, d, deformation.grow()));
        return this;
    }

    public List<CubeDefinition> cubes() {
        return List.copyOf(cubes);
    }

    public record CubeDefinition(int u, int v, float x, float y, float z, float w, float h, float d, float grow) {
    }
}
