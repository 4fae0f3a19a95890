// Stand-in for Forge 1.20.1's net.minecraftforge.common.MinecraftForge, written from the mod's call sites.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    /** The game (FORGE) bus: ticks, commands, player events. */
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {}
}
