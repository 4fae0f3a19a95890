/*
 * Plays a fixed, timed script of world setup, camera moves, mod events and screenshots on a
 * singleplayer client, driven by the client tick. When the system property is set, the script is
 * built once after the player has been in the world for 100 end-of-tick calls. Every later tick
 * runs, in list order, each step whose time has been reached. Steps that touch the world go
 * through server(), which queues them on the integrated server thread against the server-side
 * player. Screenshots are taken directly on the client. The static base position is set by one
 * step and read by later steps, so the steps must run in their scheduled order.
 */
package dev.cyrolin.fakeplayer.client;

import dev.cyrolin.fakeplayer.FakePlayerMod;
import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;
import dev.cyrolin.fakeplayer.event.Events;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Runs a scripted tour of the mod's events and takes screenshots along the way.
 * Turn it on with {@code -Dfakeplayer.autotest=x,z} on a singleplayer client.
 *
 * <p>Steps are scheduled by client tick. Server work is handed to the server thread;
 * screenshots stay on the client.
 */
@Mod.EventBusSubscriber(modid = FakePlayerMod.MODID, value = Dist.CLIENT)
public final class AutoTest {

    /**
     * Read once when the class loads; null turns the whole script off, and otherwise it must hold
     * "x,z" integers for build().
     */
    private static final String PROP = System.getProperty("fakeplayer.autotest");

    private record Step(int at, Runnable action) {}

    private static final List<Step> STEPS = new ArrayList<>();
    /**
     * -1 means the script is not built yet. Otherwise it is the number of ticks since build().
     * cursor indexes the next unrun step, and ready counts the settling ticks.
     */
    private static int clock = -1;
    private static int cursor, ready;

    private static void at(int t, Runnable r) {
        STEPS.add(new Step(t, r));
    }

    /**
     * Returns silently with no integrated server or client player. The action runs later on the
     * server thread, not within this call, and any exception is logged so the remaining steps
     * still run.
     */
    private static void server(Consumer<ServerPlayer> action) {
        Minecraft mc = Minecraft.m_91087_();
        IntegratedServer server = mc.m_91092_();
        if (server == null || mc.f_91074_ == null) {
            return;
        }
        server.execute(() -> {
            // The server-side player is looked up from the client player on each run, and the
            // action is skipped if no match exists.
            ServerPlayer player = server.m_6846_().m_11259_(mc.f_91074_.m_20148_());
            if (player != null) {
                try {
                    action.accept(player);
                } catch (Exception e) {
                    FakePlayerMod.LOG.error("[autotest] step failed", e);
                }
            }
        });
    }

    private static void cmd(String command) {
        // Issues the command on the server thread through the server's command dispatcher. The
        // command source is derived from the player with the argument 4.
        server(p -> p.m_20194_().m_129892_().m_230957_(
                p.m_20203_().m_81325_(4), command));
    }

    private static void shot(String name) {
        Minecraft mc = Minecraft.m_91087_();
        // Writes a file named fp_<name>.png and ignores the completion callback, so the log line
        // does not mean the file is finished.
        Screenshot.m_92295_(mc.f_91069_, "fp_" + name + ".png", mc.m_91385_(), c -> {});
        FakePlayerMod.LOG.info("[autotest] shot {}", name);
    }

    private static void log(String msg) {
        FakePlayerMod.LOG.info("[autotest] {}", msg);
    }

    /**
     * Moves the camera to look at the nearest fake player in one of the given modes:
     * how far away, how high up, and which way around from its front.
     */
    private static void frame(double dist, double up, double sideDeg, FakePlayerEntity.Mode... modes) {
        server(player -> {
            FakePlayerEntity figure = nearest(player, modes);
            if (figure == null) {
                log("frame: no fake player in " + List.of(modes));
                return;
            }
            // The offset direction is the figure's own rotation turned by sideDeg. For example,
            // frame(7, 0.2, 0) puts the eye 7 units out along the figure's rotation and 0.2 up,
            // aimed at a point 1.3 above the figure.
            Vec3 out = Vec3.m_82498_(0, figure.m_146908_() + (float) sideDeg);
            Vec3 eye = figure.m_20182_().m_82549_(out.m_82490_(dist)).m_82520_(0, up, 0);
            lookFrom(player, eye, figure.m_20182_().m_82520_(0, 1.3, 0));
            log("frame " + figure.getMode() + " at " + figure.m_20183_().m_123344_()
                    + " mirrored=" + figure.isMirrored());
        });
    }

