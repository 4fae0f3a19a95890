// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSources, written from the mod's call sites.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Shared here; Minecraft keeps one per level, from its registries.
     */
    public static final DamageSources INSTANCE = new DamageSources();

    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(new DamageType("mob"), Set.of(), mob); }

    public DamageSource playerAttack(Player player) { return new DamageSource(new DamageType("player"), Set.of(), player); }
}
