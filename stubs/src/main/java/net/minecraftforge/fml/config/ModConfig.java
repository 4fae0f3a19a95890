// Stand-in for Forge 1.20.1's net.minecraftforge.fml.config.ModConfig, written from the mod's call sites.
package net.minecraftforge.fml.config;

import java.util.Locale;

public final class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }

    private ModConfig() {}
}
