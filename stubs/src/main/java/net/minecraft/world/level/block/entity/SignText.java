// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.SignText: one immutable side of a sign.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public class SignText {
    private static final int LINES = 4;
    private final Component[] messages;
    private final DyeColor color;
    private final boolean glowing;

    public SignText() {
        this(emptyLines(), DyeColor.BLACK, false);
    }

    private SignText(Component[] messages, DyeColor color, boolean glowing) {
        this.messages = messages;
        this.color = color;
        this.glowing = glowing;
    }

    private static Component[] emptyLines() {
        Component[] lines = new Component[LINES];
        Arrays.fill(lines, Component.m_237113_(""));
        return lines;
    }

    public SignText m_276913_(int line, Component text) {
        Component[] copy = messages.clone();
        copy[line] = text;
        return new SignText(copy, color, glowing);
    }

    public SignText m_276901_(DyeColor color) {
        return color == this.color ? this : new SignText(messages, color, glowing);
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag lines = new ListTag();
        for (Component c : messages) lines.add(StringTag.m_129297_(Component.Serializer.m_130703_(c)));
        tag.m_128365_("messages", lines);
        tag.m_128359_("color", color.getName());
        tag.m_128379_("has_glowing_text", glowing);
        return tag;
    }

    static SignText load(CompoundTag tag) {
        Component[] lines = emptyLines();
        ListTag list = tag.getList("messages");
        // Reads at most four lines and leaves missing ones empty; Minecraft's codec rejects a list
        // that does not hold exactly four.
        for (int i = 0; i < Math.min(LINES, list.size()); i++) {
            if (list.get(i) instanceof StringTag s) lines[i] = Component.Serializer.fromJson(s.value());
        }
        return new SignText(lines, DyeColor.byName(tag.getString("color"), DyeColor.BLACK), tag.m_128471_("has_glowing_text"));
    }

    @Override
    public String toString() {
        return color.getName() + Arrays.stream(messages).map(Component::getString).toList();
    }
}
