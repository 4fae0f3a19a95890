// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Mob: navigation, move and look control.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected int f_21364_;
    private boolean persistenceRequired;
    private final PathNavigation navigation = new PathNavigation(this);
    private final MoveControl moveControl = new MoveControl(this);
    private final LookControl lookControl = new LookControl(this);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_21552_() {
        return AttributeSupplier.m_22244_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.7)
                .m_22268_(Attributes.f_22277_, 16.0).m_22268_(Attributes.f_22278_, 0.0);
    }

    public PathNavigation m_21573_() { return navigation; }
    public MoveControl m_21566_() { return moveControl; }
    public LookControl m_21563_() { return lookControl; }

    public void m_21530_() { persistenceRequired = true; }
    /**
     * The game's version returns true and checks persistence elsewhere.
     */
    public boolean m_6785_(double distance) { return !persistenceRequired; }
    public boolean m_6573_(Player player) { return true; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || !m_6084_()) return;
        // These tick straight from tick here, with no goals; the game runs them in its server AI
        // step.
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
    }
}
