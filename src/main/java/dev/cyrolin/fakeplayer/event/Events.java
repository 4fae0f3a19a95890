/*
 * Stages one-off scripted scenes around a single server player, chosen by Type and dispatched
 * through run. Most scenes sample random positions around the player (a ring, a cone ahead or a
 * cone behind) and filter them with WorldUtil checks for standable ground, line of sight and the
 * view cone, usually keeping the first rejected spot as a fallback that the force flag may use. A
 * scene then either edits blocks directly or spawns a FakePlayerEntity in some Mode after
 * banishExisting has cleared other figures. Sounds, voice lines and later steps are deferred
 * through EventDirector.schedule with tick delays. Some scenes poll the player by rescheduling
 * themselves until a condition holds or a tick budget runs out. Each returns a sentence for the
 * caller, or null when no usable spot turned up.
 */
package dev.cyrolin.fakeplayer.event;

import dev.cyrolin.fakeplayer.ModRegistry;
import dev.cyrolin.fakeplayer.entity.FakePlayerEntity;
import dev.cyrolin.fakeplayer.net.Net;
import dev.cyrolin.fakeplayer.world.BlockSetter;
import dev.cyrolin.fakeplayer.world.HouseBuilder;
import dev.cyrolin.fakeplayer.world.ShrineBuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Clearable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A library of discrete "events": one-off scripted scenes. Each either changes the world and
 * schedules a delayed payoff itself, or spawns a {@link FakePlayerEntity} with a
 * {@link FakePlayerEntity.Mode}. They return a short description of what happened.
 */
public final class Events {

    /**
     * Each constant carries a lowercase id that can differ from its name (GLITCH_FLASH is
     * "glitch"); byId maps those ids back to constants.
     */
    public enum Type {
        SHRINE("shrine"), TORCHES("torches"), FURNACE("furnace"), DROPS("drops"),
        HOUSE("house"), LEAN("lean"), CHASE("chase"), STALK("stalk"), MIRROR("mirror"),
        KNOCKING("knocking"), GRAVE("grave"), BUILDER("builder"), BECOMING("becoming"),
        TWINS("twins"), EFFIGY("effigy"),
        CORRIDOR("corridor"), GLITCH_FLASH("glitch"),
        CHOIR("choir"), WATER_WATCHER("water_watcher"), COUNTDOWN("countdown"),
        SLEEPWALK("sleepwalk"), FOOTSTEPS_BEHIND("footsteps_behind"),
        SILHOUETTE("silhouette"), PUPPET_HOUSE("puppet_house"),
        OFFERING("offering"), NAME_CARVED("name_carved");

        public final String id;
        Type(String id) { this.id = id; }

        @Nullable
        public static Type byId(String id) {
            // Linear scan over all constants; an id that matches none gives null, so callers must
            // handle an unknown name.
            for (Type t : values()) if (t.id.equals(id)) return t;
            return null;
        }
    }

    /** Runs an event, returning a description (null if it could not happen). */
    @Nullable
    public static String run(Type type, ServerPlayer player, boolean force) {
        // Exhaustive switch over Type, so adding a constant without a case here fails to compile.
        // SHRINE and DROPS take no force flag. For most other scenes force lets a worse spot or a
        // built fallback be used instead of returning null, and several scenes ignore it.
        return switch (type) {
            case SHRINE -> shrine(player);
            case TORCHES -> torches(player, force);
            case FURNACE -> furnace(player, force);
            case DROPS -> drops(player);
            case HOUSE -> house(player, force);
            case LEAN -> lean(player, force);
            case CHASE -> chase(player, force);
            case STALK -> stalk(player, force);
            case MIRROR -> mirror(player, force);
            case KNOCKING -> knocking(player, force);
            case GRAVE -> grave(player, force);
            case BUILDER -> builder(player, force);
            case BECOMING -> becoming(player, force);
            case TWINS -> twins(player, force);
            case EFFIGY -> effigy(player, force);
            case CORRIDOR -> corridor(player, force);
            case GLITCH_FLASH -> glitchFlash(player, force);
            case CHOIR -> choir(player, force);
            case WATER_WATCHER -> waterWatcher(player, force);
            case COUNTDOWN -> countdown(player, force);
            case SLEEPWALK -> sleepwalk(player, force);
            case FOOTSTEPS_BEHIND -> footstepsBehind(player, force);
            case SILHOUETTE -> silhouette(player, force);
            case PUPPET_HOUSE -> puppetHouse(player, force);
            case OFFERING -> offering(player, force);
            case NAME_CARVED -> nameCarved(player, force);
        };
    }

    /** Never two stand-ins at once (pedestal ones and ones already vanishing are left alone). */
    private static void banishExisting(ServerLevel level, ServerPlayer player) {
        // Searches the player's box grown by 128 blocks on every side, so only figures near this
        // player are affected and those elsewhere keep running.
        AABB box = player.m_20191_().m_82400_(128);
        for (FakePlayerEntity e : level.m_45976_(FakePlayerEntity.class, box)) {
            // PEDESTAL figures belong to shrines and stay. VANISH ones are already leaving, so
            // vanish is not called on them a second time.
            if (e.getMode() != FakePlayerEntity.Mode.PEDESTAL && e.getMode() != FakePlayerEntity.Mode.VANISH) e.vanish(false);
        }
    }

    // ----- chase / stalk ---------------------------------------------------

    @Nullable
    public static String chase(ServerPlayer player, boolean force) {
        // Puts a LURK figure just behind the player, out of view. It makes up to 40 tries at 4.5
        // to 8.5 blocks along the reversed look direction, turned by up to 0.6 radians either way.
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        // The direction comes from yaw alone with pitch 0, then is scaled by -1, so it points
        // behind the player on the horizontal plane.
        Vec3 behind = Vec3.m_82498_(0, player.m_146908_()).m_82490_(-1);
        for (int attempt = 0; attempt < 40; attempt++) {
            double d = 4.5 + r.m_188500_() * 4.0;
            double spread = (r.m_188500_() - 0.5) * 1.2;
            Vec3 dir = behind.m_82524_((float) spread);
            BlockPos p = WorldUtil.findStandable(level,
                    (int) Math.floor(player.m_20185_() + dir.f_82479_ * d), player.m_146904_(),
                    (int) Math.floor(player.m_20189_() + dir.f_82481_ * d), 4);
            if (p == null) continue;
            Vec3 at = Vec3.m_82539_(p);
            // A spot whose point 1 block above the feet falls inside the 0.35 view cone would be
            // seen appearing, so it is skipped.
            if (WorldUtil.inViewCone(player, at.m_82520_(0, 1, 0), 0.35)) continue;
            // A clear line from the eyes to head height is required only for tries 0 to 29. Tries
            // 30 to 39 accept a spot behind a wall rather than fail.
            if (!WorldUtil.clearLine(level, player.m_146892_(), at.m_82520_(0, 1.6, 0), player)
                    && attempt < 30) continue;
            // Banishing happens only once a spot is found, so a failed attempt leaves an existing
            // figure in place.
            banishExisting(level, player);
            FakePlayerEntity e = FakePlayerEntity.spawnEvent(level, player, at, FakePlayerEntity.Mode.LURK,
                    WorldUtil.yawTowards(at, player.m_20182_()));
            if (force) e.setAlwaysChase();
            return "It is standing right behind you.";
        }
        return null;
    }

    /**
     * Looks for a spot 18 to 34 blocks away in any direction that the player can see and that has
     * cover within 7 blocks (findHideSpot), so the STALK figure has somewhere to withdraw to. It
     * makes up to 160 tries.
     */
    @Nullable
    public static String stalk(ServerPlayer player, boolean force) {
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        Vec3 eye = player.m_146892_();
        Vec3 fallback = null;
        for (int attempt = 0; attempt < 160; attempt++) {
            double ang = r.m_188500_() * Math.PI * 2;
            double dist = 18.0 + r.m_188500_() * 16.0;
            int x = (int) Math.floor(player.m_20185_() + Math.cos(ang) * dist);
            int z = (int) Math.floor(player.m_20189_() + Math.sin(ang) * dist);
            BlockPos p = WorldUtil.findStandable(level, x, player.m_146904_(), z, 10);
            if (p == null) continue;
            Vec3 at = Vec3.m_82539_(p);
            // The eye-to-head line (1.5 up) must be clear; a hidden spot is not even kept as a
            // fallback.
            if (!WorldUtil.clearLine(level, eye, at.m_82520_(0, 1.5, 0), player)) continue;
            // A visible spot without cover is only remembered as the fallback, and the figure goes
            // there only when force is set and no better spot turned up.
            if (WorldUtil.findHideSpot(level, player, p, 7) == null) {
                if (fallback == null) fallback = at;
                continue;
            }
            // With cover available, a spot outside the 0.5 view cone wins at once. From try 120
            // on, a spot inside the cone is accepted too, so the last 40 tries can still succeed
            // instead of dropping to the fallback.
            if (!WorldUtil.inViewCone(player, at.m_82520_(0, 1, 0), 0.5) || attempt >= 120) {
                spawnStalker(level, player, at);
                // The distance is the square root of the squared distance, truncated: 20.9 blocks
                // prints as 20.
                return "It is watching you from " + (int) Math.sqrt(player.m_20238_(at))
                        + " blocks away.";
            }
            // The fallback keeps the first rejected spot; later rejects do not replace it.
            if (fallback == null) fallback = at;
        }
        if (fallback != null && force) {
            spawnStalker(level, player, fallback);
            return "It is watching you (no good cover nearby).";
        }
        return null;
    }

    /**
     * Shared by the found and forced paths so both clear other figures and turn the figure toward
     * the player in the same way.
     */
    private static void spawnStalker(ServerLevel level, ServerPlayer player, Vec3 at) {
        banishExisting(level, player);
        FakePlayerEntity.spawnEvent(level, player, at, FakePlayerEntity.Mode.STALK,
                WorldUtil.yawTowards(at, player.m_20182_()));
    }

    /**
     * Unlike stalk, the MIRROR figure is meant to be seen. It picks a spot 14 to 30 blocks ahead,
     * within 0.7 radians of the look, that has a clear eye line and lies inside the 0.5 view cone.
     * The first clear-line spot outside the cone is kept for the forced fallback, whose text says
     * it is out of sight.
     */
    @Nullable
    public static String mirror(ServerPlayer player, boolean force) {
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        Vec3 eye = player.m_146892_();
        Vec3 look = Vec3.m_82498_(0, player.m_146908_());
        Vec3 fallback = null;
        for (int attempt = 0; attempt < 200; attempt++) {
            double spread = (r.m_188500_() - 0.5) * 1.4;
            double dist = 14.0 + r.m_188500_() * 16.0;
            Vec3 dir = look.m_82524_((float) spread);
            BlockPos p = WorldUtil.findStandable(level,
                    (int) Math.floor(player.m_20185_() + dir.f_82479_ * dist), player.m_146904_(),
                    (int) Math.floor(player.m_20189_() + dir.f_82481_ * dist), 6);
            if (p == null) continue;
            Vec3 at = Vec3.m_82539_(p);
            if (!WorldUtil.clearLine(level, eye, at.m_82520_(0, 1.5, 0), player)) continue;
            if (WorldUtil.inViewCone(player, at.m_82520_(0, 1, 0), 0.5)) {
                banishExisting(level, player);
                FakePlayerEntity.spawnEvent(level, player, at, FakePlayerEntity.Mode.MIRROR,
                        WorldUtil.yawTowards(at, player.m_20182_()));
                return "Something wearing your face is standing "
                        + (int) Math.sqrt(player.m_20238_(at)) + " blocks away, watching.";
            }
            if (fallback == null) fallback = at;
        }
        if (fallback != null && force) {
            banishExisting(level, player);
            FakePlayerEntity.spawnEvent(level, player, fallback, FakePlayerEntity.Mode.MIRROR,
                    WorldUtil.yawTowards(fallback, player.m_20182_()));
            return "Something wearing your face is standing nearby, out of sight.";
        }
        return null;
    }

