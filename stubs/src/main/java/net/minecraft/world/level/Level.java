// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level: the flat overworld (bedrock at -64, stone to 59,
// dirt 60-62, grass 63), the blocks set since, their block entities, heightmaps, sky light, ray casts and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Level implements LevelAccessor {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));
    public static final int SEA_LEVEL = 63;

    public final boolean f_46443_;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** The highest y set in each column, so height scans start there. */
    private final Map<Long, Integer> columnTop = new HashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() { return f_46428_; }
    public long m_46467_() { return gameTime; }
    public int m_5736_() { return SEA_LEVEL; }

    private static final BlockState BEDROCK = Blocks.byId(new ResourceLocation("bedrock")).m_49966_();
    private static final BlockState STONE = Blocks.byId(new ResourceLocation("stone")).m_49966_();

    /** The generated terrain at a height, before anything was set. */
    public static BlockState terrain(int y) {
        if (y < -64 || y > 63) return Blocks.f_50016_.m_49966_();
        if (y == -64) return BEDROCK;
        if (y <= 59) return STONE;
        return (y <= 62 ? Blocks.f_50493_ : Blocks.f_50440_).m_49966_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : terrain(pos.m_123342_());
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored: no neighbour updates or placement and removal callbacks run, as
        // they do in the game; only the block entity is swapped when the block changes.
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        blocks.put(pos, state);
        columnTop.merge(column(pos.m_123341_(), pos.m_123343_()), pos.m_123342_(), Math::max);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos);
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity be = eb.m_142194_(pos, state);
                if (be != null) blockEntities.put(pos, be);
            }
        }
        return true;
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public Map<BlockPos, BlockState> changedBlocks() { return blocks; }

    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

    /** One above the highest block in the column that the heightmap counts. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = Math.max(SEA_LEVEL, columnTop.getOrDefault(column(x, z), m_141937_()));
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int y = top; y >= m_141937_(); y--) {
            if (type.counts(m_8055_(m.m_122178_(x, y, z)))) return y + 1;
        }
        return m_141937_();
    }

    /** Nothing solid above: the position is at or over the highest block that shuts out the sky. */
    public boolean m_45527_(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.OCEAN_FLOOR, pos.m_123341_(), pos.m_123343_());
    }

    /** Sky light is 15 under open sky and 0 under cover; block light spreads from the blocks that give it. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Light ignores what lies between: block light is the best emission less Manhattan
        // distance, counting only blocks set since generation, and sky light is 15 or 0, while the
        // game spreads both through the grid, dimmed by opaque blocks.
        if (layer == LightLayer.SKY) return m_45527_(pos) ? 15 : 0;
        int best = 0;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            int emit = e.getValue().m_60791_();
            if (emit <= best) continue;
            BlockPos p = e.getKey();
            int d = Math.abs(p.m_123341_() - pos.m_123341_()) + Math.abs(p.m_123342_() - pos.m_123342_())
                    + Math.abs(p.m_123343_() - pos.m_123343_());
            best = Math.max(best, emit - d);
        }
        return best;
    }

    /** Ray cast through the block grid against each block's collision boxes. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from, to = ctx.to;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int ex = (int) Math.floor(to.f_82479_), ey = (int) Math.floor(to.f_82480_), ez = (int) Math.floor(to.f_82481_);
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy,
                tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - frac(from.f_82479_) : frac(from.f_82479_));
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - frac(from.f_82480_) : frac(from.f_82480_));
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - frac(from.f_82481_) : frac(from.f_82481_));
        // The walk gives up after 1024 cells and returns the miss below; the game's traversal has
        // no such cap.
        for (int steps = 0; steps < 1024; steps++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockHitResult hit = hitBlock(ctx, pos, from, to);
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez) break;
            if (tx < ty && tx < tz) { x += sx; tx += tdx; }
            else if (ty < tz) { y += sy; ty += tdy; }
            else { z += sz; tz += tdz; }
        }
        return new BlockHitResult(to, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_), true);
    }

    private static double frac(double v) { return v - Math.floor(v); }

    @Nullable
    private BlockHitResult hitBlock(ClipContext ctx, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = m_8055_(pos);
        VoxelShape shape = state.m_60812_(this, pos);
        Vec3 best = null;
        for (AABB box : shape.m_83299_()) {
            AABB world = box.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            Vec3 at = world.clip(from, to).orElse(null);
            if (at != null && (best == null || from.m_82557_(at) < from.m_82557_(best))) best = at;
        }
        // Any fluid counts for both SOURCE_ONLY and ANY, and its hit is not clipped against the
        // fluid's shape, while the game takes only sources for SOURCE_ONLY and clips the fluid's
        // shape.
        if (best == null && ctx.fluid != ClipContext.Fluid.NONE && !state.m_60819_().m_76178_()) best = Vec3.m_82528_(pos);
        return best == null ? null : new BlockHitResult(best, pos, false);
    }

    // ----- entities

    public Collection<Entity> allEntities() { return entities.values(); }

    public void addEntity(Entity e) { entities.put(e.m_20148_(), e); }

    public boolean m_7967_(Entity e) {
        // Always true, and an entity whose UUID is already present replaces the old one; the game
        // refuses such duplicates and returns false.
        addEntity(e);
        return true;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && !e.isRemoved() && e.m_20191_().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    @Nullable
    public Player m_46003_(UUID id) {
        return entities.get(id) instanceof Player p ? p : null;
    }

    // ----- effects: the server sends them to players (ServerLevel); here they do nothing

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
    }

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
}
