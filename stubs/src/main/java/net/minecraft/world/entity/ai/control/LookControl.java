// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.control.LookControl: turns the head toward a target.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private Entity target;
    private float maxYaw, maxPitch;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity target, float maxYaw, float maxPitch) {
        this.target = target;
        this.maxYaw = maxYaw;
        this.maxPitch = maxPitch;
    }

    public void tick() {
        // With no target this stops at once; the game's control turns the head back toward the
        // body.
        if (target == null) return;
        double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
        double dy = target.m_20188_() - mob.m_20188_();
        float yaw = (float) (Math.atan2(dz, dx) * (180 / Math.PI)) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * (180 / Math.PI));
        mob.m_5616_(Mth.m_14148_(mob.getYHeadRot(), yaw, maxYaw));
        mob.m_146926_(Mth.m_14148_(mob.m_146909_(), pitch, maxPitch));
        target = null;
    }
}