    /**
     * This is the same search as mirror but closer and narrower: 7 to 14 blocks, within 0.55
     * radians, search range 5 and view cone 0.6, with the BECOMING figure spawned facing the
     * player.
     */
    @Nullable
    public static String becoming(ServerPlayer player, boolean force) {
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        Vec3 eye = player.m_146892_();
        Vec3 look = Vec3.m_82498_(0, player.m_146908_());
        Vec3 fallback = null;
        for (int attempt = 0; attempt < 200; attempt++) {
            double spread = (r.m_188500_() - 0.5) * 1.1;
            double dist = 7.0 + r.m_188500_() * 7.0;
            Vec3 dir = look.m_82524_((float) spread);
            BlockPos p = WorldUtil.findStandable(level,
                    (int) Math.floor(player.m_20185_() + dir.f_82479_ * dist), player.m_146904_(),
                    (int) Math.floor(player.m_20189_() + dir.f_82481_ * dist), 5);
            if (p == null) continue;
            Vec3 at = Vec3.m_82539_(p);
            if (!WorldUtil.clearLine(level, eye, at.m_82520_(0, 1.5, 0), player)) continue;
            if (WorldUtil.inViewCone(player, at.m_82520_(0, 1, 0), 0.6)) {
                banishExisting(level, player);
                FakePlayerEntity.spawnEvent(level, player, at, FakePlayerEntity.Mode.BECOMING,
                        WorldUtil.yawTowards(at, player.m_20182_()));
                return "It is standing right in front of you, wearing your face for a moment"
                        + " at a time.";
            }
            if (fallback == null) fallback = at;
        }
        if (fallback != null && force) {
            banishExisting(level, player);
            FakePlayerEntity.spawnEvent(level, player, fallback, FakePlayerEntity.Mode.BECOMING,
                    WorldUtil.yawTowards(fallback, player.m_20182_()));
            return "It is standing nearby, wearing your face for a moment at a time.";
        }
        return null;
    }

    // ----- lean ------------------------------------------------------------
    // Something peeks at the player from around a nearby corner.

    @Nullable
    public static String lean(ServerPlayer player, boolean force) {
        // Samples up to 900 spots 6 to 18 blocks away in any direction and asks corner whether
        // something could peek from there. An unseen candidate, whose peek point lies outside the
        // view cone, ends the search at once; otherwise the first seen candidate is kept. With
        // force and no candidate, buildCover makes a wall to hide behind.
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        Vec3 eye = player.m_146892_();
        Candidate best = null;
        for (int attempt = 0; attempt < 900; attempt++) {
            double ang = r.m_188500_() * Math.PI * 2;
            double dist = 6.0 + r.m_188500_() * 12.0;
            BlockPos p = WorldUtil.findStandable(level,
                    (int) Math.floor(player.m_20185_() + Math.cos(ang) * dist), player.m_146904_(),
                    (int) Math.floor(player.m_20189_() + Math.sin(ang) * dist), 3);
            if (p == null) continue;
            Candidate cand = corner(level, player, eye, p);
            if (cand == null) continue;
            if (cand.unseen) { best = cand; break; }
            if (best == null) best = cand;
        }
        // buildCover changes the world, so it runs only on the forced path and only after the
        // random search found nothing.
        if (best == null && force) best = buildCover(level, player); // terrain with no corner nearby
        if (best == null) return null;
        // The figure stands near the block centre, shifted 0.19 toward the player (against the
        // wall) and 0.2 toward the open side. For example, toward north and side east give an
        // offset of +0.2 in x and -0.19 in z.
        Vec3 c = Vec3.m_82539_(best.pos)
                .m_82520_(best.toward.m_122429_() * 0.19, 0, best.toward.m_122431_() * 0.19)
                .m_82520_(best.side.m_122429_() * 0.2, 0, best.side.m_122431_() * 0.2);
        // Mirror the model when the open side lies to its left
        float yaw = best.toward.m_122435_();
        // The figure faces the player along the wall normal. right is that facing turned a quarter
        // turn, so a negative dot product of right with side means the open side lies opposite
        // right, and the model is flipped.
        Vec3 facing = Vec3.m_82498_(0, yaw);
        Vec3 right = new Vec3(-facing.f_82481_, 0, facing.f_82479_);
        boolean mirror = right.f_82479_ * best.side.m_122429_() + right.f_82481_ * best.side.m_122431_() < 0;
        banishExisting(level, player);
        FakePlayerEntity e = FakePlayerEntity.spawnEvent(level, player, c, FakePlayerEntity.Mode.LEAN, yaw);
        e.setMirrored(mirror);
        // Retreats back behind the corner, away from the open side
        e.setLeanRetreat(new Vec3(-best.side.m_122429_(), 0, -best.side.m_122431_()));
        return "It is peeking around a corner " + (int) Math.sqrt(player.m_20238_(c))
                + " blocks away.";
    }

    /**
     * Tests p as a peek spot. The figure's body must be hidden from the player's eyes (both the
     * 1.6 and the 0.9 lines blocked), and the block on the player's side of p must be solid two
     * high. One side of p must be open two high, with open head room one step further toward the
     * player. The peek point, 0.75 to that side and 0.2 toward the player at head height, must
     * then be visible. If any part fails the result is null.
     */
    @Nullable
    private static Candidate corner(ServerLevel level, ServerPlayer player, Vec3 eye, BlockPos p) {
        Vec3 c = Vec3.m_82539_(p);
        if (WorldUtil.clearLine(level, eye, c.m_82520_(0, 1.6, 0), player)
                || WorldUtil.clearLine(level, eye, c.m_82520_(0, 0.9, 0), player)) return null;
        // The nearest horizontal direction from p to the player; the wall check and both peek
        // offsets are taken along it.
        Direction toward = Direction.m_122366_(player.m_20185_() - c.f_82479_, 0, player.m_20189_() - c.f_82481_);
        BlockPos wall = p.m_121945_(toward);
        if (WorldUtil.isOpen(level, wall) || WorldUtil.isOpen(level, wall.m_7494_())) return null;
        // The clockwise side is tried before the counterclockwise one, so when both are open the
        // clockwise side is chosen.
        for (Direction s : new Direction[]{toward.m_122427_(), toward.m_122428_()}) {
            BlockPos q = p.m_121945_(s);
            if (!WorldUtil.isOpen(level, q) || !WorldUtil.isOpen(level, q.m_7494_())) continue;
            BlockPos past = q.m_121945_(toward);
            if (!WorldUtil.isOpen(level, past.m_7494_())) continue;
            Vec3 peek = Vec3.m_82539_(p)
                    .m_82520_(s.m_122429_() * 0.75 + toward.m_122429_() * 0.2, 1.6,
                            s.m_122431_() * 0.75 + toward.m_122431_() * 0.2);
            if (WorldUtil.clearLine(level, eye, peek, player))
                return new Candidate(p, s, toward, !WorldUtil.inViewCone(player, peek, 0.3));
        }
        return null;
    }

    /**
     * pos is where the figure stands, side the open direction it peeks toward, toward the
     * direction from pos to the player, and unseen whether the peek point lies outside the view
     * cone.
     */
    private record Candidate(BlockPos pos, Direction side, Direction toward, boolean unseen) {}

    /** Last resort for flat terrain: piles up a short wall ahead to hide behind. */
    @Nullable
    private static Candidate buildCover(ServerLevel level, ServerPlayer player) {
        // Tries 20 ground spots ahead of the player, 9 to 14.7 blocks out (9 plus 0.3 per try),
        // cycling through turns of -0.5, -0.25, 0, 0.25 and 0.5 radians by try % 5. Try 7, for
        // example, is 11.1 blocks out and not turned. The wall goes on the found spot, and the
        // figure hides on the block beyond it.
        Vec3 look = Vec3.m_82498_(0, player.m_146908_());
        // away is the axis direction nearest the look, pointing away from the player, so the
        // hiding block ends up on the far side of the wall.
        Direction away = Direction.m_122366_(look.f_82479_, 0, look.f_82481_);
        for (int attempt = 0; attempt < 20; attempt++) {
            double dist = 9.0 + attempt * 0.3;
            Vec3 w = player.m_20182_().m_82549_(
                    look.m_82524_((float) ((attempt % 5 - 2) * 0.25)).m_82490_(dist));
            BlockPos wall = WorldUtil.findStandable(level, (int) Math.floor(w.f_82479_),
                    player.m_146904_(), (int) Math.floor(w.f_82481_), 4);
            if (wall == null) continue;
            BlockPos hide = wall.m_121945_(away);
            if (!WorldUtil.isStandable(level, hide)) continue;
            Direction side = away.m_122427_();
            // The clockwise side of the hiding block must be open two high, or the figure would
            // have nothing to peek around.
            if (!WorldUtil.isOpen(level, hide.m_121945_(side))
                    || !WorldUtil.isOpen(level, hide.m_121945_(side).m_7494_())) continue;
            // Three blocks stacked from the ground spot up, set with flag 3 so that neighbours and
            // clients are updated.
            for (int y = 0; y < 3; y++)
                level.m_7731_(wall.m_6630_(y), Blocks.f_50009_.m_49966_(), 3);
            // toward is the reverse of away, which points back at the player. unseen is false
            // because the spot was never checked against the view cone.
            return new Candidate(hide, side, away.m_122424_(), false);
        }
        return null;
    }

    // ----- torches ---------------------------------------------------------

    /** A cave-interior spot near the player, preferring one out of sight. */
    @Nullable
    private static BlockPos findCaveSpot(ServerLevel level, ServerPlayer player, int minDist,
                                         int maxDist, boolean preferUnseen) {
        // Makes up to 900 tries at distances from minDist to maxDist, starting each search from 16
        // below to 8 above the player's feet (nextInt(25) - 16). Each search uses range 5 and is
        // filtered by WorldUtil.isCaveSpot.
        RandomSource r = player.m_217043_();
        BlockPos seen = null;
        for (int attempt = 0; attempt < 900; attempt++) {
            double ang = r.m_188500_() * Math.PI * 2;
            double dist = minDist + r.m_188500_() * (maxDist - minDist);
            int y = player.m_146904_() + r.m_188503_(25) - 16;
            BlockPos p = WorldUtil.findStandable(level,
                    (int) Math.floor(player.m_20185_() + Math.cos(ang) * dist), y,
                    (int) Math.floor(player.m_20189_() + Math.sin(ang) * dist), 5);
            if (p == null || !WorldUtil.isCaveSpot(level, p)) continue;
            // Returns at once when unseen spots are not wanted, when the spot is outside the 0.45
            // view cone, or when the eye line to its centre is blocked. Otherwise the first seen
            // spot is kept and returned only if all tries fail; null means no cave spot was found
            // at all.
            if (!preferUnseen || !WorldUtil.inViewCone(player, Vec3.m_82512_(p), 0.45)
                    || !WorldUtil.clearLine(level, player.m_146892_(),
                    Vec3.m_82512_(p), player)) return p;
            if (seen == null) seen = p;
        }
        return seen;
    }

