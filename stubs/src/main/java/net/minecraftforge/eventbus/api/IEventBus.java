// Stand-in for Forge 1.20.1's net.minecraftforge.eventbus.api.IEventBus, written from the mod's call sites.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** The event type is read from the consumer's type argument. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Returns true when a listener canceled the event. */
    boolean post(Event event);
}
