// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry: only the type, used as the key type of registries.
package net.minecraft.core;

/**
 * This is empty here, unlike Minecraft's Registry, which declares lookup methods.
 */
public interface Registry<T> {
}