    @Nullable
    public static String torches(ServerPlayer player, boolean force) {
        // Lays a trail of torches through a cave, starting from a spot 8 to 28 blocks away. With
        // force and no cave, it uses surface ground 8 to 16 blocks away instead. The spot is only
        // the start; longestWalk picks the route.
        ServerLevel level = player.m_284548_();
        BlockPos start = findCaveSpot(level, player, 8, 28, true);
        boolean surface = false;
        if (start == null) {
            if (!force) return null;
            start = surfaceSpot(level, player, 8, 16, true);
            surface = true;
            if (start == null) return null;
        }
        // The walkable network to lay out: the cave, or on the surface any standable ground.
        Predicate<BlockPos> walkable = surface
                ? p -> WorldUtil.isStandable(level, p) : p -> WorldUtil.isCaveSpot(level, p);
        // The walk is capped at 48 steps and 500 discovered blocks and scored away from the
        // player's block, so the trail tends to lead away from them.
        List<BlockPos> path = longestWalk(level, start, walkable, 48, 500, player.m_20183_());
        List<BlockPos> torches = new ArrayList<>();
        // Every fourth path block gets a torch: a 49-block path (the start plus 48 steps) gives
        // indices 0, 4, ..., 48, which is 13 torches.
        for (int i = 0; i < path.size(); i += 4) torches.add(path.get(i));
        // An 8-block path gives only indices 0 and 4, two torches, which is too short without
        // force. With force, even a single torch is placed.
        if (torches.size() < 3 && !force) return null;

        for (int i = 0; i < torches.size(); i++) {
            BlockPos at = torches.get(i);
            boolean last = i == torches.size() - 1; // the last torch is a different kind
            // One torch every 14 ticks from tick 30. at and last are fresh locals on each pass, so
            // each callback keeps its own torch even though i moves on.
            EventDirector.schedule(level, 30 + i * 14, () -> placeTorch(level, at, last));
        }
        // The whisper comes 30 ticks after the last torch: with 13 torches the last goes down at
        // tick 198 and the whisper plays at 242.
        EventDirector.schedule(level, 60 + torches.size() * 14,
                () -> whisper(player, ModRegistry.VOICE_TORCHES.get()));
        return "Torches are being placed " + (surface ? "nearby (no cave found)" : "in a cave")
                + ", starting " + (int) Math.sqrt(start.m_123331_(player.m_20183_()))
                + " blocks away (" + torches.size() + " torches).";
    }

