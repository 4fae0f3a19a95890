// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.SignBlockEntity: a sign's front and back text.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText(), backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public SignText m_277142_() { return frontText; }

    /** Sets the front (or back) text; true when it changed. */
    public boolean m_276956_(SignText text, boolean front) {
        SignText old = front ? frontText : backText;
        // The entity is not marked changed here, unlike Minecraft, which does so when the text
        // changes.
        if (front) frontText = text;
        else backText = text;
        return text != old;
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        tag.m_128365_("front_text", frontText.save());
        tag.m_128365_("back_text", backText.save());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        frontText = tag.m_128441_("front_text") ? SignText.load(tag.m_128469_("front_text")) : new SignText();
        backText = tag.m_128441_("back_text") ? SignText.load(tag.m_128469_("back_text")) : new SignText();
    }
}
