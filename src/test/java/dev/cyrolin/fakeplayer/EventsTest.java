/*
 * Drives the mod's operator command "fakeplayer event" on a TestServer and checks what each event
 * leaves in the level and on Dev's client. The helpers read that state back: count tallies changed
 * blocks by text, made renders Dev's client output plus every changed block and entity as lines of
 * text, figures lists the live figures, and look places Dev before an event that depends on where
 * Dev faces. made clears Dev's client buffer each time it runs, so two calls split the output into
 * before and after a wait. Each test builds its own server, and the first builds one per event
 * type so no event sees another's blocks.
 */
package dev.cyrolin.fakeplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;
import dev.cyrolin.fakeplayer.event.Events;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/** Jobs 2 to 6: the operator command's events, random, all, hunted and clear, from the server console. */
class EventsTest {
    /**
     * Matches by substring of the block state's text, so "torch" also counts
     * "minecraft:wall_torch" states.
     */
    static long count(ServerLevel level, String block) {
        return level.changedBlocks().values().stream().filter(s -> s.toString().contains(block)).count();
    }

    /** What Dev's client got since last asked, the blocks set (with block entities) and the entities, one a line. */
    static String made(TestServer t) {
        // Because client() forgets what it returns, a second call to made only holds what Dev
        // received since the first.
        StringBuilder made = new StringBuilder(t.client("Dev").replace("[Dev] ", ""));
        // Each changed block gives its state on one line and, where the position has a block
        // entity, that entity's tag on the next, so expectations such as "coal" or "my house" can
        // match contents rather than blocks.
        t.level().changedBlocks().forEach((pos, state) -> made.append(state).append('\n')
                .append(t.level().m_7702_(pos) == null ? "" : t.level().m_7702_(pos).m_187482_() + "\n"));
        for (Entity e : t.level().allEntities()) {
            // A figure shows as its mode, with " giant" and/or " skinned" appended, and any other
            // entity as its class's simple name, which is how DROPS is matched by "ItemEntity".
            made.append(e instanceof FakePlayerEntity f ? f.getMode() + (f.isGiant() ? " giant" : "")
                    + (f.isWearingSkin() ? " skinned" : "") : e.getClass().getSimpleName()).append('\n');
        }
        return made.toString();
    }

    /**
     * Removed entities are filtered out, so a figure that has vanished is not returned even while
     * the level still lists it.
     */
    static List<FakePlayerEntity> figures(ServerLevel level) {
        return level.allEntities().stream().filter(e -> e instanceof FakePlayerEntity && !e.isRemoved())
                .map(e -> (FakePlayerEntity) e).toList();
    }

    /** Puts Dev at a spot on the ground, turned to a yaw, as the mod's AutoTest does. */
    static void look(TestServer t, double x, double z, float yaw) {
        // The height is fixed at 64 and the pitch at 0, so Dev stands on the flat ground looking
        // level.
        t.player("Dev").m_8999_(t.level(), x, 64, z, yaw, 0);
    }

