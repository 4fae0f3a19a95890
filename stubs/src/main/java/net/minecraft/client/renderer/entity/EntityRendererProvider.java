// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRendererProvider, written from the mod's call sites.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Minecraft's Context also supplies the item renderer, block dispatcher, model set, resource
     * manager and font; this stub offers none of them.
     */
    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final ItemInHandRenderer itemInHandRenderer;
        private final Map<ModelLayerLocation, LayerDefinition> layers;

        public Context(EntityRenderDispatcher dispatcher, ItemInHandRenderer itemInHandRenderer,
                       Map<ModelLayerLocation, LayerDefinition> layers) {
            this.dispatcher = dispatcher;
            this.itemInHandRenderer = itemInHandRenderer;
            this.layers = layers;
        }

        public EntityRenderDispatcher dispatcher() {
            return dispatcher;
        }

        /** A freshly baked part tree of a registered layer definition. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            LayerDefinition definition = layers.get(layer);
            if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
            return definition.bakeRoot();
        }

        public ItemInHandRenderer m_234598_() {
            return itemInHandRenderer;
        }
    }
}
