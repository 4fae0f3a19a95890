// Stand-in for Forge 1.20.1's net.minecraftforge.server.ServerLifecycleHooks, written from the mod's call sites.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static volatile MinecraftServer current;

    public static MinecraftServer getCurrentServer() { return current; }

    /** Plumbing: set by the server when it starts, cleared (null) when it stops. */
    public static void setCurrentServer(MinecraftServer server) { current = server; }

    private ServerLifecycleHooks() {}
}
