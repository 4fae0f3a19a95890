// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.RandomState: only the type, handed to height queries.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
