// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.DyeColor: the sixteen dye colours.
package net.minecraft.world.item;

import java.util.Locale;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    /** plumbing: "light_blue" etc. */
    public String getName() { return name().toLowerCase(Locale.ROOT); }

    /** plumbing: the colour of a name, or the fallback. */
    public static DyeColor byName(String name, DyeColor fallback) {
        for (DyeColor c : values()) if (c.getName().equals(name)) return c;
        return fallback;
    }
}
