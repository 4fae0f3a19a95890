// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth, written from the mod's call sites.
package net.minecraft.util;

public final class Mth {
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** Wraps an angle in degrees into [-180, 180). */
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    public static float m_14189_(float partial, float from, float to) { return from + partial * m_14177_(to - from); }

    /** Moves {@code from} toward {@code to} by at most {@code step} degrees, the short way round. */
    public static float m_14148_(float from, float to, float step) {
        float delta = m_14177_(to - from);
        return from + m_14036_(delta, -step, step);
    }

    private Mth() {}
}