    /**
     * Places one torch for a trail block. It prefers a wall mount at head height on the first
     * horizontal side whose face toward the head block is sturdy. Otherwise it puts a standing
     * torch at the feet if that block can be replaced and has solid floor below. If neither fits,
     * nothing is placed and no sound plays, so a trail can have gaps.
     */
    private static void placeTorch(ServerLevel level, BlockPos feet, boolean last) {
        BlockPos head = feet.m_7494_();
        // Prefer a wall spot; fall back to floor.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos wall = head.m_121945_(d);
            // The head block must be air for any wall mount, so an occupied head block fails all
            // four directions and leaves only the floor case.
            if (level.m_8055_(head).m_60795_()
                    && level.m_8055_(wall).m_60783_(level, wall, d.m_122424_())) {
                // The wall torch faces away from its wall (d reversed). last selects a different
                // torch kind for the final torch, with its matching floor variant below.
                BlockState ts = (last ? Blocks.f_50123_ : Blocks.f_50082_)
                        .m_49966_()
                        .m_61124_(WallTorchBlock.f_58119_, d.m_122424_());
                level.m_7731_(head, ts, 3);
                level.m_5594_(null, head, SoundEvents.f_12635_, SoundSource.BLOCKS, 0.9f, 0.9f);
                return;
            }
        }
        if (level.m_8055_(feet).m_247087_() && WorldUtil.isSolidFloor(level, feet.m_7495_())) {
            level.m_7731_(feet, last ? Blocks.f_50174_.m_49966_()
                    : Blocks.f_50081_.m_49966_(), 3);
            level.m_5594_(null, feet, SoundEvents.f_12635_, SoundSource.BLOCKS, 0.9f, 0.9f);
        }
    }

    /**
     * The path to the best-scoring position within a BFS region, scored by distance-from-start
     * plus half the distance from the player.
     */
    private static List<BlockPos> longestWalk(ServerLevel level, BlockPos start,
                                              Predicate<BlockPos> ok, int maxSteps,
                                              int maxNodes, BlockPos player) {
        // parent serves both as the visited set and as the search tree used to rebuild the path.
        // The start is its own parent, which is where the rebuild loop stops.
        Map<BlockPos, BlockPos> parent = new HashMap<>();
        Map<BlockPos, Integer> depth = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        parent.put(start, start);
        depth.put(start, 0);
        queue.add(start);
        BlockPos far = start;
        double farScore = 0;
        // maxNodes caps how many blocks are ever discovered, not how many are expanded, so the
        // search can end with blocks still queued.
        while (!queue.isEmpty() && parent.size() < maxNodes) {
            BlockPos cur = queue.poll();
            int d = depth.get(cur);
            // The score is BFS depth plus half the straight distance from the player. For example,
            // depth 10 at 8 blocks scores 14 and beats depth 12 at 2 blocks, which scores 13.
            double score = d + Math.sqrt(cur.m_123331_(player)) * 0.5;
            // The comparison is strictly greater, so on equal scores the block reached first keeps
            // the place.
            if (score > farScore) { farScore = score; far = cur; }
            // Blocks at maxSteps are scored but not expanded, which limits the path to maxSteps +
            // 1 blocks.
            if (d >= maxSteps) continue;
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                // Tries one step down, then level, then up, and keeps only the first walkable one
                // per neighbouring column, so the walk prefers going down over climbing.
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos n = cur.m_121945_(dir).m_6630_(dy);
                    if (parent.containsKey(n) || !ok.test(n)) continue;
                    parent.put(n, cur);
                    depth.put(n, d + 1);
                    queue.add(n);
                    break; // one height per column
                }
            }
        }
        // Follows parent links from the best block back to the start, inserting at the front so
        // the list runs from the start onward; it holds at least the start.
        List<BlockPos> path = new ArrayList<>();
        BlockPos p = far;
        while (true) {
            path.add(0, p);
            if (p.equals(start)) break;
            p = parent.get(p);
        }
        return path;
    }

    // ----- furnace ---------------------------------------------------------

    private static final Item[][] FOODS = {
            {Items.f_42579_, Items.f_42580_}, {Items.f_42485_, Items.f_42486_},
            {Items.f_42581_, Items.f_42582_}, {Items.f_42658_, Items.f_42659_},
            {Items.f_42526_, Items.f_42530_}, {Items.f_42620_, Items.f_42674_},
            {Items.f_42697_, Items.f_42698_}, {Items.f_42527_, Items.f_42531_}
    };

    /**
     * Places a furnace facing the player at a cave spot 6 to 22 blocks away, or with force on the
     * surface 6 to 12 blocks away. It fills the furnace as if a meal were cooking and puts props
     * beside it where the floor allows. A voice line follows 60 ticks later.
     */
    @Nullable
    public static String furnace(ServerPlayer player, boolean force) {
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        BlockPos at = findCaveSpot(level, player, 6, 22, true);
        boolean surface = false;
        if (at == null) {
            if (!force) return null;
            at = surfaceSpot(level, player, 6, 12, true);
            surface = true;
            if (at == null) return null;
        }
        Direction face = Direction.m_122366_(player.m_20185_() - at.m_123341_(), 0,
                player.m_20189_() - at.m_123343_());
        // Flag 3 updates neighbours and clients. The block entity is then read back so it can be
        // filled.
        level.m_7731_(at, Blocks.f_50094_.m_49966_().m_61124_(FurnaceBlock.f_48683_, face), 3);

        BlockEntity be = level.m_7702_(at);
        // One FOODS pair serves the whole furnace. Its first item goes into slot 0, the input, and
        // names the dish in the message; its second goes into slot 2, the output.
        Item[] food = FOODS[r.m_188503_(FOODS.length)];
        if (be instanceof AbstractFurnaceBlockEntity furnace) {
            // The amounts are 4 to 12 input, 2 to 6 of one of two fuels in slot 1, and 1 to 4
            // output. The entity is then marked changed so the new contents are saved.
            furnace.m_6836_(0, new ItemStack(food[0], 4 + r.m_188503_(9)));
            furnace.m_6836_(1, new ItemStack(r.m_188499_() ? Items.f_42413_ : Items.f_42414_,
                    2 + r.m_188503_(5)));
            furnace.m_6836_(2, new ItemStack(food[1], 1 + r.m_188503_(4)));
            furnace.m_6596_();
        }
        // Props on either side of the furnace where there is room
        BlockPos left = at.m_121945_(face.m_122428_());
        // The counterclockwise side of the facing gets one block kind and the clockwise side
        // another. A side that is blocked or lacks solid floor stays empty.
        if (WorldUtil.isOpen(level, left) && WorldUtil.isSolidFloor(level, left.m_7495_()))
            level.m_7731_(left, Blocks.f_50091_.m_49966_(), 3);
        BlockPos right = at.m_121945_(face.m_122427_());
        if (WorldUtil.isOpen(level, right) && WorldUtil.isSolidFloor(level, right.m_7495_()))
            level.m_7731_(right, Blocks.f_50081_.m_49966_(), 3);
        level.m_5594_(null, at, SoundEvents.f_11907_, SoundSource.BLOCKS, 1f, 1f);
        EventDirector.schedule(level, 60, () -> whisper(player, ModRegistry.VOICE_DINNER.get()));
        // The dish is the lowercased display name of the input item, and the position is printed
        // in short coordinate form.
        return "A furnace is cooking " + new ItemStack(food[0]).m_41786_().getString().toLowerCase()
                + (surface ? " nearby (no cave found)" : " in a cave") + " at " + at.m_123344_() + ".";
    }

    /** Any standable spot outdoors, nearby: the fallback scene for open terrain. */
    @Nullable
    private static BlockPos surfaceSpot(ServerLevel level, ServerPlayer player, int minDist,
                                        int maxDist, boolean preferUnseen) {
        // Works like findCaveSpot, but at the player's feet height with range 6 and 200 tries, and
        // it checks only the view cone, not the eye line. A spot inside the cone therefore counts
        // as seen even when terrain hides it.
        RandomSource r = player.m_217043_();
        BlockPos seen = null;
        for (int attempt = 0; attempt < 200; attempt++) {
            double ang = r.m_188500_() * Math.PI * 2;
            double dist = minDist + r.m_188500_() * (maxDist - minDist);
            BlockPos p = WorldUtil.findStandable(level,
                    (int) Math.floor(player.m_20185_() + Math.cos(ang) * dist), player.m_146904_(),
                    (int) Math.floor(player.m_20189_() + Math.sin(ang) * dist), 6);
            if (p == null) continue;
            if (!preferUnseen || !WorldUtil.inViewCone(player, Vec3.m_82512_(p), 0.45)) return p;
            if (seen == null) seen = p;
        }
        return seen;
    }

    // ----- drops -----------------------------------------------------------

    private static final Item[] DROPS = {
            Items.f_42583_, Items.f_42500_, Items.f_42412_, Items.f_42401_, Items.f_42403_,
            Items.f_42591_, Items.f_42583_, Items.f_42500_
    };
    /**
     * One of these sounds is picked for each staged kill.
     */
    private static final SoundEvent[] DEATHS = {
            SoundEvents.f_12603_, SoundEvents.f_12424_, SoundEvents.f_12433_,
            SoundEvents.f_11835_
    };

    /**
     * Stages a fight the player only hears: 2 to 4 kills at a surface spot 6 to 13 blocks away,
     * then loot, experience and a voice line. There is no force parameter, so the scene fails
     * whenever surfaceSpot finds nothing.
     */
    @Nullable
    public static String drops(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        BlockPos at = surfaceSpot(level, player, 6, 13, true);
        if (at == null) return null;
        Vec3 c = Vec3.m_82539_(at);
        int kills = 2 + r.m_188503_(3);
        for (int k = 0; k < kills; k++) {
            SoundEvent death = DEATHS[r.m_188503_(DEATHS.length)];
            // Kill k sounds at 10 + 12k ticks, so three kills sound at ticks 10, 22 and 34.
            int delay = 10 + k * 12;
            // Each kill plays the shared sound and then its own death sound, at a pitch drawn
            // between 0.9 and 1.1 when the callback runs.
            EventDirector.schedule(level, delay, () -> {
                level.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, SoundEvents.f_12316_,
                        SoundSource.HOSTILE, 1f, 1f);
                level.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, death, SoundSource.HOSTILE,
                        1f, 0.9f + r.m_188501_() * 0.2f);
            });
        }
        // The loot lands just after the last death.
        EventDirector.schedule(level, 12 + kills * 12, () -> {
            // The loot lands at 12 + 12 * kills ticks: 48 for three kills, 14 ticks after the last
            // death at 34. It drops 4 to 8 stacks of 1 to 3 items each. The first two DROPS
            // entries appear again at the end of the array, so each of those items is twice as
            // likely as any other.
            int stacks = 4 + r.m_188503_(5);
            for (int i = 0; i < stacks; i++) {
                ItemStack stack = new ItemStack(DROPS[r.m_188503_(DROPS.length)], 1 + r.m_188503_(3));
                spawnItem(level, c, stack, r);
            }
            if (r.m_188503_(3) == 0) {
                ItemStack sword = new ItemStack(r.m_188499_() ? Items.f_42425_ : Items.f_42383_);
                // One time in three a worn weapon is added. Its damage is set to the maximum minus
                // 1 to 8, which leaves 1 to 8 durability.
                sword.m_41721_(sword.m_41776_() - 1 - r.m_188503_(8));
                spawnItem(level, c, sword, r);
            }
            for (int i = 0; i < 3 + r.m_188503_(4); i++) {
                // Each orb is worth 1 to 4 points and is scattered around the spot.
                level.m_7967_(new ExperienceOrb(level,
                        c.f_82479_ + r.m_188583_() * 0.5, c.f_82480_ + 0.3, c.f_82481_ + r.m_188583_() * 0.5,
                        1 + r.m_188503_(4)));
            }
        });
        // The whisper plays 38 ticks after the loot: at tick 86 for three kills.
        EventDirector.schedule(level, 50 + kills * 12,
                () -> whisper(player, ModRegistry.VOICE_DROPS.get()));
        return "Something killed " + kills + " mobs "
                + (int) Math.sqrt(player.m_20238_(c)) + " blocks away.";
    }

    /**
     * Places the stack near c with a Gaussian spread, gives it an upward kick of 0.18 to 0.28 and
     * a small random sideways drift, and sets a 10-tick pickup delay.
     */
    private static void spawnItem(ServerLevel level, Vec3 c, ItemStack stack, RandomSource r) {
        ItemEntity item = new ItemEntity(level,
                c.f_82479_ + r.m_188583_() * 0.6, c.f_82480_ + 0.4, c.f_82481_ + r.m_188583_() * 0.6, stack);
        item.m_20334_(r.m_188583_() * 0.06, 0.18 + r.m_188500_() * 0.1,
                r.m_188583_() * 0.06);
        item.m_32010_(10);
        level.m_7967_(item);
    }

    // ----- house -----------------------------------------------------------

    @Nullable
    public static String house(ServerPlayer player, boolean force) {
        // Builds a HouseBuilder house on flat ground with its front facing the player, preferably
        // out of their sight. A door sound follows at tick 20 and a voice line at tick 70. The
        // distance is 24 to 40 blocks, or 16 to 32 with force.
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        Vec3 look = Vec3.m_82498_(0, player.m_146908_());
        for (int attempt = 0; attempt < 120; attempt++) {
            double ang = r.m_188500_() * Math.PI * 2;
            double dist = (force ? 16 : 24) + r.m_188500_() * 16;
            Vec3 dir = new Vec3(Math.cos(ang), 0, Math.sin(ang));
            // For the first 80 tries, only directions away from where the player is looking.
            if (attempt < 80 && dir.m_82526_(look) > (force ? 0.2 : -0.2)) continue;
            int x = (int) Math.floor(player.m_20185_() + dir.f_82479_ * dist);
            int z = (int) Math.floor(player.m_20189_() + dir.f_82481_ * dist);
            BlockPos base = flatGround(level, x, z, player.m_146904_());
            if (base == null) continue;
            // front points from the footprint centre toward the player, snapped to the nearest
            // axis.
            Direction front = Direction.m_122366_(player.m_20185_() - x, 0, player.m_20189_() - z);
            HouseBuilder.build(BlockSetter.of(level), level, base, front, r, player.m_36316_().getName());
            // The door is taken to be three blocks out from the base along front, and the knock
            // sound plays there.
            BlockPos door = base.m_5484_(front, 3);
            EventDirector.schedule(level, 20, () -> level.m_5594_(null, door,
                    ModRegistry.DOOR.get(), SoundSource.BLOCKS, 2f, 0.9f));
            EventDirector.schedule(level, 70, () -> whisper(player, ModRegistry.VOICE_HOME.get()));
            return "A house appeared at " + base.m_123344_() + ".";
        }
        return null;
    }

    /** A flat, dry 9x9 footprint center near the given height, or null. */
    @Nullable
    private static BlockPos flatGround(ServerLevel level, int x, int z, int nearY) {
        // Samples 25 heightmap columns on a 5 by 5 grid two blocks apart, covering the 9x9 square
        // around x and z. If any column's top block holds fluid, the result is null at once. The
        // heights may differ by at most 3, and the lowest must be within 20 of nearY: tops from 64
        // to 67 pass, while 64 to 68 fail. The result sits at the lowest height.
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int dx = -4; dx <= 4; dx += 2) {
            for (int dz = -4; dz <= 4; dz += 2) {
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + dx, z + dz);
                BlockPos below = new BlockPos(x + dx, y - 1, z + dz);
                if (!level.m_8055_(below).m_60819_().m_76178_()) return null;
                min = Math.min(min, y);
                max = Math.max(max, y);
            }
        }
        if (max - min > 3) return null;
        if (Math.abs(min - nearY) > 20) return null;
        return new BlockPos(x, min, z);
    }

    /** Plays a voice line that only this player hears. */
    static void whisper(ServerPlayer player, SoundEvent line) {
        // Dead or disconnected players are skipped, since scheduled callbacks may fire after
        // either happens. The sound is sent to this player alone.
        if (!player.m_6084_() || player.m_9232_()) return;
        player.m_6330_(line, SoundSource.HOSTILE, 0.9f, 1f);
    }

    // ----- shrine ----------------------------------------------------------

    @Nullable
    public static String shrine(ServerPlayer player) {
        // Builds a shrine about 12 blocks ahead and puts a pedestal figure on it. Without
        // standable ground near that column, the heightmap top there is used instead, so this
        // method returns text on every path.
        ServerLevel level = player.m_284548_();
        Vec3 look = Vec3.m_82498_(0, player.m_146908_());
        int x = (int) Math.floor(player.m_20185_() + look.f_82479_ * 12.0);
        int z = (int) Math.floor(player.m_20189_() + look.f_82481_ * 12.0);
        BlockPos ground = WorldUtil.findStandable(level, x, player.m_146904_(), z, 12);
        if (ground == null) {
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            ground = new BlockPos(x, y, z);
        }
        // front is the reversed look snapped to an axis, so the shrine faces back toward the
        // player.
        Direction front = Direction.m_122366_(-look.f_82479_, 0, -look.f_82481_);
        BlockPos pedestal = ShrineBuilder.build(BlockSetter.of(level), level, ground, front, player.m_217043_(), true);
        // The figure is added directly rather than through spawnEvent, and banishExisting is not
        // called, so other figures stay.
        FakePlayerEntity e = FakePlayerEntity.createOnPedestal(level, pedestal, front.m_122435_());
        level.m_7967_(e);
        return "A shrine rose at " + ground.m_123344_() + ". Something is standing on the pedestal.";
    }

    // ----- builder (a double builds a house live) ----------------------------

    private static final Block[] BUILDER_PLANKS = {
            Blocks.f_50705_, Blocks.f_50741_, Blocks.f_50742_, Blocks.f_50745_};
    /**
     * This array is read with the same random index as BUILDER_PLANKS, BUILDER_DOORS and
     * BUILDER_STAIRS, so all four must keep the same length and order for the wood kinds to match.
     */
    private static final Block[] BUILDER_LOGS = {
            Blocks.f_49999_, Blocks.f_50000_, Blocks.f_50001_, Blocks.f_50004_};
    private static final Block[] BUILDER_DOORS = {
            Blocks.f_50154_, Blocks.f_50484_, Blocks.f_50485_, Blocks.f_50488_};
    private static final Block[] BUILDER_STAIRS = {
            Blocks.f_50086_, Blocks.f_50269_, Blocks.f_50270_, Blocks.f_50373_};

    /**
     * Shorthand that keeps builder's plan lists short.
     */
    private static FakePlayerEntity.Placement place(BlockPos pos, BlockState state) {
        return new FakePlayerEntity.Placement(pos, state);
    }

    /**
     * A double of the player builds a small 6x5 wooden house, one step of the plan at a time.
     */
    @Nullable
    public static String builder(ServerPlayer player, boolean force) {
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        Vec3 look = Vec3.m_82498_(0, player.m_146908_());

        // Spot: ~26-46 blocks away (not on top of you), on reasonably flat ground
        BlockPos ground = null;
        // The first 100 tries accept only directions with a dot product of at least 0.15 with the
        // look, so the house rises roughly in front of the player; the last 50 take any direction.
        for (int attempt = 0; attempt < 150; attempt++) {
            double ang = r.m_188500_() * Math.PI * 2;
            double dist = 26.0 + r.m_188500_() * 20.0;
            Vec3 dir = new Vec3(Math.cos(ang), 0, Math.sin(ang));
            if (attempt < 100 && dir.m_82526_(look) < 0.15) continue; // roughly ahead first
            int x = (int) Math.floor(player.m_20185_() + dir.f_82479_ * dist);
            int z = (int) Math.floor(player.m_20189_() + dir.f_82481_ * dist);
            BlockPos g = flatGround(level, x, z, player.m_146904_()); // 9x9 footprint
            if (g != null) { ground = g; break; }
        }
        if (ground == null) {
            if (!force) return null;
            // Last try: 20 blocks east of the player
            ground = flatGround(level, player.m_146903_() + 20, player.m_146907_(), player.m_146904_());
            if (ground == null) return null;
        }
        // The house's corner, two blocks in from the centre of the flat 9x9 footprint, so the
        // house stands inside it.
        BlockPos g = ground.m_7918_(-2, 0, -2);

        // A single index picks the wood kind for planks, logs, stairs and door alike.
        int wi = r.m_188503_(BUILDER_PLANKS.length);
        BlockState plank = BUILDER_PLANKS[wi].m_49966_();
        BlockState log = BUILDER_LOGS[wi].m_49966_();
        BlockState stair = BUILDER_STAIRS[wi].m_49966_();
        BlockState door = BUILDER_DOORS[wi].m_49966_()
                .m_61124_(DoorBlock.f_52728_, DoorHingeSide.LEFT)
                .m_61124_(DoorBlock.f_52727_, true); // hinged left, standing open
        BlockState cobble = Blocks.f_50652_.m_49966_();

        // Clear the space above the footprint first
        for (int lx = -2; lx <= 7; lx++)
            for (int lz = -2; lz <= 6; lz++)
                for (int ly = 0; ly <= 6; ly++) {
                    BlockPos p = g.m_7918_(lx, ly, lz);
                    // Covers local x -2 to 7, z -2 to 6 and heights 0 to 6, which is the house,
                    // its roof overhang and a margin. Only non-air blocks are touched. Flag 2
                    // sends the change to clients without neighbour updates.
                    if (!level.m_8055_(p).m_60795_())
                        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 2);
                }

        // Each BuildStep pairs a stand position for the figure with the blocks it places from
        // there. The plan lists floor, then walls, door, roof and furniture in that order.
        List<FakePlayerEntity.BuildStep> plan = new ArrayList<>();
        // Cobblestone floor in 3 strips: front row, back row, then the middle
        List<FakePlayerEntity.Placement> floorFront = new ArrayList<>();
        List<FakePlayerEntity.Placement> floorBack = new ArrayList<>();
        List<FakePlayerEntity.Placement> floorMid = new ArrayList<>();
        // The floor lies one block below g's level, under both the walls and the interior.
        for (int lx = 0; lx <= 5; lx++) floorFront.add(place(g.m_7918_(lx, -1, 0), cobble));
        for (int lx = 0; lx <= 5; lx++) floorBack.add(place(g.m_7918_(lx, -1, 4), cobble));
        for (int lx = 0; lx <= 5; lx++)
            for (int lz = 1; lz <= 3; lz++) floorMid.add(place(g.m_7918_(lx, -1, lz), cobble));
        // The front and back rows are placed from one block outside the walls (z -1 and z 5), and
        // the middle from the centre.
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(2, 0, -1), floorFront));
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(2, 0, 5), floorBack));
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(2, 0, 2), floorMid));
        // South wall with the door gap, north, west, east: logs on the corners
        List<FakePlayerEntity.Placement> wallSouth = new ArrayList<>();
        // The z 0 wall leaves x 2 at heights 0 and 1 open for the door, so it holds 18 - 2 = 16
        // blocks. Columns x 0 and 5 use logs as corner posts.
        for (int lx = 0; lx <= 5; lx++)
            for (int ly = 0; ly <= 2; ly++) {
                if (lx == 2 && ly < 2) continue; // door gap
                wallSouth.add(place(g.m_7918_(lx, ly, 0),
                        lx == 0 || lx == 5 ? log : plank));
            }
        List<FakePlayerEntity.Placement> wallNorth = new ArrayList<>();
        for (int lx = 0; lx <= 5; lx++)
            for (int ly = 0; ly <= 2; ly++)
                wallNorth.add(place(g.m_7918_(lx, ly, 4),
                        lx == 0 || lx == 5 ? log : plank));
        List<FakePlayerEntity.Placement> wallWest = new ArrayList<>();
        // The side walls cover only z 1 to 3, because the corner columns already belong to the z 0
        // and z 4 walls.
        for (int lz = 1; lz <= 3; lz++)
            for (int ly = 0; ly <= 2; ly++) wallWest.add(place(g.m_7918_(0, ly, lz), plank));
        List<FakePlayerEntity.Placement> wallEast = new ArrayList<>();
        for (int lz = 1; lz <= 3; lz++)
            for (int ly = 0; ly <= 2; ly++) wallEast.add(place(g.m_7918_(5, ly, lz), plank));
        // Each wall is placed from one block beyond its outer face.
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(2, 0, -1), wallSouth));
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(2, 0, 5), wallNorth));
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(-1, 0, 2), wallWest));
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(6, 0, 2), wallEast));
        // The door, hung in the gap
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(2, 0, -1), List.of(
                place(g.m_7918_(2, 0, 0),
                        door.m_61124_(DoorBlock.f_52726_, Direction.SOUTH)
                                .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER)),
                place(g.m_7918_(2, 1, 0),
                        door.m_61124_(DoorBlock.f_52726_, Direction.SOUTH)
                                .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER)))));
        // Roof: two slopes of stairs, then the ridge that closes it
        List<FakePlayerEntity.Placement> roofSouth = new ArrayList<>();
        // Each slope has two rows of stairs running from x -1 to 6, one block past both gable
        // ends: the lower row at height 3 one block outside the wall, the upper at height 4
        // directly above it. The ridge at height 5 then covers z 1 to 3.
        for (int lx = -1; lx <= 6; lx++) {
            roofSouth.add(place(g.m_7918_(lx, 3, -1),
                    stair.m_61124_(StairBlock.f_56841_, Direction.SOUTH)));
            roofSouth.add(place(g.m_7918_(lx, 4, 0),
                    stair.m_61124_(StairBlock.f_56841_, Direction.SOUTH)));
        }
        List<FakePlayerEntity.Placement> roofNorth = new ArrayList<>();
        for (int lx = -1; lx <= 6; lx++) {
            roofNorth.add(place(g.m_7918_(lx, 3, 5),
                    stair.m_61124_(StairBlock.f_56841_, Direction.NORTH)));
            roofNorth.add(place(g.m_7918_(lx, 4, 4),
                    stair.m_61124_(StairBlock.f_56841_, Direction.NORTH)));
        }
        List<FakePlayerEntity.Placement> roofRidge = new ArrayList<>();
        for (int lx = -1; lx <= 6; lx++)
            for (int lz = 1; lz <= 3; lz++) roofRidge.add(place(g.m_7918_(lx, 5, lz), plank));
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(2, 0, -2), roofSouth));
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(2, 0, 6), roofNorth));
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(2, 0, 2), roofRidge));
        // Furnish the inside
        BlockState bed = (r.m_188503_(3) == 0 ? Blocks.f_50028_ : Blocks.f_50066_)
                .m_49966_().m_61124_(BedBlock.f_54117_, Direction.SOUTH);
        // The bed's foot at (1,0,1) and head at (1,0,2) share one facing so the halves join. One
        // bed in three uses the other colour.
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(1, 0, 1), List.of(
                place(g.m_7918_(1, 0, 1), bed.m_61124_(BedBlock.f_49440_, BedPart.FOOT)),
                place(g.m_7918_(1, 0, 2), bed.m_61124_(BedBlock.f_49440_, BedPart.HEAD)),
                place(g.m_7918_(4, 0, 1), Blocks.f_50091_.m_49966_()))));
        // Furnace and chest go in the two back corners, both facing the same way as the bed.
        plan.add(new FakePlayerEntity.BuildStep(g.m_7918_(3, 0, 3), List.of(
                place(g.m_7918_(4, 0, 3),
                        Blocks.f_50094_.m_49966_().m_61124_(FurnaceBlock.f_48683_, Direction.SOUTH)),
                place(g.m_7918_(1, 0, 3),
                        Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH)))));

        // The figure starts at the first step's stand position, outside the front floor row,
        // facing the centre of the corner block g.
        banishExisting(level, player);
        BlockPos start = plan.get(0).standPos();
        float yaw = WorldUtil.yawTowards(Vec3.m_82539_(start), Vec3.m_82512_(g));
        // The figure receives the whole plan. This method itself only clears the space, so no
        // house block exists yet when it returns.
        FakePlayerEntity e = FakePlayerEntity.spawnEvent(level, player, Vec3.m_82539_(start), FakePlayerEntity.Mode.BUILDER, yaw);
        e.setBuildPlan(plan);
        return "Someone who looks just like you is building a house "
                + (int) Math.sqrt(player.m_20238_(Vec3.m_82512_(g))) + " blocks away.";
    }

    // ----- knocking --------------------------------------------------------

    @Nullable
    public static String knocking(ServerPlayer player, boolean force) {
        // Plays knocks on solid blocks next to open space within 6 blocks of the player, as if
        // someone were testing the walls. Up to 300 samples collect at most 6 such blocks.
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        BlockPos base = player.m_20183_();
        // Gather solid blocks that face an open spot: walls/doors near the player
        List<BlockPos> walls = new ArrayList<>();
        for (int i = 0; i < 300 && walls.size() < 6; i++) {
            int dx = r.m_188503_(13) - 6, dy = r.m_188503_(3) - 1, dz = r.m_188503_(13) - 6;
            // Skips the 3x3 columns around the player (dx² + dz² below 4), so no knock comes from
            // right beside their feet.
            if (dx * dx + dz * dz < 4) continue;
            BlockPos p = base.m_7918_(dx, dy, dz);
            // A candidate must be blocked itself and have at least one open horizontal neighbour,
            // so the knock comes from an exposed face.
            if (WorldUtil.isOpen(level, p)) continue;
            boolean hasOpenNeighbor = false;
            for (Direction d : Direction.Plane.HORIZONTAL) {
                if (WorldUtil.isOpen(level, p.m_121945_(d))) { hasOpenNeighbor = true; break; }
            }
            if (hasOpenNeighbor) walls.add(p);
        }
        if (walls.isEmpty()) {
            if (!force) return null;
            // With force and no wall found, the block 2 east of the player is used, whatever it
            // is.
            walls.add(base.m_7918_(2, 0, 0));
        }
        // There are 3 to 6 knocks, and the same wall may be picked more than once.
        int knocks = 3 + r.m_188503_(4);
        for (int i = 0; i < knocks; i++) {
            BlockPos p = walls.get(r.m_188503_(walls.size()));
            // The gap of 12 to 27 is drawn per knock and multiplied by i, so timing is uneven and
            // can even reverse order: knock 1 with 27 sounds at 35, knock 2 with 12 at 32.
            int delay = 8 + i * (12 + r.m_188503_(16));
            EventDirector.schedule(level, delay, () ->
                    level.m_5594_(null, p, ModRegistry.DOOR.get(),
                            SoundSource.BLOCKS, 1.4f, 0.6f + r.m_188501_() * 0.3f));
        }
        // The whisper always comes after the latest possible knock: with 6 knocks the last one is
        // at most at tick 143, and the whisper plays at 150.
        EventDirector.schedule(level, 30 + knocks * 20,
                () -> whisper(player, ModRegistry.VOICE_AMBIENT.get()));
        return "Something is testing the walls nearby.";
    }

    // ----- grave -----------------------------------------------------------

    private static final String[][] EPITAPHS = {
            {"here lies", "who never", "made it home"},
            {"i tried to", "warn you", "run"},
            {"you will", "not be", "missed"},
            {"we look", "the same", "now"}
    };

    @Nullable
    public static String grave(ServerPlayer player, boolean force) {
        // Builds a grave on surface ground 7 to 16 blocks away, unseen if possible and in view
        // only with force. It has a mound, a cross behind it, a sign in front facing the player
        // with their name in red, a few plants, and a sound 30 ticks later.
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        BlockPos spot = surfaceSpot(level, player, 7, 16, true);
        if (spot == null) {
            if (!force) return null;
            spot = surfaceSpot(level, player, 7, 16, false);
            if (spot == null) return null;
        }
        BlockPos mound = spot;
        level.m_7731_(mound, Blocks.f_50546_.m_49966_(), 3);
        // A neighbour gets the mound block if it is standable or holds no fluid, so a neighbour
        // with fluid is replaced only when it is standable.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos n = mound.m_121945_(d);
            if (WorldUtil.isStandable(level, n) || level.m_8055_(n).m_60819_().m_76178_())
                level.m_7731_(n, Blocks.f_50546_.m_49966_(), 3);
        }
        Direction face = Direction.m_122366_(player.m_20185_() - mound.m_123341_(), 0,
                player.m_20189_() - mound.m_123343_());
        // The cross stands on the far side of the mound from the player, two blocks high with arms
        // to both sides at the top, all of one block kind.
        BlockPos crossBase = mound.m_121945_(face.m_122424_());
        level.m_7731_(crossBase, Blocks.f_50132_.m_49966_(), 3);
        level.m_7731_(crossBase.m_7494_(), Blocks.f_50132_.m_49966_(), 3);
        for (Direction s : new Direction[]{face.m_122427_(), face.m_122428_()})
            level.m_7731_(crossBase.m_7494_().m_121945_(s), Blocks.f_50132_.m_49966_(), 3);
        BlockPos signPos = mound.m_121945_(face);
        // The standing sign rotation counts 16 steps of 22.5 degrees. A face with yaw 270 gives
        // 270 / 22.5 = 12, and floorMod keeps the result in 0 to 15.
        level.m_7731_(signPos, Blocks.f_50095_.m_49966_()
                .m_61124_(StandingSignBlock.f_56987_, Math.floorMod(Math.round(face.m_122435_() / 22.5f), 16)), 3);
        if (level.m_7702_(signPos) instanceof SignBlockEntity sign) {
            String[] lines = EPITAPHS[r.m_188503_(EPITAPHS.length)];
            SignText text = sign.m_277142_();
            text = text.m_276913_(0, Component.m_237113_(player.m_36316_().getName()))
                    .m_276901_(DyeColor.RED);
            for (int i = 0; i < lines.length && i < 3; i++)
                text = text.m_276913_(i + 1, Component.m_237113_(lines[i]));
            sign.m_276956_(text, true);
            sign.m_6596_();
        }
        // A few plants scattered on the mound
        for (int i = 0; i < 4; i++) {
            // Four tries in the 5x5 area one block above the mound. A plant goes only on air
            // directly over a mound block, so fewer than four may appear.
            int lx = r.m_188503_(5) - 2, lz = r.m_188503_(5) - 2;
            BlockPos p = mound.m_7918_(lx, 1, lz);
            if (level.m_8055_(p).m_60795_()
                    && level.m_8055_(p.m_7495_()).m_60713_(Blocks.f_50546_))
                level.m_7731_(p, (r.m_188503_(2) == 0 ? Blocks.f_50070_ : Blocks.f_50036_)
                        .m_49966_(), 3);
        }
        EventDirector.schedule(level, 30, () -> level.m_5594_(null, mound,
                SoundEvents.f_11996_, SoundSource.BLOCKS, 1f, 0.6f));
        return "A fresh grave appeared "
                + (int) Math.sqrt(player.m_20238_(Vec3.m_82512_(mound)))
                + " blocks away, with your name on it.";
    }

    // ----- corridor (a walled maze built around the player) -------------------

    private static final Block CORRIDOR_WALL = Blocks.f_50735_;
    /**
     * Stands in for one block in four of the ceiling and one in five of the walls.
     */
    private static final Block CORRIDOR_CRACKED = Blocks.f_50736_;
    /**
     * 600 ticks, which is 30 seconds at 20 ticks a second, counted from the chaser's spawn to the
     * teardown.
     */
    private static final int CORRIDOR_DURATION_TICKS = 600;
    /**
     * How far, in blocks, the player must walk along the corridor's first direction before the
     * chase starts.
     */
    private static final double CORRIDOR_TRIGGER_DISTANCE = 5.0;

    @Nullable
    public static String corridor(ServerPlayer player, boolean force) {
        // Builds a closed stone maze around the player, waits for them to walk in, and sets a
        // chaser behind them. After 30 seconds it puts the changed blocks back and returns the
        // player to where they stood. Every world change except the torches goes through place,
        // which records the original states for the teardown.
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        Vec3 look = Vec3.m_82498_(0, player.m_146908_());
        Direction startDir = Direction.m_122366_(look.f_82479_, 0, look.f_82481_);
        Direction dir = startDir;
        BlockPos playerPos = player.m_20183_();

        // Walk the maze: a trail of steps, turning left or right after each straight segment.
        record Step(BlockPos pos, Direction dir) {}
        List<Step> path = new ArrayList<>();
        // Starting two blocks behind puts the player on path index 2, inside the corridor.
        BlockPos cursor = playerPos.m_5484_(dir, -2); // start 2 blocks behind the player
        BlockPos entrance = cursor;
        path.add(new Step(cursor, dir));
        // There are 11 straight runs of 8 to 14 steps, so the path holds 89 to 155 steps counting
        // the start.
        int segments = 11;
        for (int seg = 0; seg < segments; seg++) {
            int len = 8 + r.m_188503_(7);
            for (int i = 0; i < len; i++) {
                cursor = cursor.m_121945_(dir);
                path.add(new Step(cursor, dir));
            }
            // Each turn is a random left or right, so the maze can fold back and cross itself;
            // overlapping cells simply merge in the sets.
            dir = r.m_188499_() ? dir.m_122427_() : dir.m_122428_();
        }

        // Open every block within 1 of the path center; pad that footprint with a solid rim.
        Set<BlockPos> open = new HashSet<>();
        // Every step opens a 3x3 area at its height, giving a corridor three blocks wide. The rim
        // is every neighbour of an open cell that is not open itself, which also closes the end
        // behind the start.
        for (Step st : path)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    open.add(st.pos.m_7918_(dx, 0, dz));
        Set<BlockPos> wall = new HashSet<>();
        for (BlockPos o : open)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos p = o.m_7918_(dx, 0, dz);
                    if (!open.contains(p)) wall.add(p);
                }

        // Build it: floor, ceiling, cleared interior and 4-tall walls, remembering what was there,
        // with what its chests, signs and the like held.
        Map<BlockPos, BlockState> snapshot = new HashMap<>();
        Map<BlockPos, CompoundTag> contents = new HashMap<>();
        // place records the first state seen at each position and, for a block entity, its full
        // saved data before emptying it, then sets the new state. A position placed twice keeps
        // its original record, since later calls skip both records.
        BiConsumer<BlockPos, BlockState> place = (p, state) -> {
            BlockEntity held = snapshot.containsKey(p) ? null : level.m_7702_(p);
            if (held != null) {
                contents.put(p, held.m_187482_());
                // Emptied first, so what it held is not also dropped when the block goes.
                Clearable.m_18908_(held);
            }
            snapshot.putIfAbsent(p, level.m_8055_(p));
            level.m_7731_(p, state, 3);
        };
        // Open cells get a floor at -1, a ceiling at 3 (one in four cracked) and air from 0 to 2.
        for (BlockPos o : open) {
            place.accept(o.m_7495_(), CORRIDOR_WALL.m_49966_());
            place.accept(o.m_6630_(3), (r.m_188503_(4) == 0 ? CORRIDOR_CRACKED : CORRIDOR_WALL).m_49966_());
            for (int h = 0; h <= 2; h++)
                place.accept(o.m_6630_(h), Blocks.f_50016_.m_49966_());
        }
        // Rim cells get a floor at -1 and are solid from 0 to 3 (one in five cracked), so the
        // walls meet the ceiling.
        for (BlockPos w : wall) {
            place.accept(w.m_7495_(), CORRIDOR_WALL.m_49966_());
            for (int h = 0; h <= 3; h++)
                place.accept(w.m_6630_(h), (r.m_188503_(5) == 0 ? CORRIDOR_CRACKED : CORRIDOR_WALL).m_49966_());
        }

        // Wall torches every five steps, on each side that has a wall.
        List<BlockPos> torches = new ArrayList<>();
        // Torches go on steps 4, 9, 14 and so on. A side only gets a torch where the block two steps
        // out from the step center, the wall the torch leans on, is part of the rim.
        for (int i = 4; i < path.size(); i += 5) {
            // The torch block lies one step out from the step centre, inside the opened area, so
            // place has already saved its original state. The teardown therefore puts it back even
            // though torches are set directly.
            Step st = path.get(i);
            for (Direction s : new Direction[]{st.dir.m_122427_(), st.dir.m_122428_()}) {
                BlockPos torchPos = st.pos.m_121945_(s).m_6630_(1);
                if (wall.contains(st.pos.m_5484_(s, 2))) {
                    // The torch faces away from the wall it hangs on.
                    level.m_7731_(torchPos, Blocks.f_50082_.m_49966_()
                            .m_61124_(WallTorchBlock.f_58119_, s.m_122424_()), 3);
                    torches.add(torchPos);
                }
            }
        }

        // Wall off the far end.
        Step last = path.get(path.size() - 1);
        // Filled through place, so positions already recorded keep their original state for the
        // restore.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                for (int h = 0; h <= 2; h++)
                    place.accept(last.pos.m_7918_(dx, 0, dz).m_6630_(h), CORRIDOR_WALL.m_49966_());

        // Captured now, before the wait, so the teardown returns the player to where and how they
        // stood when the maze was built, not where the chase began.
        Vec3 entranceCenter = Vec3.m_82539_(entrance);
        Vec3 startPos = player.m_20182_();
        float startYaw = player.m_146908_();
        float startPitch = player.m_146909_();
        // The unit vector of the first direction, used to measure progress down the passage.
        Vec3 forward = Vec3.m_82528_(startDir.m_122436_());

        // Wait (up to a minute) until the player actually walks down the passage before
        // anything spawns or starts. If they do not move at all, it never does.
        waitToEnterCorridor(level, player, startPos, forward, 0, () -> {
            // The teardown is scheduled only from inside this callback, so it exists only once the
            // player has entered.
            float yaw = startDir.m_122435_();
            banishExisting(level, player);
            // The thing walks in behind you.
            FakePlayerEntity chaser = FakePlayerEntity.spawnEvent(
                    level, player, entranceCenter, FakePlayerEntity.Mode.CHASE, yaw);
            // The UUID lets the later check find the chaser again, or learn that it is gone,
            // without keeping the entity itself.
            UUID chaserId = chaser.m_20148_();

            level.m_5594_(null, entrance, ModRegistry.CHASE_START.get(),
                    SoundSource.HOSTILE, 2.5f, 0.8f);
            level.m_5594_(null, entrance, ModRegistry.GLITCH.get(),
                    SoundSource.HOSTILE, 1f, 0.8f);

            // Every other torch snuffs out in turn, from the entrance onward.
            for (int i = 0, step = 0; i < torches.size(); i += 2, step++) {
                BlockPos p = torches.get(i);
                int delay = 6 + step * 5;
                EventDirector.schedule(level, delay, () -> {
                    // A torch is removed only if it is still there, so one the player took or
                    // replaced is left alone.
                    if (level.m_8055_(p).m_60713_(Blocks.f_50082_)) {
                        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                    }
                });
            }

            // After 30 seconds a chaser that is still chasing vanishes. Unless it caught the
            // player, the corridor is then removed and the player put back where they started.
            EventDirector.schedule(level, CORRIDOR_DURATION_TICKS, () -> {
                // This is null when the chaser no longer exists; then neither check below applies
                // and the teardown goes ahead.
                Entity entity = level.m_8791_(chaserId);
                if (entity instanceof FakePlayerEntity fp && fp.getMode() == FakePlayerEntity.Mode.CHASE) {
                    // Not caught: withdraw visually
                    fp.vanish(true);
                }

                // Caught: its own scene took over. Leave the blackout and the teleport to it.
                boolean caughtMidKill = entity instanceof FakePlayerEntity fake
                        && fake.getMode() != FakePlayerEntity.Mode.CHASE
                        && fake.getMode() != FakePlayerEntity.Mode.VANISH;
                // A chaser in any mode other than CHASE or VANISH has its own scene running, and
                // this callback then restores nothing.
                if (caughtMidKill) return;

                // A short blackout, then back where you stood, in the pose you went in with.
                int blackoutTicks = 24;
                // The blackout lasts 24 ticks, and the restore runs at tick 5, well inside it.
                Net.fx(player, Net.BLACKOUT, 1f, blackoutTicks);
                EventDirector.schedule(level, 5, () -> { // hidden behind the black
                    // States go back first so the block entities exist again, and only then is
                    // their saved data loaded into them; in the other order there would be no
                    // entity to load into.
                    for (Map.Entry<BlockPos, BlockState> en : snapshot.entrySet())
                        level.m_7731_(en.getKey(), en.getValue(), 3);
                    contents.forEach((p, tag) -> {
                        BlockEntity be = level.m_7702_(p);
                        if (be != null) be.m_142466_(tag);
                    });
                    // The blocks are restored in any case, but the teleport, which keeps the
                    // original yaw and pitch, is skipped for a dead or disconnected player.
                    if (player.m_6084_() && !player.m_9232_())
                        player.f_8906_.m_9774_(startPos.f_82479_, startPos.f_82480_, startPos.f_82481_,
                                startYaw, startPitch);
                    level.m_5594_(null, playerPos, ModRegistry.VANISH.get(),
                            SoundSource.HOSTILE, 1.2f, 0.9f);
                });
            });
        });

        // Returned at once; the chase and the teardown happen later, if at all.
        return "The walls close in around you. Somewhere in here, you are not alone.";
    }

    /**
     * Polls until the player has walked at least CORRIDOR_TRIGGER_DISTANCE blocks down the
     * passage (measured along its facing) from where they stood. Stops checking after 1200
     * ticks.
     */
    private static void waitToEnterCorridor(ServerLevel level, ServerPlayer player, Vec3 entrance,
                                            Vec3 forward, int elapsedTicks, Runnable onEnter) {
        // A dead or disconnected player ends the polling quietly, and onEnter then never runs.
        if (!player.m_6084_() || player.m_9232_()) return;

        // Progress is the player's offset from the start projected onto forward: walking 5 blocks
        // straight down the passage gives 5, sideways gives about 0, and backward gives a negative
        // value.
        double progress = player.m_20182_().m_82546_(entrance).m_82526_(forward);
        if (progress >= CORRIDOR_TRIGGER_DISTANCE) {
            onEnter.run();
            return;
        }
        // Checked every 5 ticks, which means up to 241 checks at elapsed 0 to 1200.
        if (elapsedTicks >= 1200) return;

        // Each check reschedules the next one, carrying the elapsed count forward by 5.
        EventDirector.schedule(level, 5, () -> waitToEnterCorridor(
                level, player, entrance, forward, elapsedTicks + 5, onEnter));
    }

    // ----- glitch flash -----------------------------------------------------

    @Nullable
    public static String glitchFlash(ServerPlayer player, boolean force) {
        // Sends three client effects through Net.fx with their strengths and tick lengths. It
        // plays a glitch sound at the player's position, which nearby players also hear, and a
        // sting sent to this player alone. Nothing is searched, so it never returns null.
        ServerLevel level = player.m_284548_();
        Net.fx(player, Net.STATIC, 0.9f, 14);
        Net.fx(player, Net.RED_FLASH, 0.7f, 14);
        Net.fx(player, Net.SHAKE, 0.8f, 10);
        level.m_5594_(null, player.m_20183_(), ModRegistry.GLITCH.get(),
                SoundSource.HOSTILE, 1.4f, 0.7f);
        player.m_6330_(ModRegistry.STING.get(), SoundSource.HOSTILE, 1f, 1.3f);
        return "The world glitches for a second, like a bad frame skipped.";
    }

    // ----- choir -----------------------------------------------------------

    @Nullable
    public static String choir(ServerPlayer player, boolean force) {
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        // Plays 4 to 6 whispers, each at its own random point 3 to 9 blocks around the player, one
        // block above their feet, starting within the first 20 ticks. They are played in the
        // world, so others nearby hear them too.
        int voices = 4 + r.m_188503_(3);
        for (int i = 0; i < voices; i++) {
            double ang = r.m_188500_() * Math.PI * 2;
            double dist = 3.0 + r.m_188500_() * 6.0;
            double x = player.m_20185_() + Math.cos(ang) * dist;
            double z = player.m_20189_() + Math.sin(ang) * dist;
            double y = player.m_20186_() + 1.0;
            // x, y and z are fixed now, while each pitch, between 0.7 and 1.2, is drawn when its
            // sound fires.
            EventDirector.schedule(level, r.m_188503_(20), () -> level.m_6263_(null, x, y, z,
                    ModRegistry.WHISPER.get(), SoundSource.HOSTILE,
                    0.8f, 0.7f + r.m_188501_() * 0.5f));
        }
        Net.fx(player, Net.STATIC, 0.3f, 30);
        return "For a moment, voices surround you from every side.";
    }

    // ----- water watcher ---------------------------------------------------

    @Nullable
    public static String waterWatcher(ServerPlayer player, boolean force) {
        // Finds water the player can see 10 to 28 blocks away and stands a still figure in it that
        // keeps the player's skin. There is no fallback, so force has no effect.
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        Vec3 eye = player.m_146892_();
        for (int attempt = 0; attempt < 250; attempt++) {
            double ang = r.m_188500_() * Math.PI * 2;
            double dist = 10.0 + r.m_188500_() * 18.0;
            int x = (int) Math.floor(player.m_20185_() + Math.cos(ang) * dist);
            int z = (int) Math.floor(player.m_20189_() + Math.sin(ang) * dist);
            // The heightmap ignores leaves. The block just below its top must hold water-tagged
            // fluid, and the block above must be open.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos stand = new BlockPos(x, y - 1, z);
            if (!level.m_8055_(stand).m_60819_().m_205070_(FluidTags.f_13131_)) continue;
            if (!WorldUtil.isOpen(level, stand.m_7494_())) continue;
            // The figure's feet are at the bottom of that water block, so it stands in the top
            // block of the water.
            Vec3 at = Vec3.m_82539_(stand);
            if (!WorldUtil.clearLine(level, eye, at.m_82520_(0, 1.4, 0), player)) continue;
            banishExisting(level, player);
            FakePlayerEntity e = FakePlayerEntity.spawnEvent(level, player, at, FakePlayerEntity.Mode.STATUE,
                    WorldUtil.yawTowards(at, player.m_20182_()));
            e.setWearingSkinForever(true);
            return "Something that looks like you is standing perfectly still in the water nearby.";
        }
        return null;
    }

    // ----- countdown (deterministic anxiety ladder) ------------------------

    @Nullable
    public static String countdown(ServerPlayer player, boolean force) {
        ServerLevel level = player.m_284548_();
        // Five stings one second apart, at ticks 0, 20, 40, 60 and 80 for n = 5 down to 1, each
        // louder, higher and shakier than the last. n = 5 plays at volume 0.6, pitch 1.2 and shake
        // 0.15; n = 1 at volume 1.2, pitch 1.52 and shake 0.75.
        for (int i = 5; i >= 1; i--) {
            // A per-pass copy of i for the callback.
            int n = i;
            EventDirector.schedule(level, (5 - i) * 20, () -> {
                player.m_6330_(ModRegistry.STING.get(),
                        SoundSource.HOSTILE, 0.6f + (5 - n) * 0.15f, 1.6f - n * 0.08f);
                Net.fx(player, Net.SHAKE, 0.15f * (6 - n), 16);
            });
        }
        // The jumpscare lands at tick 100, one second after the last sting, where zero would fall
        // in the count.
        EventDirector.schedule(level, 100, () -> {
            Net.fx(player, Net.JUMPSCARE, 1f, 20);
            player.m_6330_(ModRegistry.JUMPSCARE.get(),
                    SoundSource.HOSTILE, 1.5f, 1f);
            level.m_5594_(null, player.m_20183_(), ModRegistry.GLITCH.get(),
                    SoundSource.HOSTILE, 1.2f, 0.8f);
        });
        return "Something is counting down to zero.";
    }

    // ----- sleepwalk (you lose a second) -----------------------------------

    @Nullable
    public static String sleepwalk(ServerPlayer player, boolean force) {
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        // Yaw and pitch are captured now and reused for the teleport, so the view direction does
        // not change.
        float yaw = player.m_146908_(), pitch = player.m_146909_();
        BlockPos dest = null;
        // Up to 60 tries for standable ground 4 to 10 blocks away in any direction. The first hit
        // is taken without any view checks.
        for (int attempt = 0; attempt < 60; attempt++) {
            double ang = r.m_188500_() * Math.PI * 2;
            double dist = 4.0 + r.m_188500_() * 6.0;
            BlockPos p = WorldUtil.findStandable(level,
                    (int) Math.floor(player.m_20185_() + Math.cos(ang) * dist), player.m_146904_(),
                    (int) Math.floor(player.m_20189_() + Math.sin(ang) * dist), 4);
            if (p != null) { dest = p; break; }
        }
        if (dest == null) {
            if (!force) return null;
            dest = player.m_20183_(); // no walkable ground nearby: only the skip
        }
        BlockPos finalDest = dest;
        // The blackout lasts 24 ticks; the move happens at tick 5, hidden inside it, and the
        // whisper plays straight after.
        Net.fx(player, Net.BLACKOUT, 1f, 24);
        EventDirector.schedule(level, 5, () -> {
            Vec3 c = Vec3.m_82539_(finalDest);
            if (player.m_6084_() && !player.m_9232_())
                player.f_8906_.m_9774_(c.f_82479_, c.f_82480_, c.f_82481_, yaw, pitch);
            whisper(player, ModRegistry.VOICE_AMBIENT.get());
        });
        return "Your eyes close for a second. When they open, you are not quite where you were.";
    }

    // ----- footsteps (they walk in step with you) --------------------------

    @Nullable
    public static String footstepsBehind(ServerPlayer player, boolean force) {
        ServerLevel level = player.m_284548_();
        // Replay the player's own trail, ~4 seconds behind
        trackFootsteps(level, player, new ArrayList<>(), 0);
        return "You start to hear footsteps, a few steps behind your own.";
    }

    /**
     * Samples the player's position every 10 ticks. Once more than 8 samples are held, the oldest
     * is removed and a footstep plays there, 80 ticks (4 seconds) behind the player. Calls at
     * elapsed 0 to 500 take 51 samples, which gives 43 footsteps. The same trail list is passed
     * through every rescheduled call.
     */
    private static void trackFootsteps(ServerLevel level, ServerPlayer player,
                                       List<Vec3> trail, int elapsed) {
        if (!player.m_6084_() || player.m_9232_() || elapsed > 500) return;
        trail.add(player.m_20182_());
        if (trail.size() > 8) {
            // Taking from the front keeps the list in time order; it never holds more than 9
            // entries.
            Vec3 p = trail.remove(0);
            level.m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_, ModRegistry.FOOTSTEPS.get(),
                    SoundSource.HOSTILE, 0.5f, 0.9f + player.m_217043_().m_188501_() * 0.2f);
        }
        EventDirector.schedule(level, 10, () -> trackFootsteps(level, player, trail, elapsed + 10));
    }

    // ----- silhouette (the giant) ------------------------------------------

    @Nullable
    public static String silhouette(ServerPlayer player, boolean force) {
        // Looks 45 to 75 blocks ahead, within 0.8 radians, at the heightmap top of each column. It
        // takes the first spot whose point 8 blocks up lies in the 0.75 view cone, and no line of
        // sight is needed. With force, the first rejected spot is used instead.
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        Vec3 look = Vec3.m_82498_(0, player.m_146908_());
        Vec3 fallback = null;
        for (int attempt = 0; attempt < 150; attempt++) {
            double spread = (r.m_188500_() - 0.5) * 1.6;
            double dist = 45.0 + r.m_188500_() * 30.0;
            Vec3 dir = look.m_82524_((float) spread);
            int x = (int) Math.floor(player.m_20185_() + dir.f_82479_ * dist);
            int z = (int) Math.floor(player.m_20189_() + dir.f_82481_ * dist);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // The column centre at the height of its top; it is not checked for being standable.
            Vec3 at = new Vec3(x + 0.5, y, z + 0.5);
            // Far away on the horizon, preferably in front of you
            if (WorldUtil.inViewCone(player, at.m_82520_(0, 8, 0), 0.75)) {
                spawnSilhouette(level, player, at);
                return "For a second, something huge crosses the horizon.";
            }
            if (fallback == null) fallback = at;
        }
        if (fallback != null && force) {
            spawnSilhouette(level, player, fallback);
            return "For a second, something huge crosses the horizon.";
        }
        return null;
    }

    /**
     * A giant STATUE facing the player, with a loud, low drone (volume 2, pitch 0.5) played from
     * its position.
     */
    private static void spawnSilhouette(ServerLevel level, ServerPlayer player, Vec3 at) {
        banishExisting(level, player);
        FakePlayerEntity e = FakePlayerEntity.spawnEvent(level, player, at, FakePlayerEntity.Mode.STATUE,
                WorldUtil.yawTowards(at, player.m_20182_()));
        e.setGiant(true);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, ModRegistry.DRONE.get(),
                SoundSource.HOSTILE, 2.0f, 0.5f);
    }

    // ----- puppet house (a house with a watcher outside) ------------------

    @Nullable
    public static String puppetHouse(ServerPlayer player, boolean force) {
        // Uses the same house search as house without force: 24 to 40 blocks away, and behind the
        // player for the first 80 tries. It adds a still watcher outside, and force is not used.
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        Vec3 look = Vec3.m_82498_(0, player.m_146908_());
        for (int attempt = 0; attempt < 120; attempt++) {
            double ang = r.m_188500_() * Math.PI * 2;
            double dist = 24.0 + r.m_188500_() * 16.0;
            Vec3 dir = new Vec3(Math.cos(ang), 0, Math.sin(ang));
            if (attempt < 80 && dir.m_82526_(look) > -0.2) continue;
            int x = (int) Math.floor(player.m_20185_() + dir.f_82479_ * dist);
            int z = (int) Math.floor(player.m_20189_() + dir.f_82481_ * dist);
            BlockPos base = flatGround(level, x, z, player.m_146904_());
            if (base == null) continue;

            Direction front = Direction.m_122366_(player.m_20185_() - x, 0, player.m_20189_() - z);
            HouseBuilder.build(BlockSetter.of(level), level, base, front, r, player.m_36316_().getName());

            // Watcher stands 4 blocks in front of the house (its front wall is 3 from the centre), facing it.
            BlockPos watcherPos = base.m_5484_(front, 3 + 4);
            // The house is built whether or not the watcher's spot is standable; when it is not,
            // no figure spawns and existing ones stay.
            if (WorldUtil.isStandable(level, watcherPos)) {
                banishExisting(level, player);
                // The watcher faces front reversed, back toward the house, and keeps the player's
                // skin.
                FakePlayerEntity e = FakePlayerEntity.spawnEvent(level, player,
                        Vec3.m_82539_(watcherPos), FakePlayerEntity.Mode.STATUE,
                        front.m_122424_().m_122435_());
                e.setWearingSkinForever(true);
            }
            level.m_5594_(null, base, SoundEvents.f_12635_, SoundSource.BLOCKS, 0.4f, 0.6f);
            return "A house appeared at " + base.m_123344_()
                    + ". Someone is standing outside it, watching you.";
        }
        return null;
    }

    // ----- offering (a gift on a pedestal) ---------------------------------

    @Nullable
    public static String offering(ServerPlayer player, boolean force) {
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        // A surface spot 8 to 18 blocks away, out of view if possible, and in view only with
        // force.
        BlockPos spot = surfaceSpot(level, player, 8, 18, true);
        if (spot == null) {
            if (!force) return null;
            spot = surfaceSpot(level, player, 8, 18, false);
            if (spot == null) return null;
        }
        // The pedestal goes on the found spot itself, and the gift is spawned centred over it at
        // height 1.05.
        level.m_7731_(spot, ModRegistry.PEDESTAL.get().m_49966_(), 3);

        ItemStack gift = new ItemStack(r.m_188499_() ? Items.f_42436_ : Items.f_42580_);
        ItemEntity item = new ItemEntity(level,
                spot.m_123341_() + 0.5, spot.m_123342_() + 1.05, spot.m_123343_() + 0.5, gift);
        // Pickup delay 0, so the gift can be taken at once.
        item.m_32010_(0);
        level.m_7967_(item);

        // Polling starts right away; the lurker appears only once the player comes close.
        waitForApproach(level, player, Vec3.m_82512_(spot), 0);
        return "Something has been left out for you, sitting on a little pedestal.";
    }

    /**
     * Checks every 8 ticks, up to elapsed 1800 (226 checks, 90 seconds at 20 ticks a second),
     * whether the player is within 2.2 blocks of the pedestal centre. When they are, a LURK figure
     * appears about 2 blocks behind them, facing them, or at their own position if no standable
     * ground is found there.
     */
    private static void waitForApproach(ServerLevel level, ServerPlayer player, Vec3 triggerPos, int elapsed) {
        if (!player.m_6084_() || player.m_9232_() || elapsed > 1800) return;
        if (player.m_20182_().m_82554_(triggerPos) <= 2.2) {
            banishExisting(level, player);
            Vec3 back = Vec3.m_82498_(0, player.m_146908_()).m_82490_(-1);
            BlockPos bp = WorldUtil.findStandable(level,
                    (int) Math.floor(player.m_20185_() + back.f_82479_ * 2.0), player.m_146904_(),
                    (int) Math.floor(player.m_20189_() + back.f_82481_ * 2.0), 3);
            Vec3 at = bp != null ? Vec3.m_82539_(bp) : player.m_20182_();
            FakePlayerEntity.spawnEvent(level, player, at, FakePlayerEntity.Mode.LURK,
                    WorldUtil.yawTowards(at, player.m_20182_()));
            return;
        }
        // Each check reschedules the next one, with elapsed carried forward by 8.
        EventDirector.schedule(level, 8, () -> waitForApproach(level, player, triggerPos, elapsed + 8));
    }

    // ----- name carved (your name on a sign) --------------------------------

    @Nullable
    public static String nameCarved(ServerPlayer player, boolean force) {
        // Puts a post with a red sign on top facing the player, 5 to 14 blocks away, out of view
        // if possible and in view only with force.
        ServerLevel level = player.m_284548_();
        BlockPos spot = surfaceSpot(level, player, 5, 14, true);
        if (spot == null) {
            if (!force) return null;
            spot = surfaceSpot(level, player, 5, 14, false);
            if (spot == null) return null;
        }
        Direction face = Direction.m_122366_(player.m_20185_() - spot.m_123341_(), 0, player.m_20189_() - spot.m_123343_());

        level.m_7731_(spot, Blocks.f_50132_.m_49966_(), 3);
        BlockPos noticePos = spot.m_7494_();
        // Same rotation formula as in grave: yaw / 22.5, rounded and taken mod 16.
        level.m_7731_(noticePos, Blocks.f_50095_.m_49966_()
                .m_61124_(StandingSignBlock.f_56987_,
                        Math.floorMod(Math.round(face.m_122435_() / 22.5f), 16)), 3);
        if (level.m_7702_(noticePos) instanceof SignBlockEntity sign) {
            // Four entries fill every sign row: two fixed words, the player's name in upper case,
            // and an empty last row.
            String[] lines = {"MINE", "SOON", player.m_36316_().getName().toUpperCase(), ""};
            SignText text = sign.m_277142_();
            for (int i = 0; i < lines.length; i++) {
                text = text.m_276913_(i, Component.m_237113_(lines[i]));
            }
            text = text.m_276901_(DyeColor.RED);
            sign.m_276956_(text, true);
            sign.m_6596_();
        }
        return "Your own name is carved into a sign nearby, freshly done.";
    }

    // ----- twins (two of you) ------------------------------------------------

    @Nullable
    public static String twins(ServerPlayer player, boolean force) {
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();
        Vec3 eye = player.m_146892_();
        Vec3 look = Vec3.m_82498_(0, player.m_146908_());
        Vec3 fallback = null;
        // One random side is used for every try, so each candidate pair is laid out the same way.
        Direction side = Direction.Plane.HORIZONTAL.m_235690_(r);
        // Tries 9 to 19 blocks ahead, within 0.5 radians of the look. Both blocks must be
        // standable with a clear eye line to each, and the first must lie in the 0.55 view cone.
        for (int attempt = 0; attempt < 200; attempt++) {
            double spread = (r.m_188500_() - 0.5) * 1.0;
            double dist = 9.0 + r.m_188500_() * 10.0;
            Vec3 dir = look.m_82524_((float) spread);
            BlockPos p = WorldUtil.findStandable(level,
                    (int) Math.floor(player.m_20185_() + dir.f_82479_ * dist), player.m_146904_(),
                    (int) Math.floor(player.m_20189_() + dir.f_82481_ * dist), 5);
            if (p == null) continue;
            BlockPos p2 = p.m_121945_(side);
            if (!WorldUtil.isStandable(level, p2)) continue;
            Vec3 at = Vec3.m_82539_(p), at2 = Vec3.m_82539_(p2);
            if (!WorldUtil.clearLine(level, eye, at.m_82520_(0, 1.5, 0), player)
                    || !WorldUtil.clearLine(level, eye, at2.m_82520_(0, 1.5, 0), player)) continue;
            if (WorldUtil.inViewCone(player, at.m_82520_(0, 1, 0), 0.55)) {
                spawnTwins(level, player, at, at2);
                return "There are two of you standing out there. Neither of them is you.";
            }
            if (fallback == null) fallback = at;
        }
        if (fallback != null && force) {
            // Fallback: the second one beside the first, on standable ground if possible
            BlockPos p = new BlockPos((int) Math.floor(fallback.f_82479_), (int) Math.floor(fallback.f_82480_), (int) Math.floor(fallback.f_82481_));
            BlockPos p2 = p.m_121945_(side);
            // If the neighbour is not standable, the second figure is still placed one block to
            // that side, wherever that is.
            Vec3 at2 = WorldUtil.isStandable(level, p2) ? Vec3.m_82539_(p2) : fallback.m_82520_(side.m_122429_(), 0, side.m_122431_());
            spawnTwins(level, player, fallback, at2);
            return "There are two of you standing out there. Neither of them is you.";
        }
        return null;
    }

    /**
     * Only the first figure keeps the player's skin. Both face the player, and a single sting
     * plays at the first.
     */
    private static void spawnTwins(ServerLevel level, ServerPlayer player, Vec3 a, Vec3 b) {
        banishExisting(level, player);
        float yaw = WorldUtil.yawTowards(a, player.m_20182_());
        FakePlayerEntity skinned = FakePlayerEntity.spawnEvent(level, player, a, FakePlayerEntity.Mode.STATUE, yaw);
        skinned.setWearingSkinForever(true);
        FakePlayerEntity.spawnEvent(level, player, b, FakePlayerEntity.Mode.STATUE,
                WorldUtil.yawTowards(b, player.m_20182_()));
        level.m_6263_(null, a.f_82479_, a.f_82480_, a.f_82481_, ModRegistry.STING.get(),
                SoundSource.HOSTILE, 1f, 0.8f);
    }

    // ----- effigy (your face on a post, out of sight) ----------------------

    @Nullable
    public static String effigy(ServerPlayer player, boolean force) {
        ServerLevel level = player.m_284548_();
        RandomSource r = player.m_217043_();

        // Prefer a cave spot; fall back to a quiet spot outside
        BlockPos spot = findCaveSpot(level, player, 8, 24, true);
        // A cave spot needs no force. Outside, an unseen surface spot is tried first and an
        // in-view one only with force. cave decides how the message ends.
        boolean cave = spot != null;
        if (spot == null) {
            spot = surfaceSpot(level, player, 8, 20, true);
            if (spot == null) {
                if (!force) return null;
                spot = surfaceSpot(level, player, 8, 20, false);
                if (spot == null) return null;
            }
        }

        // A post of 2-3 blocks topped by the player's head
        int height = 2 + r.m_188503_(2);
        // A post of 2 or 3 blocks rises from the spot, and the head sits directly on top of it.
        for (int y = 0; y < height; y++)
            level.m_7731_(spot.m_6630_(y), Blocks.f_50132_.m_49966_(), 3);

        // The head faces the player.
        BlockPos headPos = spot.m_6630_(height);
        Direction face = Direction.m_122366_(player.m_20185_() - spot.m_123341_(), 0,
                player.m_20189_() - spot.m_123343_());
        // The head rotation uses the sign formula plus 8, half of the 16 steps. A face yaw of 270
        // gives 12 + 8 = 20, which floorMod turns into 4.
        level.m_7731_(headPos, Blocks.f_50316_.m_49966_()
                .m_61124_(SkullBlock.f_56314_,
                        Math.floorMod(Math.round(face.m_122435_() / 22.5f) + 8, 16)), 3);
        if (level.m_7702_(headPos) instanceof SkullBlockEntity skull) {
            // The head takes the player's profile, so it shows their face.
            skull.m_59769_(player.m_36316_());
            skull.m_6596_();
        }
        // A scatter of small objects at its feet, so it reads as an installation
        for (int i = 0; i < 3; i++) {
            // Three tries in the 3x3 around the post base, with the centre excluded. Only air with
            // solid floor below gets one of two small blocks, so zero to three appear.
            int dx = r.m_188503_(3) - 1, dz = r.m_188503_(3) - 1;
            BlockPos p = spot.m_7918_(dx, 0, dz);
            if ((dx != 0 || dz != 0) && level.m_8055_(p).m_60795_()
                    && WorldUtil.isSolidFloor(level, p.m_7495_())) {
                level.m_7731_(p, r.m_188503_(2) == 0 ? Blocks.f_50682_.m_49966_()
                        : Blocks.f_50453_.m_49966_(), 3);
            }
        }
        // The drone plays at the post base.
        level.m_5594_(null, spot, ModRegistry.DRONE.get(), SoundSource.BLOCKS, 0.8f, 0.9f);
        return "Your own face is staring back at you from a post "
                + (int) Math.sqrt(player.m_20238_(Vec3.m_82512_(spot))) + " blocks away"
                + (cave ? ", deep in a cave." : ".");
    }

    /**
     * Blocks instances: every member is static.
     */
    private Events() {}
}
