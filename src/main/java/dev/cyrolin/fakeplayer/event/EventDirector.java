/*
 * Decides when hauntings happen for each player. A server tick handler first drains a static queue
 * of delayed tasks, then once every 20 ticks compares each online player's stored Next game time
 * with the current one, running a random event and rolling a new delay when it is due. Next and
 * the Hunted flag live in a fakeplayer compound in the player's persistent data; Hunted picks the
 * shorter delay range and raises whisper odds. onClone copies that compound to the new player
 * entity so both values survive respawn.
 */
package dev.cyrolin.fakeplayer.event;

import dev.cyrolin.fakeplayer.Config;
import dev.cyrolin.fakeplayer.FakePlayerMod;
import dev.cyrolin.fakeplayer.ModRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Hunting logic: the awakening, the random event cadence for players, the
 * deferred-task queue ({@link #schedule(ServerLevel, int, Runnable)}) that
 * chains event steps, and persistence of the Hunted flag in the player's
 * persistent data.
 */
public final class EventDirector {

    /**
     * Key of the sub-compound inside the player's persistent data that holds Hunted and Next.
     */
    private static final String TAG = "fakeplayer";
    /**
     * Filled by schedule and drained by runTasks at the end of each server tick; it is held in
     * memory only, so pending steps do not outlast the server.
     */
    private static final List<Task> TASKS = new ArrayList<>();

    /**
     * runAt is an absolute game time of the task's own level, not a tick count since scheduling.
     */
    private record Task(ServerLevel level, long runAt, Runnable action) {
    }

    /**
     * A delay of 40 scheduled at game time 1000 runs on the first pass where that level's time is
     * at least 1040; zero or negative delays run on the next pass.
     */
    public static void schedule(ServerLevel level, int delayTicks, Runnable action) {
        TASKS.add(new Task(level, level.m_46467_() + delayTicks, action));
    }

    // ----- persistence -----

    private static CompoundTag data(ServerPlayer p) {
        // Created lazily so every reader gets a compound; on a new player a missing Hunted reads
        // as false.
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(TAG)) {
            root.m_128365_(TAG, new CompoundTag());
        }
        return root.m_128469_(TAG);
    }

    public static boolean isHunted(ServerPlayer p) {
        return data(p).m_128471_("Hunted");
    }

    public static void setHunted(ServerPlayer p, boolean hunted) {
        data(p).m_128379_("Hunted", hunted);
        // Turning the flag on puts the next event 500 ticks out; turning it off rolls from the
        // normal range, because scheduleNext reads the flag just written here.
        scheduleNext(p, hunted ? 20 * 25 : -1);
    }

    // ----- awakening -----

    /**
     * Marks the player as Hunted and schedules their first event 20 to 44
     * seconds later.
     */
    public static void onAwakened(ServerPlayer p) {
        data(p).m_128379_("Hunted", true);
        // nextInt(25) yields 0 to 24, so the first event lands 400 to 880 ticks later.
        scheduleNext(p, 20 * (20 + p.m_217043_().m_188503_(25)));
    }

    // A negative delay picks a random one from the configured range.
    private static void scheduleNext(ServerPlayer p, int delay) {
        // The range is chosen by the stored flag, so callers must write Hunted before calling; max
        // is raised to at least min so an inverted config still gives a positive bound, e.g. min
        // 60 and max 180 seconds gives nextInt(121) and a delay of 1200 to 3600 ticks.
        if (delay < 0) {
            boolean hunted = isHunted(p);
            int min = (hunted ? Config.HUNTED_MIN_DELAY : Config.MIN_EVENT_DELAY).get();
            int max = Math.max(min, (hunted ? Config.HUNTED_MAX_DELAY : Config.MAX_EVENT_DELAY).get());
            delay = 20 * (min + p.m_217043_().m_188503_(max - min + 1));
        }
        data(p).m_128356_("Next", p.m_9236_().m_46467_() + delay);
    }

    // ----- ticking -----

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        // Only the END phase is handled, so each server tick drains tasks and checks players once.
        if (e.phase != TickEvent.Phase.END) {
            return;
        }
        // Tasks run every tick, ahead of the once-per-second gate below, so step delays keep tick
        // precision.
        runTasks();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.m_129921_() % 20 != 0) {
            return;
        }
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            tickPlayer(p);
        }
    }

    private static void runTasks() {
        if (TASKS.isEmpty()) {
            return;
        }
        // Due tasks are collected first and run afterwards, so an action that calls schedule adds
        // to TASKS without disturbing this iterator; such a task waits at least until the next
        // tick.
        List<Task> due = new ArrayList<>();
        Iterator<Task> it = TASKS.iterator();
        while (it.hasNext()) {
            Task t = it.next();
            if (t.level.m_46467_() >= t.runAt) {
                due.add(t);
                it.remove();
            }
        }
        for (Task t : due) {
            // Each action has its own catch, so one failing step is logged and the rest of the
            // batch still runs.
            try {
                t.action.run();
            } catch (Exception ex) {
                FakePlayerMod.LOG.error("Fake Player task failed", ex);
            }
        }
    }

    private static void tickPlayer(ServerPlayer p) {
        // Skipped entirely, whisper rolls included, when events are disabled or either player
        // state check applies.
        if (!Config.EVENTS_ENABLED.get() || p.m_5833_() || p.m_7500_()) {
            return;
        }
        // With awakening required, an un-hunted player never gets a Next value until onAwakened or
        // setHunted writes one.
        if (Config.REQUIRE_AWAKENING.get() && !isHunted(p)) {
            return;
        }
        // Players elsewhere are not checked; their Next stays stored and fires on return if
        // already past.
        if (p.m_9236_().m_46472_() != Level.f_46428_) {
            return;
        }
        CompoundTag d = data(p);

        // Quiet voiced phrases roll on every check.
        if (p.m_217043_().m_188503_(isHunted(p) ? 150 : 420) == 0) {
            // Rolled once per check, so about one whisper per 150 seconds for a hunted player and
            // per 420 seconds otherwise.
            Events.whisper(p, ModRegistry.VOICE_AMBIENT.get());
        }

        // A player with no Next yet only gets one scheduled; nothing runs on that check.
        if (!d.m_128441_("Next")) {
            scheduleNext(p, -1);
            return;
        }
        if (p.m_9236_().m_46467_() < d.m_128454_("Next")) {
            return;
        }
        // Time for something.
        runRandom(p, false);
        // Rescheduled whether or not an event found a place, so a failed pick does not retry every
        // second.
        scheduleNext(p, -1);
    }

    /**
     * Picks a weighted random event and runs it, trying up to five distinct
     * events; returns the description of the one that ran, or null.
     */
    public static String runRandom(ServerPlayer p, boolean forced) {
        ServerLevel level = p.m_284548_();
        // Underground means no sky above and feet lower than sea level plus 5.
        boolean underground = !level.m_45527_(p.m_20183_()) && p.m_20186_() < level.m_5736_() + 5;
        RandomSource r = p.m_217043_();
        // Each type is added once per weight point, so a uniform index picks in proportion: on the
        // surface the weights sum to 51, giving STALK 4 in 51; underground they sum to 48, giving
        // TORCHES 4 in 48.
        List<Events.Type> bag = new ArrayList<>();
        add(bag, Events.Type.LEAN, 3);
        add(bag, Events.Type.CHASE, 2);
        add(bag, Events.Type.STALK, underground ? 2 : 4);
        add(bag, Events.Type.DROPS, 2);
        add(bag, Events.Type.TORCHES, underground ? 4 : 1);
        add(bag, Events.Type.FURNACE, underground ? 3 : 1);
        add(bag, Events.Type.MIRROR, 2);
        add(bag, Events.Type.KNOCKING, 3);
        add(bag, Events.Type.BECOMING, 2);
        add(bag, Events.Type.TWINS, 2);
        add(bag, Events.Type.EFFIGY, 3);
        add(bag, Events.Type.CORRIDOR, 2);
        add(bag, Events.Type.GLITCH_FLASH, 3);
        add(bag, Events.Type.CHOIR, 2);
        add(bag, Events.Type.COUNTDOWN, 2);
        add(bag, Events.Type.SLEEPWALK, 2);
        add(bag, Events.Type.FOOTSTEPS_BEHIND, 2);
        add(bag, Events.Type.SILHOUETTE, 2);
        add(bag, Events.Type.OFFERING, 2);
        add(bag, Events.Type.NAME_CARVED, 2);
        add(bag, Events.Type.WATER_WATCHER, 1);
        // Surface-only events.
        if (!underground) {
            add(bag, Events.Type.PUPPET_HOUSE, 1);
            add(bag, Events.Type.HOUSE, 1);
            add(bag, Events.Type.GRAVE, 2);
            add(bag, Events.Type.BUILDER, 2);
        }
        // Up to five tries; after a failure every copy of that type is removed, so each later try
        // draws from different types. SHRINE never enters the bag and only runs through runAll or
        // the command.
        for (int tries = 0; tries < 5 && !bag.isEmpty(); tries++) {
            Events.Type t = bag.get(r.m_188503_(bag.size()));
            String result = Events.run(t, p, forced);
            if (result != null) {
                return t.id + ": " + result;
            }
            bag.removeIf(x -> x == t);
        }
        return null;
    }

    private static void add(List<Events.Type> bag, Events.Type t, int weight) {
        for (int i = 0; i < weight; i++) {
            bag.add(t);
        }
    }

    /** Debug: play every event once, in a fixed order, {@code spacing} ticks apart. */
    public static void runAll(ServerPlayer p, int spacing) {
        // Steps start 20 ticks out and follow one another by spacing ticks; with 26 entries and
        // the default 400 the last begins at 20 + 25 × 400 = 10020 ticks.
        Events.Type[] order = {
                Events.Type.TORCHES, Events.Type.FURNACE, Events.Type.DROPS, Events.Type.HOUSE,
                Events.Type.GRAVE, Events.Type.BUILDER, Events.Type.KNOCKING, Events.Type.LEAN,
                Events.Type.STALK, Events.Type.MIRROR, Events.Type.EFFIGY, Events.Type.TWINS,
                Events.Type.NAME_CARVED, Events.Type.OFFERING, Events.Type.CHOIR,
                Events.Type.COUNTDOWN, Events.Type.GLITCH_FLASH, Events.Type.WATER_WATCHER,
                Events.Type.SILHOUETTE, Events.Type.FOOTSTEPS_BEHIND, Events.Type.SLEEPWALK,
                Events.Type.PUPPET_HOUSE, Events.Type.BECOMING, Events.Type.CORRIDOR,
                Events.Type.CHASE, Events.Type.SHRINE};
        // Every step is timed against the level the player was in when this was called.
        ServerLevel level = p.m_284548_();
        for (int i = 0; i < order.length; i++) {
            Events.Type t = order[i];
            schedule(level, 20 + i * spacing, () -> {
                // The lambda holds the player entity from scheduling time, so each step rechecks
                // it; a skipped step does not cancel the later ones.
                if (!p.m_6084_() || p.m_9232_()) {
                    return;
                }
                String result = Events.run(t, p, true);
                // Sent only to that player, grey when the event found nowhere to happen.
                p.m_213846_(Component.m_237113_("[Fake Player] " + t.id + ": "
                                + (result == null ? "nowhere suitable nearby" : result))
                        .m_130940_(result == null ? ChatFormatting.GRAY : ChatFormatting.DARK_RED));
            });
        }
    }

    // ----- persistence across death -----

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone e) {
        // The new entity gets a copy of the whole compound, so Hunted and the pending Next carry
        // over unchanged.
        CompoundTag old = e.getOriginal().getPersistentData();
        if (old.m_128441_(TAG)) {
            e.getEntity().getPersistentData().m_128365_(TAG, old.m_128469_(TAG).m_6426_());
        }
    }

    private EventDirector() {
    }
}
