// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SoundType: the sound set of a block.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_154680_ = new SoundType("polished_deepslate", 1.0F, 1.0F);

    private final String name;
    private final float volume, pitch;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override public String toString() { return name + " (volume " + volume + ", pitch " + pitch + ")"; }
}
