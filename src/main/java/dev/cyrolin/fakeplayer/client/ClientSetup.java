/*
 * Registers client pieces on the mod event bus: the FakePlayerModel layer definition, the renderer
 * for the fake player entity type, and ClientFx.renderOverlay as a GUI overlay.
 */
package dev.cyrolin.fakeplayer.client;

import dev.cyrolin.fakeplayer.FakePlayerMod;
import dev.cyrolin.fakeplayer.ModRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = FakePlayerMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions e) {
        e.registerLayerDefinition(FakePlayerModel.LAYER, FakePlayerModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(ModRegistry.FAKE_PLAYER.get(), FakePlayerRenderer::new);
    }

    @SubscribeEvent
    public static void overlays(RegisterGuiOverlaysEvent e) {
        // Drawing above all means blackout and vignette cover the rest of the HUD; renderOverlay
        // checks the screen-effects config itself.
        e.registerAboveAll("fx", ClientFx::renderOverlay);
    }
}
