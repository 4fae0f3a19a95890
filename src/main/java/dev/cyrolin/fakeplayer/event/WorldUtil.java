package dev.cyrolin.fakeplayer.event;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Terrain and line-of-sight helpers shared by the events: find standable
 * spots relative to a location, find places that break contact with a viewer,
 * test whether a point falls inside someone's view cone, and detect unlit,
 * roofed cave spots.
 */
public final class WorldUtil {

    /** True if a straight ray between the two points passes through nothing solid. */
    public static boolean clearLine(Level level, Vec3 from, Vec3 to, Entity viewer) {
        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.VISUAL,
                ClipContext.Fluid.NONE, viewer)).m_6662_() == HitResult.Type.MISS;
    }

    /** Clear line from the player's eyes to either the entity's eyes or its middle. */
    public static boolean hasLineOfSight(ServerPlayer p, Entity e) {
        Vec3 eye = p.m_146892_();
        // Tries the eyes first and then mid-height, so a partly covered entity still counts as
        // visible.
        return clearLine(p.m_9236_(), eye, e.m_146892_(), p)
                || clearLine(p.m_9236_(), eye, e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0), p);
    }

    /** Inside the player's forward view cone and an unobstructed line to it. */
    public static boolean canSee(ServerPlayer p, Entity e) {
        // A cosine of 0.5 means a 60° half-angle, which makes a 120° cone.
        Vec3 chest = e.m_20182_().m_82520_(0, e.m_20206_() * 0.6, 0);
        return inViewCone(p, chest, 0.5) && hasLineOfSight(p, e);
    }

    /** True if the point lies within the cone ahead of the player with the given half-angle cosine. */
    public static boolean inViewCone(ServerPlayer p, Vec3 point, double cosHalfAngle) {
        Vec3 to = point.m_82546_(p.m_146892_());
        double len = to.m_82553_();
        // A point at the eye itself has no direction and is treated as inside the cone.
        if (len < 0.0001) {
            return true;
        }
        // Dot product of the look vector with the normalized offset equals the cosine of the angle
        // between them.
        return p.m_20252_(1.0F).m_82526_(to.m_82490_(1.0 / len)) > cosHalfAngle;
    }

    /** In the player's view cone and with a clear line from their eyes to the point. */
    public static boolean isLookingAt(ServerPlayer p, Vec3 point, double cosHalfAngle) {
        return inViewCone(p, point, cosHalfAngle)
                && clearLine(p.m_9236_(), p.m_146892_(), point, p);
    }

    /** A block with a sturdy top face and no fluid. */
    public static boolean isSolidFloor(Level level, BlockPos pos) {
        BlockState s = level.m_8055_(pos);
        return s.m_60783_(level, pos, Direction.UP) && s.m_60819_().m_76178_();
    }

    /** Open (no collision, no fluid) block a player fits inside. */
    public static boolean isOpen(Level level, BlockPos pos) {
        BlockState s = level.m_8055_(pos);
        return s.m_60812_(level, pos).m_83281_() && s.m_60819_().m_76178_();
    }

    /** Standing spot: solid floor with two open blocks above. */
    public static boolean isStandable(Level level, BlockPos pos) {
        return isSolidFloor(level, pos.m_7495_()) && isOpen(level, pos) && isOpen(level, pos.m_7494_());
    }

    /**
     * Finds a standable position in the column at x, z within {@code range}
     * blocks above or below y, nearest first.
     * Returned position is at the player's feet level (the air block).
     */
    @Nullable
    public static BlockPos findStandable(Level level, int x, int y, int z, int range) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int d = 0; d <= range; d++) {
            for (int dy = 0; dy < 2; dy++) {
                // Checks below before above at each distance, so ties go to the lower spot.
                int yy = dy == 0 ? y - d : y + d;
                // Keeps the floor above the bottom of the world and leaves room for two open
                // blocks below the build limit.
                if (yy <= level.m_141937_() + 1 || yy >= level.m_151558_() - 2) {
                    continue;
                }
                m.m_122178_(x, yy, z);
                if (isStandable(level, m)) {
                    // Returns an immutable copy, since the mutable position is reused on every
                    // step.
                    return m.m_7949_();
                }
                if (d == 0) {
                    // At d == 0 both branches would test the same y.
                    break;
                }
            }
        }
        return null;
    }

    /** Underground and unlit: roof cover (no sky access) and sky light below 4. */
    public static boolean isCaveSpot(ServerLevel level, BlockPos pos) {
        return isStandable(level, pos)
                && !level.m_45527_(pos)
                && level.m_45517_(LightLayer.SKY, pos) < 4;
    }

    /**
     * The standable spot within {@code radius} that scores best: hidden from
     * the player's eyes at head and body height, preferring spots close to
     * {@code around}.
     */
    @Nullable
    public static Vec3 findHideSpot(ServerLevel level, ServerPlayer player, BlockPos around, int radius) {
        Vec3 eye = player.m_146892_();
        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double d2 = dx * dx + dz * dz;
                // d2 < 2 skips the centre and its four direct neighbours (d2 = 0 or 1); diagonals
                // at d2 = 2 are allowed.
                if (d2 < 2 || d2 > radius * radius) {
                    continue; // never right on top of the centre; never beyond the radius
                }
                BlockPos p = findStandable(level, around.m_123341_() + dx, around.m_123342_(), around.m_123343_() + dz, 3);
                if (p == null) {
                    continue;
                }
                Vec3 c = Vec3.m_82539_(p);
                if (clearLine(level, eye, c.m_82520_(0, 1.6, 0), player)
                        || clearLine(level, eye, c.m_82520_(0, 0.9, 0), player)) {
                    continue; // has line on head or body: not hidden
                }
                // Lower is better: being near around dominates, and being farther from the player
                // lowers the score slightly; for example a distance squared of 64 from the player
                // subtracts 1.
                double score = d2 - 0.25 * c.m_82557_(player.m_20182_()) / 16.0;
                if (score < bestScore) {
                    bestScore = score;
                    best = p;
                }
            }
        }
        return best == null ? null : Vec3.m_82539_(best);
    }

    public static float yawTowards(Vec3 from, Vec3 to) {
        // Converts the direction to degrees and subtracts 90 to get the yaw an entity at from must
        // face to look at to.
        return (float) (Math.atan2(to.f_82481_ - from.f_82481_, to.f_82479_ - from.f_82479_) * (180.0 / Math.PI)) - 90.0F;
    }

    private WorldUtil() {
    }
}
