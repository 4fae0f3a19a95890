// Stand-in for Minecraft 1.20.1's net.minecraft.server.network.ServerGamePacketListenerImpl: a player's connection.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    public final ClientHandler client;

    public ServerGamePacketListenerImpl(ServerPlayer player, ClientHandler client) {
        this.player = player;
        this.client = client;
    }

    /** Moves the player and tells their client. */
    public void m_9774_(double x, double y, double z, float yaw, float pitch) {
        player.m_7678_(x, y, z, yaw, pitch);
        client.teleport(x, y, z, yaw, pitch);
    }
}
