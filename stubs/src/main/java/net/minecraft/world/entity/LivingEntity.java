// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity: health, hurt and death, effects with their
// duration, attributes, hands and line of sight, written from the mod's call sites.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new HashMap<>();
    private float health;
    protected boolean dead;
    private int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier registered = ModLoader.attributes(type);
        this.attributes = registered != null ? registered : defaultAttributes().m_22265_();
        this.health = (float) getAttributeValue(Attributes.f_22276_);
    }

    protected AttributeSupplier.Builder defaultAttributes() {
        return AttributeSupplier.m_22244_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.7);
    }

    public double getAttributeValue(Attribute a) { return attributes.getValue(a); }

    public float getHealth() { return health; }

    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, (float) getAttributeValue(Attributes.f_22276_))); }

    @Override public boolean m_6084_() { return !isRemoved() && health > 0; }

    public boolean isInvulnerableTo(DamageSource source) { return false; }

    /** Takes the damage unless invulnerable to it; at zero health the entity dies. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No armour, resistance, invulnerability ticks or Forge attack and hurt events here: the
        // whole amount comes off at once, however often it is hit in a tick.
        if (m_9236_().f_46443_ || dead || health <= 0) return false;
        if (isInvulnerableTo(source) && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        m_21153_(health - amount);
        if (health <= 0) m_6667_(source);
        return true;
    }

    /**
     * Only marks it dead here; Minecraft's die also posts Forge's LivingDeathEvent and drops loot
     * and experience.
     */
    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        health = 0;
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // Replaces any effect of the same kind; Minecraft refuses effects the entity can't take
        // and merges with an existing one, keeping the higher amplifier or longer duration.
        effects.put(effect.getEffect(), effect);
        effectChanged(effect, true);
        return true;
    }

    /** An effect was added, or ran out (a player's client is told). */
    protected void effectChanged(MobEffectInstance effect, boolean added) {}

    public ItemStack m_21205_() { return equipment.getOrDefault(EquipmentSlot.MAINHAND, ItemStack.f_41583_); }
    public ItemStack m_21206_() { return equipment.getOrDefault(EquipmentSlot.OFFHAND, ItemStack.f_41583_); }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    @Override public void m_5618_(float yaw) { f_20883_ = yaw; }
    @Override public void m_5616_(float yaw) { f_20885_ = yaw; }
    @Override public float getYHeadRot() { return f_20885_; }

    protected void m_7324_(Entity entity) {}

    /** A clear collider ray from eye to eye. */
    public boolean m_142582_(Entity e) {
        if (e.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = e.m_146892_();
        if (from.m_82557_(to) > 128 * 128) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    @Override
    public void m_8119_() {
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        super.m_8119_();
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance effect = it.next();
            if (!effect.tick()) {
                it.remove();
                effectChanged(effect, false);
            }
        }
        // A dead mob is removed once its 20-tick death animation is over; players respawn instead.
        if (dead && !(this instanceof net.minecraft.world.entity.player.Player) && ++deathTime >= 20) m_146870_();
    }
}