    private static FakePlayerEntity nearest(ServerPlayer player, FakePlayerEntity.Mode... modes) {
        List<FakePlayerEntity.Mode> wanted = List.of(modes);
        // Searches a box grown by 200 around the player. An empty mode list accepts every fake
        // player, and ties or an empty result give the first minimum or null.
        return player.m_284548_()
                .m_6443_(FakePlayerEntity.class, player.m_20191_().m_82400_(200),
                        e -> wanted.isEmpty() || wanted.contains(e.getMode()))
                .stream()
                .min(Comparator.comparingDouble(e -> e.m_20280_(player)))
                .orElse(null);
    }

    /** Teleports the player and turns them to look at a point. */
    private static void lookFrom(ServerPlayer player, Vec3 eye, Vec3 target) {
        // The aim starts from the eye height above the teleport point, because the player is moved
        // to eye itself. Yaw is atan2(dz, dx) - 90 degrees: a target straight along +z gives 90 -
        // 90 = 0, and one along +x gives -90. Pitch is the negative elevation angle, so a target
        // above gives a negative pitch and a level target gives 0.
        Vec3 d = target.m_82546_(eye.m_82520_(0, player.m_20192_(), 0));
        float yaw = (float) (Math.atan2(d.f_82481_, d.f_82479_) * 180 / Math.PI) - 90;
        float pitch = (float) -(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_)) * 180 / Math.PI);
        player.m_8999_(player.m_284548_(), eye.f_82479_, eye.f_82480_, eye.f_82481_, yaw, pitch);
    }

    /** Runs an event right away and logs the result. */
    private static void event(Events.Type type) {
        // Passes true as the third argument to Events.run and logs whatever it returns next to the
        // event id.
        server(player -> log(type.id + " -> " + Events.run(type, player, true)));
    }

    /**
     * Set by the lean setup step. Until then it is the zero vector, so later steps that read it
     * must be scheduled after that step.
     */
    private static Vec3 base = Vec3.f_82478_;

    private static void build() {
        // A property without a comma or with non-integers throws here, inside onTick.
        String[] xz = PROP.split(",");
        int x = Integer.parseInt(xz[0].trim());
        int z = Integer.parseInt(xz[1].trim());
        // The time in ticks for the next step. It only ever grows, which keeps STEPS sorted by
        // time as onTick requires.
        int t = 0;

        at(t, () -> {
            cmd("gamerule doDaylightCycle false");
            cmd("gamerule doMobSpawning false");
            cmd("gamerule doWeatherCycle false");
            cmd("weather clear");
            cmd("time set 6000");
            cmd("gamemode creative");
            Minecraft.m_91087_().f_91066_.f_92062_ = false;
        });
        t += 5;
        at(t, () -> cmd("tp @s " + x + " 200 " + z));
        t += 5;
        // Spreads the player around x, z so they land on the surface after the teleport to height
        // 200, followed by a long 160-tick wait.
        at(t, () -> cmd("spreadplayers " + x + " " + z + " 0 1 false @s"));
        t += 160;
        at(t, () -> frame(7, 0.2, 0, FakePlayerEntity.Mode.PEDESTAL));
        t += 40;
        at(t, () -> shot("01_shrine_front"));
        t += 5;
        at(t, () -> frame(13, 6, 35, FakePlayerEntity.Mode.PEDESTAL));
        t += 40;
        at(t, () -> shot("02_shrine_overview"));
        t += 5;
        at(t, () -> frame(4, 0.2, 20, FakePlayerEntity.Mode.PEDESTAL));
        t += 30;
        at(t, () -> shot("03_pedestal_close"));

        // The waking, at night.
        t += 5;
        at(t, () -> cmd("time set 18000"));
        t += 30;
        at(t, () -> shot("04_pedestal_night"));
        t += 5;
        at(t, () -> frame(2, 1, 0, FakePlayerEntity.Mode.PEDESTAL));
        t += 7;
        at(t, () -> shot("05_awaken_a"));
        t += 8;
        at(t, () -> shot("06_awaken_b"));
        t += 8;
        at(t, () -> shot("07_awaken_c"));
        t += 5;
        at(t, () -> shot("08_vanish"));

        // Lean: a test area with a wall to lean against.
        t += 60;
        at(t, () -> cmd("time set 6000"));
        t += 10;
        at(t, () -> server(p -> {
            // Places the test area 60 blocks along +x from the player, centred on a block. For
            // example, player x 12.7 gives base x 72.5 and the text "72 250 ...".
            base = new Vec3(Math.floor(p.m_20185_()) + 60.5, 250, Math.floor(p.m_20189_()) + 0.5);
            String b = (int) Math.floor(base.f_82479_) + " " + (int) base.f_82480_ + " " + (int) Math.floor(base.f_82481_);
            // Flat and empty.
            cmd("fill " + (int) (base.f_82479_ - 30) + " 249 " + (int) (base.f_82481_ - 30) + " "
                    + (int) (base.f_82479_ + 30) + " 249 " + (int) (base.f_82481_ + 30) + " grass_block");
            cmd("fill " + (int) (base.f_82479_ - 30) + " 250 " + (int) (base.f_82481_ - 30) + " "
                    + (int) (base.f_82479_ + 30) + " 256 " + (int) (base.f_82481_ + 30) + " air");
            cmd("fill " + (int) (base.f_82479_ + 6) + " 250 " + (int) (base.f_82481_ - 2) + " "
                    + (int) (base.f_82479_ + 6) + " 252 " + (int) (base.f_82481_ + 1) + " stone_bricks");
            // Yaw -90 faces +x by the same convention as lookFrom, so the player faces the wall.
            p.m_8999_(p.m_284548_(), base.f_82479_, 250, base.f_82481_, -90, 0);
            log("test area at " + b);
        }));
        t += 40;
        at(t, () -> event(Events.Type.LEAN));
        t += 20;
        at(t, () -> shot("10_lean"));
        t += 5;
        at(t, () -> server(player -> {
            FakePlayerEntity lean = nearest(player, FakePlayerEntity.Mode.LEAN);
            if (lean != null) {
                // Looks from base toward the leaning figure's position raised 1.5.
                lookFrom(player, base, lean.m_20182_().m_82520_(0, 1.5, 0));
            }
        }));
        t += 10;
        at(t, () -> shot("11_lean_look"));
        t += 5;
        at(t, () -> frame(5.5, 0, 0, FakePlayerEntity.Mode.LEAN));
        t += 10;
        at(t, () -> shot("12_lean_front"));
        t += 5;
        at(t, () -> frame(5.5, 0, 90, FakePlayerEntity.Mode.LEAN));
        t += 10;
        at(t, () -> shot("13_lean_side_left"));
        t += 5;
        at(t, () -> frame(5.5, 0, -90, FakePlayerEntity.Mode.LEAN));
        t += 10;
        at(t, () -> shot("14_lean_side_right"));
        t += 5;
        at(t, () -> frame(3.2, 0, 0, FakePlayerEntity.Mode.LEAN));
        t += 4;
        at(t, () -> shot("15_stoplean_a"));
        t += 5;
        at(t, () -> shot("16_stoplean_b"));
        t += 5;
        at(t, () -> shot("17_stoplean_c"));

        // Chase.
        t += 30;
        at(t, () -> server(player -> player.m_8999_(player.m_284548_(), base.f_82479_ - 10, 250, base.f_82481_, -90, 0)));
        t += 10;
        at(t, () -> event(Events.Type.CHASE));
        t += 15;
        at(t, () -> shot("20_behind_unseen"));
        t += 2;
        at(t, () -> frame(6, 0, 0, FakePlayerEntity.Mode.LURK));
        t += 3;
        at(t, () -> shot("21_lurk"));
        // Ten frames, 4 ticks apart. index is copied because the lambda needs an effectively final
        // value for the file name.
        for (int i = 0; i < 10; i++) {
            int index = i;
            t += 4;
            at(t, () -> {
                server(player -> {
                    // No modes, so the nearest fake player of any mode is used.
                    FakePlayerEntity c = nearest(player);
                    if (c != null) {
                        lookFrom(player, player.m_20182_(), c.m_20182_().m_82520_(0, 1.2, 0));
                    }
                });
                shot("22_chase_" + index);
            });
        }
        t += 40;
        at(t, () -> shot("23_after_chase"));

        t += 20;
        at(t, () -> server(player -> player.m_8999_(player.m_284548_(), base.f_82479_, 250, base.f_82481_, 90, 0)));
        t += 10;
        at(t, () -> event(Events.Type.STALK));
        t += 5;
        at(t, () -> server(player -> {
            FakePlayerEntity st = nearest(player, FakePlayerEntity.Mode.STALK);
            if (st != null) {
                Vec3 d = st.m_20182_().m_82546_(player.m_20182_());
                float yaw = (float) (Math.atan2(d.f_82481_, d.f_82479_) * 180 / Math.PI) - 90;
                // Turns toward the stalker with the lambda's yaw formula but adds 20 degrees, so
                // it sits off to one side of the view. Position and pitch stay as they are.
                player.m_8999_(player.m_284548_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), yaw + 20, 0);
                log("stalker at " + st.m_20183_().m_123344_());
            }
        }));
        t += 10;
        at(t, () -> shot("30_stalk_far"));
        t += 5;
        at(t, () -> frame(12, 0, 0, FakePlayerEntity.Mode.STALK));
        t += 8;
        at(t, () -> shot("31_stalk_close"));
        t += 8;
        at(t, () -> shot("32_stalk_retreat_a"));
        t += 10;
        at(t, () -> shot("33_stalk_retreat_b"));

        // House, then drops.
        t += 20;
        at(t, () -> server(player -> player.m_8999_(player.m_284548_(), base.f_82479_, 250, base.f_82481_, 0, 0)));
        t += 10;
        at(t, () -> event(Events.Type.HOUSE));
        t += 20;
        at(t, () -> server(player -> log("house built; framing behind")));
        t += 5;
        at(t, () -> event(Events.Type.DROPS));
        t += 80;
        at(t, () -> server(player -> {
            // Finds the nearest dropped item within 20 and views it from 3, 1.5, 3 away. Nothing
            // moves if there are no items.
            var items = player.m_284548_().m_45976_(
                    ItemEntity.class,
                    player.m_20191_().m_82400_(20));
            items.stream().min(Comparator.comparingDouble(
                            i -> i.m_20280_(player)))
                    .ifPresent(i -> lookFrom(player, i.m_20182_().m_82520_(3, 1.5, 3), i.m_20182_()));
        }));
        t += 10;
        at(t, () -> shot("40_drops"));

        // Caves: a tunnel underground, with night vision so the shots are readable.
        t += 10;
        at(t, () -> server(player -> {
            // The base coordinates are cast to int, which truncates.
            int bx = (int) base.f_82479_;
            int bz = (int) base.f_82481_;
            // A deepslate block from bx - 2 to bx + 40, heights 225 to 231 and z within 3. The
            // walk at bx to bx + 38 and z within 1 is hollowed out, plus a side pocket at z + 2
            // from bx + 10 to bx + 14.
            cmd("fill " + (bx - 2) + " 225 " + (bz - 3) + " " + (bx + 40) + " 231 " + (bz + 3) + " deepslate");
            cmd("fill " + bx + " 226 " + (bz - 1) + " " + (bx + 38) + " 228 " + (bz + 1) + " air");
            cmd("fill " + (bx + 10) + " 226 " + (bz + 2) + " " + (bx + 14) + " 228 " + (bz + 2) + " air");
            cmd("effect give @s night_vision 99999 0 true");
            // Starts at the tunnel mouth facing +x along it.
            player.m_8999_(player.m_284548_(), bx + 0.5, 226, bz + 0.5, -90, 0);
        }));
        t += 20;
        at(t, () -> event(Events.Type.TORCHES));
        t += 200;
        at(t, () -> shot("50_torches"));
        t += 5;
        at(t, () -> event(Events.Type.FURNACE));
        t += 40;
        at(t, () -> shot("51_furnace"));
        t += 5;
        // Moves 20 blocks into the tunnel and turns to yaw 90, facing back toward the entrance
        // with a slight downward pitch.
        at(t, () -> server(player -> player.m_8999_(player.m_284548_(),
                base.f_82479_ + 20, 226, base.f_82481_, 90, 10)));
        t += 20;
        at(t, () -> shot("52_cave_back"));

        // Shrine placed by the event command.
        t += 10;
        at(t, () -> server(player -> player.m_8999_(player.m_284548_(),
                base.f_82479_ - 15, 250, base.f_82481_ - 15, 180, 0)));
        t += 10;
        at(t, () -> event(Events.Type.SHRINE));
        t += 30;
        at(t, () -> frame(9, 3, 0, FakePlayerEntity.Mode.PEDESTAL));
        t += 30;
        at(t, () -> shot("60_command_shrine"));

        // Lean at night.
        t += 5;
        // Clears the night vision given in the caves so the night shot shows darkness.
        at(t, () -> cmd("effect clear @s"));
        t += 5;
        at(t, () -> cmd("time set 18000"));
        t += 5;
        at(t, () -> event(Events.Type.LEAN));
        t += 30;
        at(t, () -> frame(6, 0, 15, FakePlayerEntity.Mode.LEAN));
        t += 30;
        at(t, () -> shot("61_lean_night"));

        t += 40;
        at(t, () -> {
            log("done");
            Minecraft.m_91087_().m_91395_();
        });
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so each client tick advances the clock once.
        if (PROP == null || event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        if (clock < 0) {
            // ready only grows while the player and level exist, so the wait is 100 such ticks,
            // not 100 ticks from launch.
            if (++ready < 100) {
                return; // let the world settle before the first step
            }
            build();
            clock = 0;
        }
        // Runs every due step in list order, so several steps can fire on one tick. Steps at time
        // 0 run on the same tick as build().
        while (cursor < STEPS.size() && STEPS.get(cursor).at <= clock) {
            STEPS.get(cursor++).action.run();
        }
        // Keeps counting after the last step, but cursor stays at the end, so nothing runs again.
        clock++;
    }

    private AutoTest() {}
}
