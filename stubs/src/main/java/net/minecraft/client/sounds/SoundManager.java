// Stand-in for Minecraft 1.20.1's net.minecraft.client.sounds.SoundManager: prints each sound started, ticks the tickable ones.
package net.minecraft.client.sounds;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SoundManager {
    private final List<TickableSoundInstance> tickable = new ArrayList<>();
    /** The sound ids each namespace's assets/NS/sounds.json defines; null when it has none. */
    private final Map<String, Set<String>> defined = new HashMap<>();

    /**
     * Only prints a line, even at zero volume, where vanilla's sound engine plays audio and skips
     * a silent start; an undefined id is warned about on every play here, while vanilla warns once
     * per id.
     */
    public void m_120367_(SoundInstance sound) {
        ResourceLocation id = sound.getLocation();
        String where = sound.isRelative() ? "relative"
                : String.format(Locale.ROOT, "at %.1f %.1f %.1f", sound.getX(), sound.getY(), sound.getZ());
        System.out.printf(Locale.ROOT, "[sound] play %s (%s) %s volume %.2f pitch %.2f%s%n", id,
                sound.getSource().m_12676_(), where, sound.getVolume(), sound.getPitch(), sound.isLooping() ? " looping" : "");
        checkDefined(id);
        if (sound instanceof TickableSoundInstance t && !t.m_7801_()) tickable.add(t);
    }

    /** A one-shot sound from the server. */
    public void play(ResourceLocation id, SoundSource source, double x, double y, double z, float volume, float pitch) {
        m_120367_(new Simple(id, source, x, y, z, volume, pitch));
    }

    /** Ticks each playing tickable sound and drops the ones that stopped. */
    public void tick() {
        for (TickableSoundInstance t : new ArrayList<>(tickable)) {
            if (!t.m_7801_()) t.m_7788_();
            if (t.m_7801_()) {
                tickable.remove(t);
                System.out.println("[sound] stop " + t.getLocation());
            }
        }
    }

    private void checkDefined(ResourceLocation id) {
        // Vanilla's own sounds come with the game.
        if (id.getNamespace().equals("minecraft")) return;
        if (!defined.containsKey(id.getNamespace())) defined.put(id.getNamespace(), load(id.getNamespace()));
        Set<String> ids = defined.get(id.getNamespace());
        if (ids == null) {
            System.out.println("[sound] WARNING: no assets/" + id.getNamespace() + "/sounds.json for " + id);
        } else if (!ids.contains(id.getPath())) {
            System.out.println("[sound] WARNING: " + id + " has no entry in assets/" + id.getNamespace() + "/sounds.json");
        }
    }

    @Nullable
    private static Set<String> load(String namespace) {
        try (InputStream in = SoundManager.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/sounds.json")) {
            if (in == null) return null;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return Set.copyOf(json.keySet());
        } catch (Exception e) {
            System.out.println("[sound] WARNING: unreadable assets/" + namespace + "/sounds.json: " + e);
            return null;
        }
    }

    private static final class Simple extends AbstractSoundInstance {
        Simple(ResourceLocation id, SoundSource source, double x, double y, double z, float volume, float pitch) {
            super(id, source, RandomSource.m_216327_());
            this.x = x;
            this.y = y;
            this.z = z;
            this.f_119573_ = volume;
            this.f_119574_ = pitch;
        }
    }
}
