// Stand-in for Minecraft 1.20.1's net.minecraft.client.animation.Keyframe, written from the mod's call sites.
package net.minecraft.client.animation;

import org.joml.Vector3f;

/** A target value at a time (seconds), reached by the given interpolation from the keyframe before it. */
public record Keyframe(float timestamp, Vector3f target, AnimationChannel.Interpolation interpolation) {
}
