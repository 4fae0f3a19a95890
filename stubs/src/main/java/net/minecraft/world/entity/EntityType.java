// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType: a factory with the entity's size.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, "minecraft:item");
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB =
            new EntityType<>(ExperienceOrb::new, MobCategory.MISC, 0.5F, 0.5F, "minecraft:experience_orb");
    public static final EntityType<Player> PLAYER = new EntityType<>(null, MobCategory.MISC, 0.6F, 1.8F, "minecraft:player");

    private final EntityFactory<T> factory;
    private final float width, height;
    private final String name;

    /**
     * The category is not kept here, unlike Minecraft's EntityType.
     */
    EntityType(@Nullable EntityFactory<T> factory, MobCategory category, float width, float height, String name) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    @Nullable
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public float width() { return width; }
    public float height() { return height; }

    public ResourceLocation id() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null ? key : new ResourceLocation(name);
    }

    @Nullable
    public static EntityType<?> byId(ResourceLocation id) {
        for (EntityType<?> t : new EntityType<?>[] {ITEM, EXPERIENCE_ORB, PLAYER}) if (t.id().equals(id)) return t;
        return ForgeRegistries.ENTITY_TYPES.getValue(id);
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Both are dropped in this stub; Minecraft keeps them for how far away and how often the
         * entity's updates go to clients.
         */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }

        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, width, height, name); }
    }
}
