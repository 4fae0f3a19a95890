// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffects, written from the mod's call sites.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("minecraft:slowness");
    public static final MobEffect f_19603_ = new MobEffect("minecraft:jump_boost");
    public static final MobEffect f_216964_ = new MobEffect("minecraft:darkness");

    private MobEffects() {}
}
