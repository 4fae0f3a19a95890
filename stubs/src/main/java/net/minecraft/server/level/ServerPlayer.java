// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer: a connected player, with game mode,
// teleports, messages and sounds sent to its client, written from the mod's call sites.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ClientHandler;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    private final MinecraftServer server;
    private GameType gameMode = GameType.SURVIVAL;
    private boolean disconnected;
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientHandler client) {
        super(level, profile);
        this.server = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this, client);
    }

    @Override public MinecraftServer m_20194_() { return server; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public boolean m_9232_() { return disconnected; }
    public void setDisconnected() { disconnected = true; }

    public GameType gameMode() { return gameMode; }

    public boolean m_143403_(GameType mode) {
        // Forge's PlayerChangeGameModeEvent is not posted; in Forge it can cancel the change or
        // replace the new mode.
        if (mode == gameMode) return false;
        gameMode = mode;
        m_150110_().f_35934_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        return true;
    }

    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        // The level argument is ignored; Minecraft moves the player to that level when it differs
        // from the current one.
        f_8906_.m_9774_(x, y, z, yaw, pitch);
    }

    @Override
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        f_8906_.client.sound(sound.m_11660_(), source, m_20185_(), m_20186_(), m_20189_(), volume, pitch);
    }

    @Override
    public void m_213846_(Component message) { f_8906_.client.message(message, true); }

    @Override
    protected void effectChanged(MobEffectInstance effect, boolean added) { f_8906_.client.effect(effect, added); }

    @Override
    public CommandSourceStack m_20203_() { return new CommandSourceStack(server, this, permissionLevel); }

    /** Dies, then respawns at once as a new player object (PlayerEvent.Clone fires). */
    @Override
    public void m_6667_(DamageSource source) {
        if (dead) return;
        super.m_6667_(source);
        m_213846_(Component.m_237113_(m_36316_().getName() + " died"));
        // Minecraft respawns the player only when the client asks, after its death screen.
        server.m_6846_().respawn(this);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("GameMode", gameMode.getName());
        tag.m_128350_("Health", getHealth());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("GameMode")) m_143403_(GameType.byName(tag.getString("GameMode")));
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}
