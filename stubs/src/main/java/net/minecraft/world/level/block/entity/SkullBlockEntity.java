// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.SkullBlockEntity: a head with its owner's profile.
package net.minecraft.world.level.block.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.world.level.block.state.BlockState;

public class SkullBlockEntity extends BlockEntity {
    @Nullable private GameProfile owner;

    public SkullBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public void m_59769_(@Nullable GameProfile owner) {
        // Only stores the profile; Minecraft also fetches the full profile and then marks the
        // entity changed.
        this.owner = owner;
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        if (owner == null) return;
        CompoundTag o = new CompoundTag();
        if (owner.getName() != null) o.m_128359_("Name", owner.getName());
        UUID id = owner.getId();
        if (id != null) {
            long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
            o.m_128365_("Id", new IntArrayTag(new int[]{(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
        }
        // Name and id only; Minecraft also saves the profile's properties, such as skin textures.
        tag.m_128365_("SkullOwner", o);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        owner = null;
        if (!tag.m_128441_("SkullOwner")) return;
        CompoundTag o = tag.m_128469_("SkullOwner");
        UUID id = null;
        if (o.get("Id") instanceof IntArrayTag a && a.value().length == 4) {
            int[] v = a.value();
            id = new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
        }
        owner = new GameProfile(id, o.m_128441_("Name") ? o.getString("Name") : null);
    }
}
