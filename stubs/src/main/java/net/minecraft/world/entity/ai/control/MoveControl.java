// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.control.MoveControl: walks straight to the wanted
// position at the speed attribute (blocks a tick) times the modifier, turning the body that way.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    private final Mob mob;
    private Vec3 wanted;
    private double speed;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void m_6849_(double x, double y, double z, double speed) {
        this.wanted = new Vec3(x, y, z);
        this.speed = speed;
    }

    public void stop() { wanted = null; }

    public void tick() {
        if (wanted == null) return;
        Vec3 to = wanted.m_82546_(mob.m_20182_());
        double dist = to.m_82553_();
        double step = mob.getAttributeValue(Attributes.f_22279_) * speed;
        if (dist <= step || dist < 1.0E-3) {
            mob.m_6034_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_);
            wanted = null;
            return;
        }
        Vec3 next = mob.m_20182_().m_82549_(to.m_82490_(step / dist));
        // Moves by setting the position, even through blocks; Minecraft's only sets walking speed
        // for physics.
        mob.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        float yaw = (float) (Math.atan2(to.f_82481_, to.f_82479_) * (180 / Math.PI)) - 90.0F;
        mob.m_146922_(yaw);
        mob.m_5618_(yaw);
    }
}
