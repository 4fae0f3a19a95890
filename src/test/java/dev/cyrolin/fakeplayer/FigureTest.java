/*
 * Checks how the figure behaves as Dev approaches it, hits it, turns away from it or waits, how an
 * awakening makes a player hunted, and how the director's timer, kept under "fakeplayer" / "Next"
 * in the player's persistent data, is set, clamped and kept. Tests change the mod's config with
 * TestServer.config and move time on with tick; each test builds its own servers and finds figures
 * by mode through the helper figure. The AfterEach method puts the config back after every test.
 */
package dev.cyrolin.fakeplayer;

import static dev.cyrolin.fakeplayer.EventsTest.figures;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;
import dev.cyrolin.fakeplayer.entity.FakePlayerEntity.Mode;
import dev.cyrolin.fakeplayer.event.EventDirector;

import net.minecraft.server.level.ServerPlayer;

/** Jobs 7, 8, 10 and 11: the figure's modes, the awakening, haunting by itself, and what survives death and restart. */
class FigureTest {
    /**
     * The loaded config is static, so without this a test's TOML would carry into later tests;
     * empty text leaves every key at its default.
     */
    @AfterEach
    void defaults() { TestServer.config(""); }

    /**
     * Returns the first live figure whose mode is among those given, or null, which a caller then
     * dereferences and fails on.
     */
    static FakePlayerEntity figure(TestServer t, Mode... modes) {
        return figures(t.level()).stream().filter(f -> java.util.List.of(modes).contains(f.getMode())).findFirst().orElse(null);
    }

    /**
     * The tests read 0 here as "no timer set", which is what they expect for players who are not
     * haunted.
     */
    static long next(ServerPlayer p) { return p.getPersistentData().m_128469_("fakeplayer").m_128454_("Next"); }

    @Test
    void statueWakesWhenApproached() {
        TestServer t = new TestServer("Dev");
        t.run("fakeplayer event shrine Dev");
        FakePlayerEntity statue = figure(t, Mode.PEDESTAL);
        t.client("Dev");
        // Moves Dev two blocks along z from the statue and one block lower, close enough to wake
        // it within five ticks.
        t.run("tp Dev " + statue.m_146903_() + " " + (statue.m_146904_() - 1) + " " + (statue.m_146907_() - 2));
        t.tick(5);
        assertEquals(Mode.AWAKEN, statue.getMode());
        String seen = t.client("Dev");
        assertTrue(seen.contains("sound fakeplayer:awaken") && seen.contains("Fx[type=1") && seen.contains("particles")
                && seen.contains("effect added minecraft:darkness"), seen);
        assertTrue(EventDirector.isHunted(t.player("Dev")));
        // The delay is Next minus the current game time, in ticks; 20 to 44 seconds is 400 to 880
        // ticks.
        long delay = next(t.player("Dev")) - t.level().m_46467_();
        assertTrue(delay >= 20 * 20 && delay <= 20 * 44, "first event 20 to 44 seconds on: " + delay);
        t.tick(40);
        assertTrue(statue.isRemoved(), "it vanishes");
    }

    @Test
    void chaseEndsInTheKillOrTheConfiguredDamage() {
        TestServer t = new TestServer("Dev");
        ServerPlayer dev = t.player("Dev");
        // With the default config the chase's jumpscare is deadly, so 200 ticks end with Dev dead.
        t.run("fakeplayer event chase Dev");
        assertEquals(Mode.LURK, figures(t.level()).get(0).getMode());
        t.tick(200);
        String seen = t.client("Dev");
        assertTrue(seen.contains("chase_start") && seen.contains("voice.gotcha") && seen.contains("Fx[type=4")
                && seen.contains("headbutt") && seen.contains("Dev died"), seen);
        // Respawning gives Dev a new ServerPlayer object, so the old reference no longer matches.
        assertNotSame(dev, t.player("Dev"), "respawned");

        // Makes the jumpscare non-deadly, with 6 damage; from a full 20 health that leaves 14.
        TestServer.config("[monster]\njumpscareIsDeadly = false\njumpscareDamageIfNotDeadly = 6.0\n");
        t.run("fakeplayer event chase Dev");
        t.tick(200);
        assertFalse(t.client("Dev").contains("died"));
        assertEquals(14.0F, t.player("Dev").getHealth(), 0.01F);
    }

