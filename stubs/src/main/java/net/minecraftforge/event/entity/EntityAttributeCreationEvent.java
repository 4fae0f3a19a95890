// Stand-in for Forge 1.20.1's net.minecraftforge.event.entity.EntityAttributeCreationEvent, written from the mod's call sites.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<?>, AttributeSupplier> map = new LinkedHashMap<>();

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier attributes) {
        if (map.putIfAbsent(type, attributes) != null)
            throw new IllegalStateException("Duplicate attributes for entity type " + type);
    }

    /** Plumbing: the attributes put by the listeners. */
    public Map<EntityType<?>, AttributeSupplier> attributes() { return map; }
}