    @Test
    void everyEventMakesItsChangeOnFlatGround() {
        for (Events.Type type : Events.Type.values()) {
            TestServer t = new TestServer("Dev"); // a fresh level: what is there is the event's
            // Dev is the target, so the event's console reply, or its refusal, lands in out.
            String out = t.run("fakeplayer event " + type.id + " Dev");
            String made = made(t); // the figures as spawned, before they move on
            t.tick(110); // then what comes later: torches, loot, knocks, the countdown's hit
            made += made(t);
            // The switch has no default, so a new constant in Events.Type stops this from
            // compiling until it is given an expectation here.
            String expected = switch (type) {
                case SHRINE -> "PEDESTAL";
                case CHASE -> "LURK";
                case LEAN, STALK, MIRROR, BUILDER, BECOMING -> type.name();
                // Both lines must appear in this order and next to each other, which is the order
                // the two entities are listed in.
                case TWINS -> "STATUE skinned\nSTATUE\n";
                case SILHOUETTE -> "STATUE giant";
                case PUPPET_HOUSE -> "STATUE skinned"; // the watcher outside the house
                case TORCHES -> "minecraft:torch";
                case CORRIDOR -> "minecraft:polished_blackstone_bricks";
                case OFFERING -> "fakeplayer:pedestal";
                case FURNACE -> "coal"; // the fuel in it
                case HOUSE -> "my house"; // the chest's diary
                case GRAVE, EFFIGY -> "Dev"; // the sign's first line, the head's owner
                case NAME_CARVED -> "DEV";
                case DROPS -> "ItemEntity";
                case KNOCKING -> "sound fakeplayer:door";
                case CHOIR -> "sound fakeplayer:whisper";
                case COUNTDOWN -> "sound fakeplayer:jumpscare";
                case FOOTSTEPS_BEHIND -> "sound fakeplayer:footsteps";
                case GLITCH_FLASH -> "packet Fx[type=2";
                case SLEEPWALK -> "teleport";
                // Every string contains the empty string, so for this type only the "No suitable"
                // check decides.
                case WATER_WATCHER -> ""; // no water: "No suitable place"
            };
            // The == makes "No suitable" required for WATER_WATCHER and forbidden for every other
            // type.
            assertTrue(out.contains("No suitable") == (type == Events.Type.WATER_WATCHER) && made.contains(expected),
                    type.id + ": " + out + made);
        }
    }

    @Test
    void eventsUseTheTerrainTheyLookFor() {
        TestServer t = new TestServer("Dev");
        // Hollows a 41 x 3 x 41 cave at y 50 to 52 under the surface, so the cave-seeking events
        // below find a place there.
        t.run("fill -20 50 -20 20 52 20 air");
        assertTrue(t.run("fakeplayer event torches Dev").contains("in a cave"));
        assertTrue(t.run("fakeplayer event furnace Dev").contains("in a cave at"));
        assertTrue(t.run("fakeplayer event effigy Dev").contains("deep in a cave"));
        // Nine stone-brick pillars, three high, at x 10 for z -12, -9, ... 12, with gaps between
        // them, standing ahead of Dev once Dev faces yaw -90 (towards +x).
        for (int z = -12; z <= 12; z += 3) t.run("fill 10 64 " + z + " 10 66 " + z + " stone_bricks");
        look(t, 0.5, 0.5, -90);
        long before = t.level().changedBlocks().size();
        assertTrue(t.run("fakeplayer event lean Dev").contains("peeking around a corner"));
        // An equal count of changed blocks before and after shows that the lean event placed
        // nothing and used the pillars as its corner.
        assertEquals(before, t.level().changedBlocks().size(), "the wall is used, no cover is built");
        // A 7 x 9 pool in the layer under Dev's feet, giving the water watcher the water that flat
        // ground lacks.
        t.run("fill -18 63 -4 -12 63 4 water");
        assertTrue(t.run("fakeplayer event water_watcher Dev").contains("in the water"));
    }

