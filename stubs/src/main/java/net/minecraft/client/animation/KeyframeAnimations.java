// Stand-in for Minecraft 1.20.1's net.minecraft.client.animation.KeyframeAnimations: applies keyframes to model parts by bone name.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

public final class KeyframeAnimations {
    private KeyframeAnimations() {
    }

    /** Adds the animation's values at elapsedMillis (times scale) onto the named parts' current pose. */
    public static void animate(HierarchicalModel<?> model, AnimationDefinition definition, long elapsedMillis,
                               float scale, Vector3f cache) {
        float seconds = elapsedMillis / 1000F;
        // A looping animation wraps around; a one-shot one holds its last frame.
        if (definition.looping() && definition.lengthInSeconds() > 0F) seconds %= definition.lengthInSeconds();
        for (Map.Entry<String, List<AnimationChannel>> bone : definition.boneAnimations().entrySet()) {
            ModelPart part = model.getAnyDescendantWithName(bone.getKey()).orElse(null);
            if (part == null) continue;
            for (AnimationChannel channel : bone.getValue()) {
                Keyframe[] k = channel.keyframes();
                if (k.length == 0) continue;
                int from = 0;
                while (from + 1 < k.length && k[from + 1].timestamp() <= seconds) from++;
                int to = Math.min(k.length - 1, from + 1);
                float span = k[to].timestamp() - k[from].timestamp();
                float t = to == from || span <= 0F ? 0F
                        : Math.max(0F, Math.min(1F, (seconds - k[from].timestamp()) / span));
                k[to].interpolation().apply(cache, t, k, from, to, scale);
                channel.target().apply(part, cache);
            }
        }
    }

    /** A position in model pixels, y up. */
    public static Vector3f m_232302_(float x, float y, float z) {
        return new Vector3f(x, -y, z);
    }

    /** A rotation given in degrees, as radians. */
    public static Vector3f m_232331_(float x, float y, float z) {
        return new Vector3f(x * (float) (Math.PI / 180.0), y * (float) (Math.PI / 180.0), z * (float) (Math.PI / 180.0));
    }

    /** A scale, as its difference from 1 (scale channels add onto a part's scale). */
    public static Vector3f m_253004_(double x, double y, double z) {
        return new Vector3f((float) (x - 1.0), (float) (y - 1.0), (float) (z - 1.0));
    }
}
