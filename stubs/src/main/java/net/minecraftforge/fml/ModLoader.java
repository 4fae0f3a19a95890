// Stand-in for Forge 1.20.1's mod loading (FML's ModLoader): finds, constructs and sets up the mod, firing the loading events.
package net.minecraftforge.fml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ScanResult;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MOD_PACKAGE = "dev.cyrolin";
    private static Dist dist;
    private static IEventBus modBus;
    private static final Map<EntityType<?>, AttributeSupplier> ATTRIBUTES = new LinkedHashMap<>();

    /**
     * Finds the @Mod class and the @Mod.EventBusSubscriber classes, registers the subscribers for this Dist, constructs
     * the mod, then fires the registry events (blocks, items, the rest), EntityAttributeCreationEvent, FMLCommonSetupEvent
     * (then its enqueued work) and BuildCreativeModeTabContentsEvent for each tab. Loading again on the same Dist does nothing.
     */
    public static synchronized void load(Dist d) {
        if (dist != null) {
            if (dist == d) return;
            throw new IllegalStateException("Mods are already loaded for " + dist);
        }
        dist = d;
        modBus = new EventBus();
        List<Class<?>> mods, subscribers;
        // Only this one package is scanned for mods; FML instead finds them through each mod's
        // mods.toml and its annotation data.
        try (ScanResult scan = new ClassGraph().enableClassInfo().enableAnnotationInfo().acceptPackages(MOD_PACKAGE).scan()) {
            mods = scan.getClassesWithAnnotation(Mod.class.getName()).loadClasses();
            subscribers = scan.getClassesWithAnnotation(Mod.EventBusSubscriber.class.getName()).loadClasses();
        }
        if (mods.isEmpty()) throw new IllegalStateException("No @Mod class found in " + MOD_PACKAGE);

        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Only the Dist is checked here; FML also requires the annotation's modid to match the
            // mod.
            if (!Arrays.asList(sub.value()).contains(d)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        for (Class<?> c : mods) construct(c);

        for (IForgeRegistry<?> registry : ForgeRegistries.all()) modBus.post(new RegisterEvent(registry));

        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        ATTRIBUTES.putAll(attributes.attributes());

        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        // Posted on this thread; FML dispatches setup events in parallel, then runs enqueued work
        // on the main thread.
        modBus.post(setup);
        setup.runEnqueuedWork();

        // Tabs are filled once at load here, whereas the game fires this event each time a tab's
        // contents are rebuilt.
        for (ResourceKey<CreativeModeTab> tab : tabKeys()) modBus.post(new BuildCreativeModeTabContentsEvent(tab));
    }

    private static void construct(Class<?> modClass) {
        ModLoadingContext.get().activeModId = modClass.getAnnotation(Mod.class).value();
        try {
            var ctor = modClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            ctor.newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + modClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modClass.getName(), e);
        } finally {
            ModLoadingContext.get().activeModId = null;
        }
    }

    /** The tab keys are the public ResourceKey<CreativeModeTab> constants of CreativeModeTabs, in declaration order. */
    @SuppressWarnings("unchecked")
    private static List<ResourceKey<CreativeModeTab>> tabKeys() {
        return Arrays.stream(CreativeModeTabs.class.getDeclaredFields())
                .filter(f -> Modifier.isStatic(f.getModifiers()) && Modifier.isPublic(f.getModifiers())
                        && f.getGenericType() instanceof ParameterizedType t && t.getActualTypeArguments()[0] == CreativeModeTab.class)
                .map(f -> {
                    try {
                        return (ResourceKey<CreativeModeTab>) f.get(null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                })
                .toList();
    }

    public static IEventBus modBus() { return modBus; }

    public static Dist dist() { return dist; }

    /** The attributes put for this entity type by EntityAttributeCreationEvent, or null. */
    public static AttributeSupplier attributes(EntityType<?> type) { return ATTRIBUTES.get(type); }

    private ModLoader() {}
}
