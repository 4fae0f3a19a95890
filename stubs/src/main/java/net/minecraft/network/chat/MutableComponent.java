// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent: literal text with a colour and formats.
package net.minecraft.network.chat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    @Nullable private ChatFormatting color;
    private final EnumSet<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text) { this.text = text; }

    /** A colour replaces the colour, a format adds to the formats, RESET clears both. */
    public MutableComponent m_130940_(ChatFormatting f) {
        if (f == ChatFormatting.RESET) {
            color = null;
            formats.clear();
        } else if (f.isColor()) {
            color = f;
        } else {
            formats.add(f);
        }
        return this;
    }

    @Override public String getString() { return text; }

    @Nullable public ChatFormatting color() { return color; }
    public Set<ChatFormatting> formats() { return Collections.unmodifiableSet(formats); }

    /**
     * Plain text here; Minecraft's toString gives a debug form like literal{text}.
     */
    @Override public String toString() { return text; }
}
