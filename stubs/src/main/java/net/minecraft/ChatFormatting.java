// Stand-in for Minecraft 1.20.1's net.minecraft.ChatFormatting: the chat colours and formats.
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    /** The name used in JSON text, e.g. "dark_red". */
    public String getName() { return name().toLowerCase(Locale.ROOT); }

    public boolean isColor() { return ordinal() <= WHITE.ordinal(); }

    public boolean isFormat() { return !isColor() && this != RESET; }
}
