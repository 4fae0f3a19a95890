// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player, written from the mod's call sites.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Abilities abilities = new Abilities();

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        setUUID(profile.getId());
    }

    @Override
    protected AttributeSupplier.Builder defaultAttributes() {
        return AttributeSupplier.m_22244_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22268_(Attributes.f_22281_, 1.0);
    }

    public GameProfile m_36316_() { return profile; }

    /** The attack key's hit: the target is hurt by this player's attack, a bare hand's damage. */
    public void attack(Entity target) {
        // Only the attribute's damage is dealt; the game's attack also weighs cooldown, critical
        // hits, enchantments and knockback.
        target.m_6469_(m_269291_().playerAttack(this), (float) getAttributeValue(Attributes.f_22281_));
    }
    public Abilities m_150110_() { return abilities; }
    public boolean m_5833_() { return false; }
    public boolean m_7500_() { return false; }

    @Override public float m_20192_() { return 1.62F; }

    /**
     * The flag shuts out every source here, even ones the game lets past invulnerability.
     */
    @Override
    public boolean isInvulnerableTo(DamageSource source) { return abilities.f_35934_; }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void m_213846_(Component message) {}
}
