package dev.cyrolin.fakeplayer.client;

import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * The keyframe animations FakePlayerModel plays on its bones. Rotations are in degrees and positions in model
 * pixels (y up, front toward -z), both added onto the rest pose. The one-shot animations last exactly as long as
 * the mode they belong to; the looping ones play for as long as their mode holds.
 *
 * <p>The head and arms hang from {@code bone}, not from {@code waist}, so wherever the waist bends they are moved
 * with it (see {@link #bow}) to stay on the torso.
 */
public final class FakePlayerAnimations {
    /**
     * Holds only static definitions, so it is never instantiated.
     */
    private FakePlayerAnimations() {
    }

    /**
     * Keyframe times are in seconds and a mode lasts a number of ticks, at 20 a second. A 40-tick
     * mode gives 2.0 s, which keeps each one-shot exactly as long as its mode.
     */
    private static final float AWAKEN = FakePlayerEntity.AWAKEN_TICKS / 20F;
    private static final float LEAN_STOP = FakePlayerEntity.LEAN_STOP_TICKS / 20F;
    private static final float ATTACK = FakePlayerEntity.ATTACK_TICKS / 20F;
    private static final float JUMPSCARE = FakePlayerEntity.JUMPSCARE_TICKS / 20F;
    /** When the headbutt lands, and the rear-back two ticks before it. */
    private static final float HEADBUTT = FakePlayerEntity.HEADBUTT_TICK / 20F;
    /**
     * REAR lands 0.1 s before HEADBUTT. A HEADBUTT_TICK below 2 would put this keyframe before the
     * animation's start.
     */
    private static final float REAR = (FakePlayerEntity.HEADBUTT_TICK - 2) / 20F;

    /** Heights above the hip (the waist pivot) of the neck and of each shoulder. */
    private static final float NECK = 12F;
    /**
     * These heights feed bow() for each arm, so they must match the shoulder pivots in
     * FakePlayerModel's layer. If they differ, the arms slide off the torso whenever the waist
     * bends.
     */
    private static final float RIGHT_SHOULDER = 10F;
    private static final float LEFT_SHOULDER = 11F;

    /**
     * A keyframe's interpolation shapes the span that ends at it. That is why the degLin and
     * posLin keys sit on the snap targets, not on the poses they leave.
     */
    private static final AnimationChannel.Interpolation SMOOTH = AnimationChannel.Interpolations.f_232230_;
    private static final AnimationChannel.Interpolation LINEAR = AnimationChannel.Interpolations.f_232229_;

    // ------------------------------------------------------------ keyframe helpers

    private static Keyframe deg(float t, float x, float y, float z) {
        // Eased rotation keyframe at t seconds, in degrees on each axis.
        return new Keyframe(t, KeyframeAnimations.m_232331_(x, y, z), SMOOTH);
    }

    /** A rotation reached in a straight line: sharp starts and stops, for twitches and snaps. */
    private static Keyframe degLin(float t, float x, float y, float z) {
        return new Keyframe(t, KeyframeAnimations.m_232331_(x, y, z), LINEAR);
    }

    /**
     * Eased offset keyframe in model pixels, added to the rest position.
     */
    private static Keyframe pos(float t, float x, float y, float z) {
        return new Keyframe(t, KeyframeAnimations.m_232302_(x, y, z), SMOOTH);
    }

    private static Keyframe posLin(float t, float x, float y, float z) {
        return new Keyframe(t, KeyframeAnimations.m_232302_(x, y, z), LINEAR);
    }

    /**
     * One factor on all three axes, so a part swells evenly; 1 is its normal size.
     */
    private static Keyframe size(float t, float s) {
        return new Keyframe(t, KeyframeAnimations.m_253004_(s, s, s), SMOOTH);
    }

    private static Keyframe sizeLin(float t, float s) {
        return new Keyframe(t, KeyframeAnimations.m_253004_(s, s, s), LINEAR);
    }

    /**
     * Where a point {@code height} pixels above the hip goes when the waist bows {@code degrees} forward: it moves
     * forward by height·sin and drops by height·(1 - cos).
     */
    private static Keyframe bow(float t, float height, float degrees, AnimationChannel.Interpolation how) {
        // Worked example for the neck at 12 px bowed 28 degrees: sin is 0.469, so the head moves
        // 5.63 px forward (z -5.63). 1 - cos is 0.117, so it drops 1.41 px (y -1.41). At 0 degrees
        // the offset is zero, matching the rest pose, and negative degrees move it backward (+z)
        // while still dropping it.
        double a = Math.toRadians(degrees);
        // x stays 0 because the waist bends only about the x axis. Forward is -z, and the drop is
        // always downward since cos is the same for plus and minus degrees.
        return new Keyframe(t, KeyframeAnimations.m_232302_(0F, (float) (-height * (1 - Math.cos(a))),
                (float) (-height * Math.sin(a))), how);
    }

    /**
     * One channel per call; a bone may take both a position and a rotation channel, as head does
     * in crouch.
     */
    private static AnimationChannel rotation(Keyframe... keys) {
        return new AnimationChannel(AnimationChannel.Targets.f_232251_, keys);
    }

    private static AnimationChannel position(Keyframe... keys) {
        return new AnimationChannel(AnimationChannel.Targets.f_232250_, keys);
    }

    private static AnimationChannel scale(Keyframe... keys) {
        return new AnimationChannel(AnimationChannel.Targets.f_232252_, keys);
    }

    // ------------------------------------------------------------ looping

    /** Standing: a slow breath in the torso, the head drifting, the arms swaying out and back. */
    public static final AnimationDefinition idle = AnimationDefinition.Builder.m_232275_(4.0F).m_232274_()
            .m_232279_("waist", rotation(deg(0F, 0F, 0F, 0F), deg(2F, 1.5F, 0F, 0F), deg(4F, 0F, 0F, 0F)))
            .m_232279_("head", rotation(deg(0F, 0F, 0F, 0F), deg(2F, 3F, 0F, -2F), deg(4F, 0F, 0F, 0F)))
            .m_232279_("rightArm", rotation(deg(0F, 0F, 0F, 0F), deg(2F, 0F, 0F, 2.5F), deg(4F, 0F, 0F, 0F)))
            .m_232279_("leftArm", rotation(deg(0F, 0F, 0F, 0F), deg(2F, 0F, 0F, -2.5F), deg(4F, 0F, 0F, 0F)))
            .m_232282_();

    /**
     * One full stride per second of walk time: legs swing 30 degrees each way, the arms against them, and the body
     * rises slightly as the legs pass each other.
     */
    public static final AnimationDefinition walk = AnimationDefinition.Builder.m_232275_(1.0F).m_232274_()
            .m_232279_("rightLeg", rotation(deg(0F, -30F, 0F, 0F), deg(0.25F, 0F, 0F, 0F), deg(0.5F, 30F, 0F, 0F),
                    deg(0.75F, 0F, 0F, 0F), deg(1F, -30F, 0F, 0F)))
            .m_232279_("leftLeg", rotation(deg(0F, 30F, 0F, 0F), deg(0.25F, 0F, 0F, 0F), deg(0.5F, -30F, 0F, 0F),
                    deg(0.75F, 0F, 0F, 0F), deg(1F, 30F, 0F, 0F)))
            .m_232279_("rightArm", rotation(deg(0F, 25F, 0F, 0F), deg(0.25F, 0F, 0F, 0F), deg(0.5F, -25F, 0F, 0F),
                    deg(0.75F, 0F, 0F, 0F), deg(1F, 25F, 0F, 0F)))
            .m_232279_("leftArm", rotation(deg(0F, -25F, 0F, 0F), deg(0.25F, 0F, 0F, 0F), deg(0.5F, 25F, 0F, 0F),
                    deg(0.75F, 0F, 0F, 0F), deg(1F, -25F, 0F, 0F)))
            .m_232279_("bone", position(pos(0F, 0F, 0F, 0F), pos(0.25F, 0F, 0.6F, 0F), pos(0.5F, 0F, 0F, 0F),
                    pos(0.75F, 0F, 0.6F, 0F), pos(1F, 0F, 0F, 0F)))
            .m_232282_();

    /**
     * The statue: rigid, head bowed, tilting slowly to one side, with one sharp twitch of the head in each six
     * seconds.
     */
    public static final AnimationDefinition spawnIdle = AnimationDefinition.Builder.m_232275_(6.0F).m_232274_()
            .m_232279_("head", rotation(deg(0F, 8F, 0F, 0F), deg(2.5F, 8F, 0F, 5F), degLin(2.58F, 8F, 14F, -7F),
                    degLin(2.75F, 8F, 0F, 5F), deg(6F, 8F, 0F, 0F)))
            .m_232279_("waist", rotation(deg(0F, 0F, 0F, 0F), deg(3F, 1F, 0F, 0F), deg(6F, 0F, 0F, 0F)))
            .m_232279_("rightArm", rotation(deg(0F, 0F, 0F, 2F), deg(6F, 0F, 0F, 2F)))
            .m_232279_("leftArm", rotation(deg(0F, 0F, 0F, -2F), deg(6F, 0F, 0F, -2F)))
            .m_232282_();

    /**
     * Peeking around a corner on its right (the model is mirrored for the left): the whole figure tilts from the
     * feet, the head tilts further out, the right arm hangs straight down and the left hand holds the corner.
     */
    public static final AnimationDefinition lean = AnimationDefinition.Builder.m_232275_(3.0F).m_232274_()
            .m_232279_("bone", rotation(deg(0F, 0F, 0F, -24F), deg(1.5F, 0F, 0F, -27F), deg(3F, 0F, 0F, -24F)))
            .m_232279_("head", rotation(deg(0F, 0F, -10F, -12F), deg(1.5F, 3F, -14F, -16F), deg(3F, 0F, -10F, -12F)))
            .m_232279_("rightArm", rotation(deg(0F, 0F, 0F, 22F), deg(1.5F, 0F, 0F, 25F), deg(3F, 0F, 0F, 22F)))
            .m_232279_("leftArm", rotation(deg(0F, -70F, 0F, -20F), deg(1.5F, -72F, 0F, -22F), deg(3F, -70F, 0F, -20F)))
            .m_232282_();

    /**
     * Crouched and bowed 28 degrees at the waist, looking up from under its brow, the right arm beckoning twice a
     * loop.
     */
    public static final AnimationDefinition crouch = AnimationDefinition.Builder.m_232275_(1.6F).m_232274_()
            .m_232279_("bone", position(pos(0F, 0F, -3F, 0F), pos(1.6F, 0F, -3F, 0F)))
            .m_232279_("waist", rotation(deg(0F, 28F, 0F, 0F), deg(0.8F, 31F, 0F, 0F), deg(1.6F, 28F, 0F, 0F)))
            .m_232279_("head", position(bow(0F, NECK, 28F, SMOOTH), bow(0.8F, NECK, 31F, SMOOTH), bow(1.6F, NECK, 28F, SMOOTH)))
            .m_232279_("head", rotation(deg(0F, -25F, 0F, 0F), deg(0.8F, -28F, 0F, 4F), deg(1.6F, -25F, 0F, 0F)))
            .m_232279_("rightArm", position(bow(0F, RIGHT_SHOULDER, 28F, SMOOTH), bow(0.8F, RIGHT_SHOULDER, 31F, SMOOTH),
                    bow(1.6F, RIGHT_SHOULDER, 28F, SMOOTH)))
            .m_232279_("rightArm", rotation(deg(0F, -60F, 0F, 8F), deg(0.4F, -95F, 0F, 12F), deg(0.8F, -60F, 0F, 8F),
                    deg(1.2F, -95F, 0F, 12F), deg(1.6F, -60F, 0F, 8F)))
            .m_232279_("leftArm", position(bow(0F, LEFT_SHOULDER, 28F, SMOOTH), bow(0.8F, LEFT_SHOULDER, 31F, SMOOTH),
                    bow(1.6F, LEFT_SHOULDER, 28F, SMOOTH)))
            .m_232279_("leftArm", rotation(deg(0F, 5F, 0F, -4F), deg(0.8F, 8F, 0F, -6F), deg(1.6F, 5F, 0F, -4F)))
            .m_232279_("rightLeg", rotation(deg(0F, -15F, 0F, 6F), deg(1.6F, -15F, 0F, 6F)))
            .m_232279_("leftLeg", rotation(deg(0F, -15F, 0F, -6F), deg(1.6F, -15F, 0F, -6F)))
            .m_232282_();

    // ------------------------------------------------------------ one-shot

    /**
     * The statue wakes (AWAKEN_TICKS): shivers, the head jerks about, the arms twitch out and slowly rise, and it
     * lifts a little off the pedestal at the end.
     */
    public static final AnimationDefinition spawn = AnimationDefinition.Builder.m_232275_(AWAKEN)
            .m_232279_("head", rotation(deg(0F, 8F, 0F, 0F), degLin(0.12F * AWAKEN, -20F, 0F, 12F),
                    degLin(0.24F * AWAKEN, 15F, -10F, -18F), degLin(0.36F * AWAKEN, -25F, 8F, 6F),
                    deg(0.6F * AWAKEN, -12F, 0F, 22F), deg(AWAKEN, -5F, 0F, 30F)))
            .m_232279_("rightArm", rotation(deg(0F, 0F, 0F, 2F), degLin(0.15F * AWAKEN, -15F, 0F, 30F),
                    degLin(0.3F * AWAKEN, 5F, 0F, 8F), deg(0.6F * AWAKEN, -30F, 0F, 35F), deg(AWAKEN, -45F, 0F, 45F)))
            .m_232279_("leftArm", rotation(deg(0F, 0F, 0F, -2F), degLin(0.15F * AWAKEN, -10F, 0F, -25F),
                    degLin(0.3F * AWAKEN, 5F, 0F, -10F), deg(0.6F * AWAKEN, -30F, 0F, -35F), deg(AWAKEN, -45F, 0F, -45F)))
            .m_232279_("waist", rotation(deg(0F, 0F, 0F, 0F), degLin(0.2F * AWAKEN, 6F, 0F, 0F),
                    degLin(0.4F * AWAKEN, -5F, 0F, 0F), deg(AWAKEN, 3F, 0F, 0F)))
            .m_232279_("bone", position(pos(0F, 0F, 0F, 0F), posLin(0.1F * AWAKEN, 0.3F, 0F, 0F),
                    posLin(0.2F * AWAKEN, -0.3F, 0F, 0F), posLin(0.3F * AWAKEN, 0.3F, 0F, 0F),
                    posLin(0.4F * AWAKEN, 0F, 0F, 0F), pos(AWAKEN, 0F, 1.5F, 0F)))
            .m_232282_();

    /**
     * Caught peeking (LEAN_STOP_TICKS): it snaps upright out of the lean, the head jerks toward the viewer, the arms
     * drop and it shrinks back.
     */
    public static final AnimationDefinition stopLean = AnimationDefinition.Builder.m_232275_(LEAN_STOP)
            .m_232279_("bone", rotation(deg(0F, 0F, 0F, -24F), degLin(0.35F * LEAN_STOP, 0F, 0F, 4F),
                    deg(0.6F * LEAN_STOP, 0F, 0F, -2F), deg(LEAN_STOP, 0F, 0F, 0F)))
            .m_232279_("bone", position(pos(0F, 0F, 0F, 0F), posLin(0.35F * LEAN_STOP, 0F, 0F, 2F),
                    pos(LEAN_STOP, 0F, 0F, 3F)))
            .m_232279_("head", rotation(deg(0F, 0F, -10F, -12F), degLin(0.2F * LEAN_STOP, -15F, 20F, 8F),
                    deg(LEAN_STOP, 5F, 0F, 0F)))
            .m_232279_("rightArm", rotation(deg(0F, 0F, 0F, 22F), degLin(0.35F * LEAN_STOP, 0F, 0F, 10F),
                    deg(LEAN_STOP, 0F, 0F, 3F)))
            .m_232279_("leftArm", rotation(deg(0F, -70F, 0F, -20F), degLin(0.35F * LEAN_STOP, -20F, 0F, -10F),
                    deg(LEAN_STOP, 0F, 0F, -3F)))
            .m_232282_();

    /**
     * The wind-up before the grab (ATTACK_TICKS): arms and head drawn back, then a lunge into the grab pose, which is
     * the first frame of {@link #jumpscare}.
     */
    public static final AnimationDefinition attack = AnimationDefinition.Builder.m_232275_(ATTACK)
            .m_232279_("rightArm", rotation(deg(0F, 0F, 0F, 0F), deg(0.4F * ATTACK, 20F, 0F, 25F),
                    degLin(ATTACK, -95F, 0F, 10F)))
            .m_232279_("leftArm", rotation(deg(0F, 0F, 0F, 0F), deg(0.4F * ATTACK, 20F, 0F, -25F),
                    degLin(ATTACK, -95F, 0F, -10F)))
            .m_232279_("head", rotation(deg(0F, 0F, 0F, 0F), deg(0.4F * ATTACK, -20F, 0F, -5F),
                    degLin(ATTACK, 12F, 0F, 14F)))
            .m_232279_("waist", rotation(deg(0F, 0F, 0F, 0F), deg(0.4F * ATTACK, -6F, 0F, 0F),
                    degLin(ATTACK, 10F, 0F, 0F)))
            .m_232279_("head", position(bow(0F, NECK, 0F, SMOOTH), bow(0.4F * ATTACK, NECK, -6F, SMOOTH),
                    bow(ATTACK, NECK, 10F, LINEAR)))
            .m_232279_("rightArm", position(bow(0F, RIGHT_SHOULDER, 0F, SMOOTH),
                    bow(0.4F * ATTACK, RIGHT_SHOULDER, -6F, SMOOTH), bow(ATTACK, RIGHT_SHOULDER, 10F, LINEAR)))
            .m_232279_("leftArm", position(bow(0F, LEFT_SHOULDER, 0F, SMOOTH),
                    bow(0.4F * ATTACK, LEFT_SHOULDER, -6F, SMOOTH), bow(ATTACK, LEFT_SHOULDER, 10F, LINEAR)))
            .m_232279_("rightLeg", rotation(deg(0F, 0F, 0F, 0F), degLin(ATTACK, 10F, 0F, 4F)))
            .m_232279_("leftLeg", rotation(deg(0F, 0F, 0F, 0F), degLin(ATTACK, -6F, 0F, -4F)))
            .m_232282_();

    /**
     * The jumpscare (JUMPSCARE_TICKS). Its first frame is the grab pose (arms reaching, head cocked, bowed 10
     * degrees), which the model also holds all through GRAB. The head rears back two ticks before HEADBUTT_TICK and
     * slams forward, swelling, on it; then the figure twitches and hangs there.
     */
    public static final AnimationDefinition jumpscare = AnimationDefinition.Builder.m_232275_(JUMPSCARE)
            .m_232279_("waist", rotation(deg(0F, 10F, 0F, 0F), degLin(REAR, -8F, 0F, 0F), degLin(HEADBUTT, 20F, 0F, 0F),
                    deg(HEADBUTT + 0.15F, 12F, 0F, 0F), deg(JUMPSCARE, 10F, 0F, 0F)))
            .m_232279_("head", position(bow(0F, NECK, 10F, SMOOTH), bow(REAR, NECK, -8F, LINEAR),
                    bow(HEADBUTT, NECK, 20F, LINEAR), bow(HEADBUTT + 0.15F, NECK, 12F, SMOOTH),
                    bow(JUMPSCARE, NECK, 10F, SMOOTH)))
            .m_232279_("head", rotation(deg(0F, 12F, 0F, 14F), degLin(REAR, -35F, 0F, 6F), degLin(HEADBUTT, 30F, 0F, -4F),
                    deg(HEADBUTT + 0.1F, 18F, 0F, 10F), degLin(HEADBUTT + 0.2F, 22F, 8F, 18F),
                    degLin(HEADBUTT + 0.25F, 16F, -6F, 8F), deg(JUMPSCARE, 15F, 0F, 12F)))
            .m_232279_("head", scale(size(0F, 1F), size(REAR, 1F), sizeLin(HEADBUTT, 1.2F), size(HEADBUTT + 0.15F, 1.1F),
                    size(JUMPSCARE, 1.1F)))
            .m_232279_("rightArm", position(bow(0F, RIGHT_SHOULDER, 10F, SMOOTH), bow(REAR, RIGHT_SHOULDER, -8F, LINEAR),
                    bow(HEADBUTT, RIGHT_SHOULDER, 20F, LINEAR), bow(HEADBUTT + 0.15F, RIGHT_SHOULDER, 12F, SMOOTH),
                    bow(JUMPSCARE, RIGHT_SHOULDER, 10F, SMOOTH)))
            .m_232279_("rightArm", rotation(deg(0F, -95F, 0F, 10F), degLin(REAR, -110F, 0F, 25F),
                    degLin(HEADBUTT, -80F, 0F, 5F), deg(HEADBUTT + 0.15F, -95F, 0F, 12F), deg(JUMPSCARE, -95F, 0F, 10F)))
            .m_232279_("leftArm", position(bow(0F, LEFT_SHOULDER, 10F, SMOOTH), bow(REAR, LEFT_SHOULDER, -8F, LINEAR),
                    bow(HEADBUTT, LEFT_SHOULDER, 20F, LINEAR), bow(HEADBUTT + 0.15F, LEFT_SHOULDER, 12F, SMOOTH),
                    bow(JUMPSCARE, LEFT_SHOULDER, 10F, SMOOTH)))
            .m_232279_("leftArm", rotation(deg(0F, -95F, 0F, -10F), degLin(REAR, -110F, 0F, -25F),
                    degLin(HEADBUTT, -80F, 0F, -5F), deg(HEADBUTT + 0.15F, -95F, 0F, -12F), deg(JUMPSCARE, -95F, 0F, -10F)))
            .m_232279_("rightLeg", rotation(deg(0F, 10F, 0F, 4F), deg(HEADBUTT, 18F, 0F, 6F), deg(JUMPSCARE, 10F, 0F, 4F)))
            .m_232279_("leftLeg", rotation(deg(0F, -6F, 0F, -4F), deg(HEADBUTT, 4F, 0F, -6F), deg(JUMPSCARE, -6F, 0F, -4F)))
            .m_232282_();
}
