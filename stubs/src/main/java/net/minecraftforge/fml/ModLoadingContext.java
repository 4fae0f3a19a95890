// Stand-in for Forge 1.20.1's net.minecraftforge.fml.ModLoadingContext, written from the mod's call sites.
package net.minecraftforge.fml;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /** The mod being constructed (set by ModLoader). */
    String activeModId;

    public static ModLoadingContext get() { return INSTANCE; }

    /** Loads config/<modid>-<type>.toml now, writing it with its defaults when missing. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        if (activeModId == null) throw new IllegalStateException("registerConfig called outside mod construction");
        // Loads at once; Forge defers loading registered configs.
        spec.load(Path.of("config", activeModId + "-" + type.extension() + ".toml"));
    }

    private ModLoadingContext() {}
}