    @Test
    void scheduledStepsComeOnLaterTicks() {
        TestServer t = new TestServer("Dev");
        String out = t.run("fakeplayer event torches Dev");
        // Pulls N out of "(N torches)" in the reply; (?s) lets .* span newlines, and if the
        // pattern is missing, parseInt fails on the whole text.
        int torches = Integer.parseInt(out.replaceAll("(?s).*\\((\\d+) torches\\).*", "$1"));
        t.tick(30);
        // After 30 ticks exactly one torch is down; with N = 5, the next 70 ticks must bring the
        // count to 5.
        assertEquals(1, count(t.level(), "torch"));
        t.tick(14 * torches);
        assertEquals(torches, count(t.level(), "torch"), "one torch every 14 ticks");

        // A wall at x 3, two blocks high, from z -6 to 6; the knocks are expected at its block
        // centre x 3.5.
        t.run("fill 3 64 -6 3 65 6 stone_bricks");
        t.run("fakeplayer event knocking Dev");
        t.tick(200);
        String knocks = t.client("Dev");
        // Each count is pieces minus one; onTheWall counts only knocks followed by "at 3.5 ", so
        // equal counts mean no knock came from anywhere else.
        int all = knocks.split("fakeplayer:door").length - 1, onTheWall = knocks.split("fakeplayer:door at 3.5 ").length - 1;
        assertTrue(all == onTheWall && all >= 3 && all <= 6, "3 to 6 knocks, all on the wall: " + knocks);

        // A second server, so the corridor starts on a level without the torches and knocks above.
        TestServer c = new TestServer("Dev");
        // Yaw 0 faces +z, so the chest at z 3 is directly ahead, in the corridor's path.
        look(c, 0.5, 0.5, 0);
        BlockPos chest = new BlockPos(1, 64, 3); // in the corridor's way
        c.run("fill 1 64 3 1 64 3 chest");
        ((ChestBlockEntity) c.level().m_7702_(chest)).m_6836_(0, new ItemStack(Items.f_42416_, 5));
        c.run("fakeplayer event corridor Dev");
        assertTrue(count(c.level(), "minecraft:wall_torch") > 4, "torches on the corridor walls");
        // Moves Dev 6 blocks forward, inside the corridor, which is what starts the chase.
        look(c, 0.5, 6.5, 0);
        c.tick(5);
        assertTrue(figures(c.level()).stream().anyMatch(f -> f.getMode() == FakePlayerEntity.Mode.CHASE), "walking in starts the chase");
        c.run("gamemode creative Dev");
        // 660 ticks, 33 seconds, the time allowed for the corridor to end and be removed.
        c.tick(20 * 31 + 40);
        assertEquals(0, count(c.level(), "blackstone") + count(c.level(), "torch"), "the corridor is taken down");
        // Dev's z is back at 0.5, where look placed Dev before walking in.
        assertEquals(0.5, c.player("Dev").m_20189_(), 1e-6, "put back where they stood");
        assertTrue(CompoundTag.toText(c.level().m_7702_(chest).m_187482_()).contains("iron_ingot"), "the chest keeps what it held");
    }

    @Test
    void targetsRandomAllHuntedAndClear() {
        TestServer t = new TestServer("Dev", "Alex");
        // Alex is moved far away, so each player's event is placed in separate ground.
        t.run("tp Alex 200 64 200");
        // @a selects both players, so the reply holds one "A house appeared" for each of the two.
        assertEquals(2, t.run("fakeplayer event house @a").split("A house appeared").length - 1);
        assertTrue(t.run("fakeplayer event random Alex").startsWith("[Fake Player] "));
        // Empties Dev's buffer, so the next read only holds the feedback from the "all" command.
        t.client("Dev");
        t.runAs("Dev", "fakeplayer event all 2");
        // A gap of 2 seconds is rejected by the argument's minimum of 3.
        assertTrue(t.client("Dev").contains("must not be less than 3"), "below 3 is refused");
        t.runAs("Dev", "fakeplayer event all 3");
        assertTrue(t.client("Dev").contains("3 seconds apart"));
        // 80 ticks is four seconds, past the first event of the "all" run, which is reported to
        // Dev, its issuer, and not to Alex.
        t.tick(20 + 60);
        assertTrue(t.client("Dev").contains("[Fake Player] furnace: ") && !t.client("Alex").contains("furnace:"));
        assertTrue(t.run("fakeplayer hunted true @a").contains("2 player(s) are now hunted."));
        TestServer c = new TestServer("Dev");
        c.run("fakeplayer event shrine Dev");
        c.run("fakeplayer event stalk Dev");
        // Two events ran, but the reply counts one: the shrine's statue is not banished.
        assertTrue(c.run("fakeplayer clear").contains("Banished 1 haunting(s)."), "the statue stays");
        c.tick(20);
        // After the clear has had 20 ticks, the PEDESTAL statue is the only live figure left.
        assertEquals(List.of(FakePlayerEntity.Mode.PEDESTAL), figures(c.level()).stream().map(FakePlayerEntity::getMode).toList());
    }
}
