package dev.cyrolin.fakeplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Any light-emitting item in your main hand OR offhand (torch, lantern, glowstone, ...) casts
 * real light around you, at the level of the brighter of the two.
 *
 * Server-side implementation: a temporary {@link LightBlock} is placed one block above each
 * player's position (only into air) and removed when it changes or they log out. It only runs
 * while {@code dynamicLights} is enabled in the config; switched off, it removes what it placed.
 */
public final class DynamicLights {
    /**
     * The level is stored so that a change in brightness, not just a change of position, forces
     * the block to be replaced; the world, so that a light left behind in another dimension is
     * removed there.
     */
    private record Light(ServerLevel world, BlockPos pos, int level) {}

    /** player uuid -> the light we placed for them. */
    private static final Map<UUID, Light> ACTIVE = new HashMap<>();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!Config.DYNAMIC_LIGHTS.get()) {
            // Switched off: the lights already placed go too.
            ACTIVE.values().forEach(light -> clearIfOurs(light.world(), light.pos()));
            ACTIVE.clear();
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null
                || server.m_129921_() % Math.max(1, Config.DYNAMIC_LIGHTS_INTERVAL.get()) != 0) return;

        for (ServerPlayer p : server.m_6846_().m_11314_()) update(p);
    }

    /** Keep the light block next to this player in sync with what they hold (either hand). */
    private static void update(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        int wantLevel = Math.max(lightLevelOf(player.m_21205_()),
                                 lightLevelOf(player.m_21206_()));
        // A null target means the player holds nothing that gives light, which clears any previous
        // block.
        BlockPos wantPos = (wantLevel > 0) ? player.m_20183_().m_7494_() : null;

        Light prev = ACTIVE.get(player.m_20148_());
        boolean stale = prev != null && (wantPos == null || prev.world() != level
                || !prev.pos().equals(wantPos) || prev.level() != wantLevel);
        if (stale) {
            clearIfOurs(prev.world(), prev.pos());
            ACTIVE.remove(player.m_20148_());
            prev = null;
        }
        // Placed only into air, so a player standing under a solid block gets no light and nothing
        // is tracked until the spot is free.
        if (wantPos != null && prev == null && level.m_8055_(wantPos).m_60795_()) {
            level.m_7731_(wantPos,
                    Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, wantLevel), 3);
            ACTIVE.put(player.m_20148_(), new Light(level, wantPos, wantLevel));
        }
    }

    /** Remove the light block at this position, if one is still there. */
    private static void clearIfOurs(ServerLevel level, BlockPos pos) {
        // Checks the block type first so a light block that has since been replaced by another
        // block is left alone.
        if (level.m_8055_(pos).m_60713_(Blocks.f_152480_)) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    /** The vanilla block light level of a held item's block form, or 0 if it emits none. */
    private static int lightLevelOf(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        if (stack.m_41720_() instanceof BlockItem block) {
            // Uses the default state of the block, so items whose light depends on block state use
            // their default level.
            return block.m_40614_().m_49966_().m_60791_();
        }
        return 0;
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) {
            Light light = ACTIVE.remove(sp.m_20148_());
            // Removing the entry first keeps the map from holding a stale position even when the
            // block is already gone.
            if (light != null) clearIfOurs(light.world(), light.pos());
        }
    }

    private DynamicLights() {}
}
