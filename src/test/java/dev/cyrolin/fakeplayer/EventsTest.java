package dev.cyrolin.fakeplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;
import dev.cyrolin.fakeplayer.event.Events;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Jobs 2 to 6: the operator command's events, random, all, hunted and clear, from the server console. */
class EventsTest {
    static long count(ServerLevel level, String block) {
        return level.changedBlocks().values().stream().filter(s -> s.toString().startsWith(block)).count();
    }

    static String blockEntities(ServerLevel level) {
        return level.blockEntities().values().stream().map(BlockEntity::save).map(Object::toString)
                .collect(Collectors.joining("\n"));
    }

    static List<FakePlayerEntity> figures(ServerLevel level) {
        return level.allEntities().stream().filter(e -> e instanceof FakePlayerEntity && !e.isRemoved())
                .map(e -> (FakePlayerEntity) e).toList();
    }

    /** Puts Dev at a spot on the ground, turned to a yaw, as the mod's AutoTest does. */
    static void look(TestServer t, double x, double z, float yaw) {
        t.player("Dev").m_8999_(t.level(), x, 64, z, yaw, 0);
    }

    @Test
    void everyEventReportsOnFlatGround() {
        TestServer t = new TestServer("Dev");
        ServerLevel level = t.level();
        for (Events.Type type : Events.Type.values()) {
            String out = t.run("fakeplayer event " + type.id + " Dev");
            if (type == Events.Type.WATER_WATCHER) {
                assertTrue(out.contains("No suitable place for 'water_watcher' near Dev."), out);
                continue;
            }
            assertTrue(out.startsWith("[Fake Player] ") && !out.contains("No suitable"), type.id + ": " + out);
            String made = switch (type) {
                case HOUSE -> "my house"; // the chest's diary
                case GRAVE, NAME_CARVED, EFFIGY -> "Dev"; // sign text, skull owner
                case SHRINE -> "It Wears Our Face"; // the lectern's book
                case FURNACE -> "coal"; // its fuel
                default -> "";
            };
            assertTrue(blockEntities(level).contains(made), type.id + " made its block entity");
            if (type == Events.Type.OFFERING) assertTrue(count(level, "fakeplayer:pedestal") >= 1, "the gift's pedestal");
            if (type == Events.Type.SHRINE) {
                assertTrue(figures(level).stream().anyMatch(f -> f.getMode() == FakePlayerEntity.Mode.PEDESTAL));
            }
            t.tick(2);
        }
        assertTrue(t.client("Dev").contains("packet Fx[type=5"), "sleepwalk blacks the screen out");
    }

    @Test
    void eventsUseTheTerrainTheyLookFor() {
        TestServer t = new TestServer("Dev");
        t.run("fill -20 50 -20 20 52 20 air");
        assertTrue(t.run("fakeplayer event torches Dev").contains("in a cave"));
        assertTrue(t.run("fakeplayer event furnace Dev").contains("in a cave at"));
        assertTrue(t.run("fakeplayer event effigy Dev").contains("deep in a cave"));
        for (int z = -6; z <= 6; z += 3) t.run("fill 10 64 " + z + " 10 66 " + z + " stone_bricks");
        look(t, 0.5, 0.5, -90);
        long before = t.level().changedBlocks().size();
        assertTrue(t.run("fakeplayer event lean Dev").contains("peeking around a corner"));
        assertEquals(before, t.level().changedBlocks().size(), "the wall is used, no cover is built");
        t.run("fill -18 63 -4 -12 63 4 water");
        assertTrue(t.run("fakeplayer event water_watcher Dev").contains("in the water"));
    }

    @Test
    void scheduledStepsComeOnLaterTicks() {
        TestServer t = new TestServer("Dev");
        String out = t.run("fakeplayer event torches Dev");
        int torches = Integer.parseInt(out.replaceAll("(?s).*\\((\\d+) torches\\).*", "$1"));
        t.tick(30);
        assertEquals(1, count(t.level(), "minecraft:torch") + count(t.level(), "minecraft:wall_torch"));
        t.tick(14 * torches);
        assertEquals(torches, t.level().changedBlocks().values().stream()
                .filter(s -> s.toString().contains("torch")).count(), "one torch every 14 ticks");

        t.client("Dev");
        t.run("fakeplayer event knocking Dev");
        t.tick(200);
        assertTrue(t.client("Dev").contains("sound"), "the knocking comes later");

        TestServer c = new TestServer("Dev");
        look(c, 0.5, 0.5, 0);
        c.run("fakeplayer event corridor Dev");
        assertTrue(count(c.level(), "minecraft:polished_blackstone_bricks") > 100);
        assertTrue(count(c.level(), "minecraft:wall_torch") > 4, "torches on the corridor walls");
        look(c, 0.5, 6.5, 0);
        c.tick(5);
        assertTrue(figures(c.level()).stream().anyMatch(f -> f.getMode() == FakePlayerEntity.Mode.CHASE), "walking in starts the chase");
        c.run("gamemode creative Dev");
        c.tick(20 * 31 + 40);
        assertEquals(0, c.level().changedBlocks().values().stream()
                .filter(s -> s.toString().contains("blackstone") || s.toString().contains("torch")).count());
        assertEquals(0.5, c.player("Dev").m_20189_(), 1e-6, "put back where they stood");
    }

    @Test
    void targetsRandomAllHuntedAndClear() {
        TestServer t = new TestServer("Dev", "Alex");
        t.run("tp Alex 200 64 200");
        assertEquals(2, t.run("fakeplayer event house @a").split("A house appeared").length - 1);
        assertTrue(t.run("fakeplayer event random Alex").startsWith("[Fake Player] "));
        t.client("Dev");
        t.runAs("Dev", "fakeplayer event all 2");
        assertTrue(t.client("Dev").contains("must not be less than 3"), "below 3 is refused");
        t.runAs("Dev", "fakeplayer event all 3");
        assertTrue(t.client("Dev").contains("3 seconds apart"));
        t.tick(20 + 60);
        assertTrue(t.client("Dev").contains("[Fake Player] furnace: ") && !t.client("Alex").contains("furnace:"));
        assertTrue(t.run("fakeplayer hunted true @a").contains("2 player(s) are now hunted."));
        TestServer c = new TestServer("Dev");
        c.run("fakeplayer event shrine Dev");
        c.run("fakeplayer event stalk Dev");
        assertTrue(c.run("fakeplayer clear").contains("Banished 1 haunting(s)."), "the statue stays");
        c.tick(20);
        assertEquals(List.of(FakePlayerEntity.Mode.PEDESTAL), figures(c.level()).stream().map(FakePlayerEntity::getMode).toList());
    }
}
