// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Rotation: quarter turns about the vertical axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** plumbing: a horizontal direction turned clockwise (seen from above) by this rotation; vertical ones stay. */
    public Direction rotate(Direction d) {
        if (d.m_122434_() == Direction.Axis.Y) return d;
        return switch (this) {
            case NONE -> d;
            case CLOCKWISE_90 -> d.m_122427_();
            case CLOCKWISE_180 -> d.m_122424_();
            case COUNTERCLOCKWISE_90 -> d.m_122428_();
        };
    }

    /** plumbing: a 16-step rotation (4 steps a quarter turn) turned by this rotation. */
    public int rotate16(int rotation) { return (rotation + 4 * ordinal()) & 15; }
}
