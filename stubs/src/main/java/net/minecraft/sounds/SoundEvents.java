// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod plays, by their ids.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11835_ = reg("entity.creeper.death");
    public static final SoundEvent f_11907_ = reg("block.furnace.fire_crackle");
    public static final SoundEvent f_11996_ = reg("block.gravel.place");
    public static final SoundEvent f_12316_ = reg("entity.player.attack.strong");
    public static final SoundEvent f_12424_ = reg("entity.skeleton.death");
    public static final SoundEvent f_12433_ = reg("entity.spider.death");
    public static final SoundEvent f_12603_ = reg("entity.zombie.death");
    public static final SoundEvent f_12635_ = reg("block.wood.place");

    /**
     * Unlike Minecraft, which puts each event in the sound registry, reg only builds it.
     */
    private static SoundEvent reg(String path) {
        SoundEvent e = SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
        return e;
    }

    private SoundEvents() {}
}
