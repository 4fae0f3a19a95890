// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.StructureManager: only the type, handed to post-processing.
package net.minecraft.world.level;

public class StructureManager {
}
