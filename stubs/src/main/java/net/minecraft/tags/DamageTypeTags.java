// Stand-in for Minecraft 1.20.1's net.minecraft.tags.DamageTypeTags, written from the mod's call sites.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268738_ = TagKey.m_203882_(
            ResourceKey.m_135788_(new ResourceLocation("damage_type")), new ResourceLocation("bypasses_invulnerability"));

    private DamageTypeTags() {}
}