    @Test
    void modesPlayOut() {
        TestServer t = new TestServer("Dev");
        // A pitch of -90 points Dev straight up, so no figure counts as stared at while the stalk
        // plays out.
        t.player("Dev").m_8999_(t.level(), 0.5, 64, 0.5, 0, -90); // looking up, so nothing is stared at
        t.run("fakeplayer event stalk Dev");
        t.tick(80);
        FakePlayerEntity stalker = figure(t, Mode.BECKON);
        assertTrue(t.client("Dev").contains("voice.beckon"), "it beckons");
        // Six blocks on z from the stalker is close enough that one tick switches it to RETREAT.
        t.run("tp Dev " + stalker.m_146903_() + " 64 " + (stalker.m_146907_() + 6));
        t.tick(1);
        assertEquals(Mode.RETREAT, stalker.getMode(), "approached, it retreats");
        t.tick(120);
        assertTrue(stalker.isRemoved());

        t.run("tp Dev 0 64 0");
        t.run("fakeplayer event lean Dev");
        FakePlayerEntity leaner = figure(t, Mode.LEAN);
        // The leaner's spot before Dev comes close; backing off is measured as moving more than
        // 0.3 from it.
        net.minecraft.world.phys.Vec3 at = leaner.m_20182_();
        t.run("tp Dev " + leaner.m_146903_() + " 64 " + (leaner.m_146907_() + 2));
        t.tick(1);
        assertEquals(Mode.LEAN_STOP, leaner.getMode(), "too close, it stops leaning");
        t.tick(8);
        assertTrue(leaner.m_20182_().m_82554_(at) > 0.3, "and backs off");
        t.tick(10);
        // 18 ticks after being approached it is either gone or in the middle of vanishing.
        assertTrue(leaner.isRemoved() || leaner.getMode() == Mode.VANISH);

        t.run("tp Dev 0 64 0");
        t.run("fakeplayer event mirror Dev");
        FakePlayerEntity mirror = figure(t, Mode.MIRROR);
        // The measure between the mirror and Dev before Dev turns; after 20 ticks unseen it must
        // be smaller.
        double before = mirror.m_20280_(t.player("Dev"));
        // Adding 180 to Dev's yaw turns Dev's back to the mirror.
        t.player("Dev").m_8999_(t.level(), 0.5, 64, 0.5, t.player("Dev").m_146908_() + 180, 0);
        t.tick(20);
        assertTrue(mirror.m_20280_(t.player("Dev")) < before, "unseen, it steps closer");

        t.run("fakeplayer event becoming Dev");
        FakePlayerEntity becoming = figure(t, Mode.BECOMING);
        boolean flickered = false;
        // Checks up to 40 ticks, one per loop, and stops at the first tick the figure wears the
        // skin.
        for (int i = 0; i < 40 && !flickered; i++, t.tick(1)) flickered = becoming.isWearingSkin();
        assertTrue(flickered, "it flickers into the skin");

        t.run("fakeplayer event silhouette Dev");
        FakePlayerEntity giant = figure(t, Mode.STATUE);
        t.tick(170);
        assertTrue(giant.isRemoved(), "the giant stands, then goes");

        t.run("fakeplayer event builder Dev");
        FakePlayerEntity builder = figure(t, Mode.BUILDER);
        // Up to 5200 ticks for the builder to finish its house, stopping early once it is removed.
        for (int i = 0; i < 5200 && !builder.isRemoved(); i++) t.tick(1);
        long planks = EventsTest.count(t.level(), "planks");
        assertTrue(builder.isRemoved() && planks > 40, "the house stands and the builder is gone: " + planks);
    }

