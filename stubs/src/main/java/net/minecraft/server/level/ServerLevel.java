// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: the server's overworld. It ticks its
// entities, sends sounds and particles to the players in range and generates chunks around players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerLevel extends Level implements WorldGenLevel {
    /** Chunks within this many chunks of a player are generated. */
    public static final int GENERATE_RADIUS = 8;
    private final Set<ChunkPos> generated = new HashSet<>();
    private final ChunkGenerator generator = new ChunkGenerator();

    public ServerLevel(MinecraftServer server) {
        super(false);
    }

    @Override public ServerLevel m_6018_() { return this; }
    public Set<ChunkPos> generatedChunks() { return generated; }
    public ChunkGenerator generator() { return generator; }
    public void setGameTime(long time) { gameTime = time; }

    /** The world spawn: the surface at 0, 0. */
    public net.minecraft.world.phys.Vec3 spawn() {
        return new net.minecraft.world.phys.Vec3(0.5, m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
    }

    @Override
    public boolean m_7967_(Entity e) {
        e.setLevel(this);
        return super.m_7967_(e);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> m_6907_() { return (List<ServerPlayer>) super.m_6907_(); }

    public Iterable<Entity> m_8583_() { return new ArrayList<>(entities.values()); }

    @Nullable
    public Entity m_8791_(UUID id) { return entities.get(id); }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer p : m_6907_()) {
            if (p.m_20238_(new net.minecraft.world.phys.Vec3(x, y, z)) < 32 * 32) {
                p.f_8906_.client.particles(type, count, x, y, z);
                sent++;
            }
        }
        return sent;
    }

    /** Heard by every player in range but the one named (who played it for themselves). */
    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        // Forge's PlayLevelSoundEvent is not posted here; with Forge, that event can cancel the
        // sound or change its volume and pitch.
        double range = 16.0 * Math.max(1.0F, volume);
        for (ServerPlayer p : m_6907_()) {
            if (p != except && p.m_20238_(new net.minecraft.world.phys.Vec3(x, y, z)) < range * range) {
                p.f_8906_.client.sound(sound.m_11660_(), source, x, y, z, volume, pitch);
            }
        }
    }

    public void tick() {
        gameTime++;
        for (ServerPlayer p : m_6907_()) {
            ChunkPos c = new ChunkPos(p.m_20183_());
            for (int dx = -GENERATE_RADIUS; dx <= GENERATE_RADIUS; dx++) {
                for (int dz = -GENERATE_RADIUS; dz <= GENERATE_RADIUS; dz++) {
                    ChunkPos pos = new ChunkPos(c.x() + dx, c.z() + dz);
                    if (generated.add(pos)) generator.generate(this, pos);
                }
            }
        }
        for (Entity e : new ArrayList<>(entities.values())) {
            if (!e.isRemoved()) e.m_8119_();
        }
        entities.values().removeIf(Entity::isRemoved);
    }
}
