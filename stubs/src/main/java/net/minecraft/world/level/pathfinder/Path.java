// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.pathfinder.Path: a straight path to one target.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.phys.Vec3;

public record Path(Vec3 target) {
}
