// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.PlayerList: who is connected; joins, leaves, respawns.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return players; }

    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    @Nullable
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The player leaves: out of the list and the level, then PlayerLoggedOutEvent. */
    public void remove(ServerPlayer player) {
        if (!players.remove(player)) return;
        server.savePlayer(player);
        player.setDisconnected();
        player.m_146870_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    /** A new player object at the world spawn takes the dead one's place. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerLevel level = server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_(), old.f_8906_.client);
        fresh.f_8906_ = old.f_8906_;
        fresh.f_8906_.player = fresh;
        fresh.permissionLevel = old.permissionLevel;
        fresh.m_143403_(old.gameMode());
        // Always the level spawn here; Minecraft's respawn first tries the player's bed or respawn
        // anchor.
        net.minecraft.world.phys.Vec3 spawn = level.spawn();
        fresh.m_7678_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_, 0, 0);
        // Posted as a death every time here; Minecraft's respawn also serves the return from the
        // End, where wasDeath is false.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        old.m_146870_();
        players.set(players.indexOf(old), fresh);
        level.m_7967_(fresh);
        fresh.f_8906_.client.teleport(fresh.m_20185_(), fresh.m_20186_(), fresh.m_20189_(), 0, 0);
        return fresh;
    }
}
