// Stand-in for Forge 1.20.1's net.minecraftforge.network.NetworkRegistry, written from the mod's call sites.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> protocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        // Both ends run this same code, so each side checks the version the other reports: its own.
        String version = protocolVersion.get();
        // Refusal only drops messages; Forge rejects the connection.
        return new SimpleChannel(name, clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version));
    }

    private NetworkRegistry() {}
}
