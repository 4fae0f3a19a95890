// Stand-in for Minecraft 1.20.1's net.minecraft.client.server.IntegratedServer: the singleplayer server inside the client.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path worldDir) {
        super(worldDir, Dist.CLIENT);
    }
}
