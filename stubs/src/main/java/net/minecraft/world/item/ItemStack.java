// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemStack: a count of an item, with its tag.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0, null);

    @Nullable private final Item item;
    private final int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) { this(item.m_5456_(), count, null); }

    private ItemStack(@Nullable Item item, int count, @Nullable CompoundTag tag) {
        this.item = item;
        this.count = count;
        this.tag = tag;
    }

    public boolean m_41619_() { return item == null || item == Items.AIR || count <= 0; }

    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /**
     * A custom display name in the tag is ignored here; the game shows it first.
     */
    public Component m_41786_() { return Component.m_237113_(m_41720_().getName()); }

    public int m_41776_() { return m_41720_().maxDamage(); }

    /** The damage taken is kept in the tag, as the host keeps it. */
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    // ----- plumbing: save to and load from a tag

    public CompoundTag save() {
        CompoundTag out = new CompoundTag();
        out.m_128359_("id", String.valueOf(m_41720_().id()));
        // Count is written as an int; the game writes a byte.
        out.m_128405_("Count", m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack of(CompoundTag in) {
        Item item = Items.byId(new ResourceLocation(in.getString("id")));
        if (item == null) return f_41583_;
        return new ItemStack(item, in.m_128451_("Count"), in.m_128441_("tag") ? in.m_128469_("tag").m_6426_() : null);
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
