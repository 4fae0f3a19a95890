/*
 * Mod entry point. The constructor runs once at load and attaches the deferred registries, three
 * mod-bus listeners and the common config. It also registers the command hook and two handler
 * classes on the game bus. Later lifecycle events then call back into the private methods below.
 */
package dev.cyrolin.fakeplayer;

import com.mojang.logging.LogUtils;

import dev.cyrolin.fakeplayer.command.FakePlayerCommand;
import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;
import dev.cyrolin.fakeplayer.event.EventDirector;
import dev.cyrolin.fakeplayer.net.Net;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(FakePlayerMod.MODID)
public class FakePlayerMod {
    public static final String MODID = "fakeplayer";
    public static final Logger LOG = LogUtils.getLogger();

    public FakePlayerMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registries must be attached to the mod bus here, during construction, so their entries
        // exist before the registry events fire.
        ModRegistry.register(bus);
        bus.addListener(this::commonSetup);
        bus.addListener(this::attributes);
        bus.addListener(this::creativeTabs);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        MinecraftForge.EVENT_BUS.addListener(this::commands);
        // Registering a class, not an instance, subscribes only its static @SubscribeEvent
        // methods, which is how the tick and logout handlers become active.
        MinecraftForge.EVENT_BUS.register(EventDirector.class);
        MinecraftForge.EVENT_BUS.register(DynamicLights.class);
    }

    private void commonSetup(FMLCommonSetupEvent e) {
        // enqueueWork defers Net::init to run on the main thread after parallel setup, instead of
        // on a setup worker thread.
        e.enqueueWork(Net::init);
    }

    private void attributes(EntityAttributeCreationEvent e) {
        // Ties the attributes from FakePlayerEntity.createAttributes() to the registered entity
        // type; living entity types need this before they can spawn.
        e.put(ModRegistry.FAKE_PLAYER.get(), FakePlayerEntity.createAttributes().m_22265_());
    }

    private void creativeTabs(BuildCreativeModeTabContentsEvent e) {
        // Tab keys are compared by identity, so each item lands in exactly one tab and every other
        // tab receives nothing.
        if (e.getTabKey() == CreativeModeTabs.f_256791_) e.accept(ModRegistry.PEDESTAL_ITEM);
        if (e.getTabKey() == CreativeModeTabs.f_256731_) e.accept(ModRegistry.SPAWN_EGG);
    }

    private void commands(RegisterCommandsEvent e) {
        FakePlayerCommand.register(e.getDispatcher());
    }
}
