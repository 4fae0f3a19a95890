// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel: the client's copy of the server's entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** Walk-cycle state per entity: position and speed, each with its previous tick's value. */
    private final Map<UUID, float[]> limbs = new HashMap<>();

    public ClientLevel() {
        super(true);
    }

    /**
     * Brings the game time and the entities in line with the server level's: same type, UUID, position, rotation, synced data, health and
     * held items; new ones are created, gone ones dropped; then each ticks here, client side. The server's players
     * other than the local one have no client copy.
     */
    public void mirror(Level server, @Nullable LocalPlayer local) {
        gameTime = server.m_46467_();
        Set<UUID> seen = new HashSet<>();
        for (Entity src : new ArrayList<>(server.allEntities())) {
            if (src.isRemoved()) continue;
            UUID id = src.m_20148_();
            Entity copy = entities.get(id);
            if (copy == null) {
                if (src instanceof Player) {
                    if (local == null || !local.m_20148_().equals(id)) continue;
                    copy = local;
                } else {
                    copy = src.m_6095_().m_20615_(this);
                    if (copy == null) continue;
                    copy.setUUID(id);
                    copy.m_7678_(src.m_20185_(), src.m_20186_(), src.m_20189_(), src.m_146908_(), src.m_146909_());
                }
                addEntity(copy);
            }
            seen.add(id);
            updateLimbs(id, copy, src);
            copy.m_7678_(src.m_20185_(), src.m_20186_(), src.m_20189_(), src.m_146908_(), src.m_146909_());
            copy.getEntityData().copyAllFrom(src.getEntityData());
            if (copy instanceof LivingEntity lc && src instanceof LivingEntity ls) {
                lc.f_20883_ = ls.f_20883_;
                lc.f_20885_ = ls.f_20885_;
                lc.m_21153_(ls.getHealth());
                lc.m_8061_(EquipmentSlot.MAINHAND, ls.m_21205_());
                lc.m_8061_(EquipmentSlot.OFFHAND, ls.m_21206_());
            }
            copy.m_8119_();
        }
        entities.values().removeIf(e -> {
            boolean gone = !seen.contains(e.m_20148_());
            if (gone) {
                e.m_146870_();
                limbs.remove(e.m_20148_());
            }
            return gone;
        });
    }

    /** The mirrored entities, in the order they appeared. */
    public List<Entity> entitiesForRendering() {
        return new ArrayList<>(entities.values());
    }

    private void updateLimbs(UUID id, Entity copy, Entity src) {
        // Minecraft keeps this walk state on each LivingEntity (walkAnimation), not in the level.
        float[] l = limbs.computeIfAbsent(id, k -> new float[4]);
        double dx = src.m_20185_() - copy.m_20185_(), dz = src.m_20189_() - copy.m_20189_();
        // Speed eases toward the distance walked this tick (a quarter block a tick is a full stride).
        float target = Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4F, 1F);
        l[2] = l[3];
        l[3] += (target - l[3]) * 0.4F;
        l[0] = l[1];
        l[1] += l[3];
    }

    /** How far the entity's walk cycle has run (the model's limbSwing). */
    public float limbSwing(Entity e, float partial) {
        float[] l = limbs.get(e.m_20148_());
        return l == null ? 0F : l[0] + (l[1] - l[0]) * partial;
    }

    /** How strongly the entity is walking, 0..1 (the model's limbSwingAmount). */
    public float limbSwingAmount(Entity e, float partial) {
        float[] l = limbs.get(e.m_20148_());
        return l == null ? 0F : Math.min(1F, l[2] + (l[3] - l[2]) * partial);
    }
}