    @Test
    void hauntingRunsOnItsOwnForSurvivalPlayers() {
        // With minimum and maximum both 20 seconds, every delay is exactly 400 ticks.
        TestServer.config("[events]\nminDelaySeconds = 20\nmaxDelaySeconds = 20\n");
        TestServer t = new TestServer("Dev", "Alex");
        t.run("gamemode creative Alex");
        t.tick(20);
        // Within one tick, the first check of a survival player sets Next to now plus 400.
        assertEquals(t.level().m_46467_() + 400, next(t.player("Dev")), 1, "the first check sets the timer");
        // Alex is in creative, so no timer is ever written and Next reads 0.
        assertEquals(0, next(t.player("Alex")), "creative players are skipped");
        long first = next(t.player("Dev"));
        // 420 ticks passes the 400-tick deadline, so the timer fires and a new 400-tick delay is
        // set, allowed to be up to 20 ticks off.
        t.tick(420);
        assertEquals(first + 400, next(t.player("Dev")), 20, "the timer ran out and a new delay was set");
        t.tick(100); // by then any event shows: blocks, a figure, or sounds and Fx besides whispers
        // Drops the ambient whisper lines and the player's own entity line; anything left means an
        // event happened with no command.
        assertFalse(EventsTest.made(t).replaceAll(".*(voice\\.ambient|ServerPlayer).*\n", "").isBlank(), "an event came on its own");

        TestServer.config("[events]\nrequireAwakening = true\nminDelaySeconds = 5\nmaxDelaySeconds = 20\n");
        TestServer u = new TestServer("Dev");
        u.tick(100);
        // With requireAwakening set, 100 ticks without an awakening set no timer.
        assertEquals(0, next(u.player("Dev")), "not awakened: not haunted");
        u.run("fakeplayer hunted false Dev");
        // The configured minimum of 5 seconds is raised to 20, which equals the maximum, so the
        // delay is exactly 400 ticks.
        assertEquals(u.level().m_46467_() + 400, next(u.player("Dev")), "the minimum is clamped up to 20 seconds");
        TestServer.config("[events]\nminDelaySeconds = 60\nmaxDelaySeconds = 30\n");
        u.run("fakeplayer hunted false Dev");
        // A maximum of 30 under a minimum of 60 gives 60 seconds, 1200 ticks.
        assertEquals(u.level().m_46467_() + 1200, next(u.player("Dev")), "a maximum below the minimum gives the minimum");
    }

    @Test
    void huntedTimerAndStatuesSurviveDeathAndRestart() {
        TestServer t = new TestServer("Dev");
        t.run("fakeplayer hunted true Dev");
        long next = next(t.player("Dev"));
        ServerPlayer dev = t.player("Dev");
        // 1000 damage is enough to kill Dev, so this checks the timer across a respawn.
        dev.m_6469_(dev.m_269291_().m_269333_(dev), 1000);
        assertNotSame(dev, t.player("Dev"), "died and respawned");
        assertEquals(next, next(t.player("Dev")), "the timer survives death");
        t.run("fakeplayer event shrine Dev");
        t.run("fakeplayer event stalk Dev");
        // The stalk figure is lost on restart but the statue is saved, as the last assertion
        // shows.
        t.restart();
        t.tick(1);
        assertTrue(EventDirector.isHunted(t.player("Dev")));
        assertEquals(next, next(t.player("Dev")));
        assertEquals(java.util.List.of(Mode.PEDESTAL), figures(t.level()).stream().map(FakePlayerEntity::getMode).toList());
    }

    @Test
    void ordinaryDamageNeverHurtsIt() {
        TestServer t = new TestServer("Dev");
        ServerPlayer dev = t.player("Dev");
        t.run("fakeplayer event shrine Dev");
        FakePlayerEntity statue = figure(t, Mode.PEDESTAL);
        // A player's hit wakes a statue rather than harming it.
        dev.attack(statue);
        assertEquals(Mode.AWAKEN, statue.getMode(), "hitting a statue wakes it");
        t.run("fakeplayer event stalk Dev");
        FakePlayerEntity stalker = figure(t, Mode.STALK);
        dev.attack(stalker);
        assertEquals(Mode.VANISH, stalker.getMode(), "hitting it makes it leave");
        // The stalker's health stays at 200 after the hit.
        assertEquals(200.0F, stalker.getHealth());
    }
}
