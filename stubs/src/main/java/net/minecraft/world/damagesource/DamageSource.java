// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource, written from the mod's call sites.
package net.minecraft.world.damagesource;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Set<TagKey<DamageType>> tags;
    @Nullable private final Entity entity;

    /**
     * The type is ignored; m_269533_ checks only the given tag set.
     */
    public DamageSource(DamageType type, Set<TagKey<DamageType>> tags, @Nullable Entity entity) {
        this.tags = tags;
        this.entity = entity;
    }

    @Nullable
    public Entity m_7639_() { return entity; }

    public boolean m_269533_(TagKey<DamageType> tag) { return tags.contains(tag); }
}
