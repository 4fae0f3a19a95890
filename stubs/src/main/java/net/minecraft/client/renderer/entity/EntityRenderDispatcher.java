// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderDispatcher: the camera and a renderer per entity type.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class EntityRenderDispatcher {
    public final Camera f_114358_ = new Camera();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    /** Builds each registered renderer with a context that bakes the registered layer definitions. */
    public void setup(Map<EntityType<?>, EntityRendererProvider<?>> providers, Map<ModelLayerLocation, LayerDefinition> layers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, new ItemInHandRenderer(), layers);
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // Players use the same type map, where Minecraft picks a player renderer by skin model.
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** Draws the entity relative to the camera; false when its type has no renderer. */
    public <T extends Entity> boolean render(T entity, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super T> renderer = getRenderer(entity);
        if (renderer == null) return false;
        Vec3 cam = f_114358_.m_90583_();
        pose.m_85836_();
        pose.m_252880_((float) (entity.m_20185_() - cam.f_82479_), (float) (entity.m_20186_() - cam.f_82480_),
                (float) (entity.m_20189_() - cam.f_82481_));
        // Minecraft's dispatcher also applies the render offset and draws fire, shadows and
        // hitboxes; this stub draws only the renderer's output.
        renderer.m_7392_(entity, entity.m_146908_(), partial, pose, buffers, light);
        pose.m_85849_();
        return true;
    }
}
