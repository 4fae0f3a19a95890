// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.LecternBlockEntity: the book on a lectern.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity {
    private ItemStack book = ItemStack.f_41583_;
    private int page;

    public LecternBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    /** Puts the book on the lectern, opened at its first page. */
    public void m_59536_(ItemStack book) {
        this.book = book;
        this.page = 0;
        m_6596_();
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        if (book.m_41619_()) return;
        tag.m_128365_("Book", book.save());
        tag.m_128405_("Page", page);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        book = tag.m_128441_("Book") ? ItemStack.of(tag.m_128469_("Book")) : ItemStack.f_41583_;
        page = tag.m_128451_("Page");
    }
}
