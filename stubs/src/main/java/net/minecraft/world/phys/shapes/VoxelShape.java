// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.VoxelShape: a block's shape as boxes in block units.
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.TreeSet;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private static final double EPS = 1.0E-7;
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    /**
     * A zero-size box still counts as non-empty here, whereas Minecraft's Shapes turns such a box
     * into the empty shape.
     */
    public boolean m_83281_() { return boxes.isEmpty(); }

    /** The boxes in block-local coordinates (0..1). */
    public List<AABB> m_83299_() { return boxes; }

    /** plumbing: whether one box fills the whole block. */
    public boolean isFullBlock() {
        return boxes.stream().anyMatch(b -> b.f_82288_ <= EPS && b.f_82289_ <= EPS && b.f_82290_ <= EPS
                && b.f_82291_ >= 1 - EPS && b.f_82292_ >= 1 - EPS && b.f_82293_ >= 1 - EPS);
    }

    /** plumbing: whether the boxes touching the block's side {@code d} cover that whole side. */
    public boolean faceFull(Direction d) {
        Direction.Axis n = d.m_122434_();
        Direction.Axis u = n == Direction.Axis.X ? Direction.Axis.Y : Direction.Axis.X;
        Direction.Axis v = n == Direction.Axis.Z ? Direction.Axis.Y : Direction.Axis.Z;
        boolean positive = d.m_122429_() + d.m_122430_() + d.m_122431_() > 0;
        List<AABB> touching = boxes.stream()
                .filter(b -> positive ? max(b, n) >= 1 - EPS : min(b, n) <= EPS).toList();
        if (touching.isEmpty()) return false;
        // Cut the face into cells at every box edge; each cell's centre must lie in a touching box.
        TreeSet<Double> us = cuts(touching, u), vs = cuts(touching, v);
        Double pu = null;
        for (double cu : us) {
            if (pu != null) {
                double mu = (pu + cu) / 2;
                Double pv = null;
                for (double cv : vs) {
                    if (pv != null) {
                        double mv = (pv + cv) / 2;
                        if (touching.stream().noneMatch(b -> min(b, u) <= mu && max(b, u) >= mu
                                && min(b, v) <= mv && max(b, v) >= mv)) return false;
                    }
                    pv = cv;
                }
            }
            pu = cu;
        }
        return true;
    }

    private static TreeSet<Double> cuts(List<AABB> boxes, Direction.Axis a) {
        TreeSet<Double> set = new TreeSet<>(List.of(0.0, 1.0));
        for (AABB b : boxes) {
            set.add(Math.max(0, Math.min(1, min(b, a))));
            set.add(Math.max(0, Math.min(1, max(b, a))));
        }
        return set;
    }

    private static double min(AABB b, Direction.Axis a) {
        return a == Direction.Axis.X ? b.f_82288_ : a == Direction.Axis.Y ? b.f_82289_ : b.f_82290_;
    }

    private static double max(AABB b, Direction.Axis a) {
        return a == Direction.Axis.X ? b.f_82291_ : a == Direction.Axis.Y ? b.f_82292_ : b.f_82293_;
    }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
