// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffectInstance: an effect counting down its duration.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;
    private int duration;

    /**
     * Ambient and visible are dropped here; the game keeps both.
     */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }

    /** One tick less; false once it has run out. */
    public boolean tick() { return --duration > 0; }
}
