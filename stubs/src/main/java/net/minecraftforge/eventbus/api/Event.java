// Stand-in for Forge 1.20.1's net.minecraftforge.eventbus.api.Event, written from the mod's call sites.
package net.minecraftforge.eventbus.api;

public class Event {
    /**
     * Nothing here sets this, as Forge's setCanceled would, so it stays false.
     */
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
}
