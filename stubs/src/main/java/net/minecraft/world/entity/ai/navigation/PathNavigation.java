// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.navigation.PathNavigation: paths are straight lines,
// walked by the mob's move control.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    @Nullable private Path path;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always a straight path to the target's position, ignoring accuracy and blocks; the game
     * searches and may give null.
     */
    @Nullable
    public Path m_6570_(Entity target, int accuracy) { return new Path(target.m_20182_()); }

    public boolean m_26536_(@Nullable Path path, double speed) {
        this.path = path;
        this.speed = speed;
        return path != null;
    }

    public boolean m_26519_(double x, double y, double z, double speed) { return m_26536_(new Path(new Vec3(x, y, z)), speed); }

    public boolean m_26571_() { return path == null; }

    public void m_26573_() {
        path = null;
        mob.m_21566_().stop();
    }

    public void tick() {
        if (path == null) return;
        if (mob.m_20182_().m_82557_(path.target()) < 0.01) {
            path = null;
            return;
        }
        mob.m_21566_().m_6849_(path.target().f_82479_, path.target().f_82480_, path.target().f_82481_, speed);
    }
}
