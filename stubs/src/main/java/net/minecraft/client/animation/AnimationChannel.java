// Stand-in for Minecraft 1.20.1's net.minecraft.client.animation.AnimationChannel, written from the mod's call sites.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

/** The keyframes of one property (position, rotation or scale) of one bone. */
public record AnimationChannel(Target target, Keyframe... keyframes) {

    public interface Target {
        void apply(ModelPart part, Vector3f value);
    }

    public interface Interpolation {
        /** Writes into dest the value t (0..1) of the way from keyframes[from] to keyframes[to], times scale. */
        Vector3f apply(Vector3f dest, float t, Keyframe[] keyframes, int from, int to, float scale);
    }

    public static final class Targets {
        public static final Target f_232250_ = ModelPart::offsetPos;
        public static final Target f_232251_ = ModelPart::offsetRotation;
        public static final Target f_232252_ = ModelPart::offsetScale;

        private Targets() {
        }
    }

    public static final class Interpolations {
        public static final Interpolation f_232229_ = (dest, t, k, from, to, scale) ->
                k[from].target().lerp(k[to].target(), t, dest).mul(scale);

        /** A Catmull-Rom spline through the keyframes around the pair, ends clamped. */
        public static final Interpolation f_232230_ = (dest, t, k, from, to, scale) -> {
            Vector3f p0 = k[Math.max(0, from - 1)].target();
            Vector3f p1 = k[from].target();
            Vector3f p2 = k[to].target();
            Vector3f p3 = k[Math.min(k.length - 1, to + 1)].target();
            return dest.set(spline(t, p0.x(), p1.x(), p2.x(), p3.x()),
                    spline(t, p0.y(), p1.y(), p2.y(), p3.y()),
                    spline(t, p0.z(), p1.z(), p2.z(), p3.z())).mul(scale);
        };

        private static float spline(float t, float p0, float p1, float p2, float p3) {
            return 0.5F * (2F * p1 + (p2 - p0) * t + (2F * p0 - 5F * p1 + 4F * p2 - p3) * t * t
                    + (3F * p1 - p0 - 3F * p2 + p3) * t * t * t);
        }

        private Interpolations() {
        }
    }
}
