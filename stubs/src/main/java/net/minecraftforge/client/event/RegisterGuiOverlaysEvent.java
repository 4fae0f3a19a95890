// Stand-in for Forge 1.20.1's net.minecraftforge.client.event.RegisterGuiOverlaysEvent, written from the mod's call sites.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus: the GUI overlays, in drawing order. */
public class RegisterGuiOverlaysEvent extends Event {
    private final Map<String, IGuiOverlay> aboveAll = new LinkedHashMap<>();

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        if (aboveAll.containsKey(id)) throw new IllegalStateException("Overlay already registered: " + id);
        aboveAll.put(id, overlay);
    }

    public List<IGuiOverlay> overlays() {
        return new ArrayList<>(aboveAll.values());
    }
}
