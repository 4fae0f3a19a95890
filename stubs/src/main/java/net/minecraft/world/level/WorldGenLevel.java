// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.WorldGenLevel, written from the mod's call sites.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface WorldGenLevel extends LevelAccessor {
    ServerLevel m_6018_();

    boolean m_7967_(Entity entity);
}
