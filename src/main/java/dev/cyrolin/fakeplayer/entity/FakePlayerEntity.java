/*
 * Runs a scripted horror entity as a state machine over the synced Mode. Each server tick,
 * serverTick dispatches to a per-mode method, which waits, moves to another mode through setMode,
 * or calls vanish; vanish ends in removal after VANISH_TICKS. The client reads the same synced
 * mode in clientTick to restart animation states and emit particles, so server mode changes drive
 * what both sides show. The modes share targetId, modeTicks, modeLimit, seenTicks and fixedYaw,
 * and setMode restarts the counters and limit for each new mode. Entities come from
 * createOnPedestal (dormant statues) or spawnEvent; anything else is removed on its next server
 * tick.
 */
package dev.cyrolin.fakeplayer.entity;

import dev.cyrolin.fakeplayer.Config;
import dev.cyrolin.fakeplayer.ModRegistry;
import dev.cyrolin.fakeplayer.event.EventDirector;
import dev.cyrolin.fakeplayer.event.WorldUtil;
import dev.cyrolin.fakeplayer.net.Net;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Scripted entity driven by a synced {@link Mode}. Ordinary damage never hurts
 * it: hitting it wakes a pedestal statue or makes it vanish.
 */
public class FakePlayerEntity extends PathfinderMob {

    /** Ordinals are synced and saved; append new modes only. */
    public enum Mode {
        PEDESTAL,   // dormant statue, watching
        AWAKEN,     // 1.1s of particles before it vanishes
        LEAN,       // leaning, watched from afar
        LEAN_STOP,  // stops leaning and backs off, then vanishes
        LURK,       // behind you, watching
        CHASE,      // chasing the target
        ATTACK,     // wind-up before the grab
        JUMPSCARE,  // the headbutt and scream
        STALK,      // watching from range; retreats when stared at or approached
        RETREAT,    // heads for a hiding spot, then vanishes
        VANISH,     // despawn with particles; never dies
        GRAB,       // pinned in the target's face
        BECKON,     // crouched at range, calling out
        MIRROR,     // faces you; steps closer while unseen
        BUILDER,    // places blocks from a build plan
        BECOMING,   // flickers into the target's skin
        STATUE;     // stands facing you until you come close or it times out

        /**
         * Maps a synced or saved ordinal back to a mode; any value outside 0 to 16 falls back to
         * PEDESTAL, so a saved 99 or -1 loads as a dormant statue.
         */
        static Mode of(int i) {
            return i >= 0 && i < values().length ? values()[i] : PEDESTAL;
        }
    }

    /**
     * Current mode stored as its ordinal and synced, so clientTick and the renderer see the mode
     * the server set; reads go through Mode.of.
     */
    private static final EntityDataAccessor<Integer> DATA_MODE =
            SynchedEntityData.m_135353_(FakePlayerEntity.class, EntityDataSerializers.f_135028_);
    /** Whether the model is rendered mirrored. */
    private static final EntityDataAccessor<Boolean> DATA_MIRROR =
            SynchedEntityData.m_135353_(FakePlayerEntity.class, EntityDataSerializers.f_135035_);
    /** The player whose skin it wears; empty by default. */
    private static final EntityDataAccessor<Optional<UUID>> DATA_SKIN_OF =
            SynchedEntityData.m_135353_(FakePlayerEntity.class, EntityDataSerializers.f_135041_);
    /** Toggles between the plain skin and the target's skin. */
    private static final EntityDataAccessor<Boolean> DATA_WEARING_SKIN =
            SynchedEntityData.m_135353_(FakePlayerEntity.class, EntityDataSerializers.f_135035_);
    /** Giant variant; its statue mode times out sooner. */
    private static final EntityDataAccessor<Boolean> DATA_GIANT =
            SynchedEntityData.m_135353_(FakePlayerEntity.class, EntityDataSerializers.f_135035_);

    // Client-side animation states
    public final AnimationState spawnIdleAnim = new AnimationState();
    public final AnimationState spawnAnim = new AnimationState();
    public final AnimationState leanAnim = new AnimationState();
    public final AnimationState stopLeanAnim = new AnimationState();
    public final AnimationState idleAnim = new AnimationState();
    public final AnimationState crouchAnim = new AnimationState();
    public final AnimationState attackAnim = new AnimationState();
    public final AnimationState jumpscareAnim = new AnimationState();
    /**
     * Mode whose animation the client last started; null makes the first clientTick start one.
     */
    private Mode animMode = null;
    /** Client tick when the current mode began. */
    public int clientModeStart;
    public float clientLookYaw;
    public float clientLookPitch;

    // Mode durations in ticks
    public static final int AWAKEN_TICKS = 22;
    public static final int LEAN_STOP_TICKS = 11;
    public static final int ATTACK_TICKS = 5;
    /** Ticks in GRAB before the jumpscare. */
    public static final int GRAB_TICKS = 14;
    /**
     * With HEADBUTT_TICK at 7, the jumpscare lands its hit on tick 7 and the entity vanishes at
     * tick 16.
     */
    public static final int JUMPSCARE_TICKS = 16;
    /** Jumpscare tick on which the headbutt lands. */
    public static final int HEADBUTT_TICK = 7;
    /**
     * VANISH holds still for this many ticks before the entity is removed; clientTick emits its
     * particles for the whole span.
     */
    public static final int VANISH_TICKS = 12;

    /**
     * Dark red dust of scale 1.4, used for most ambient and transition particles; BLACK_DUST below
     * is near-black and larger.
     */
    private static final DustParticleOptions RED_DUST =
            new DustParticleOptions(new Vector3f(0.75f, 0.02f, 0.02f), 1.4f);
    private static final DustParticleOptions BLACK_DUST =
            new DustParticleOptions(new Vector3f(0.05f, 0f, 0f), 1.8f);

    /**
     * Resolved each server tick by target(), so a player who leaves, dies or turns spectator
     * yields null, and most modes then vanish.
     */
    @Nullable private UUID targetId;
    /**
     * Saved to NBT; tickPedestal uses it as the centre of the wake radius.
     */
    @Nullable private BlockPos pedestalPos;
    /**
     * Destination chosen by beginRetreat; null until a retreat starts.
     */
    @Nullable private Vec3 hideSpot;
    /**
     * Server ticks spent in the current mode. setMode resets it to 0 and serverTick increments it
     * before dispatching, so a mode's first handled tick sees 1.
     */
    private int modeTicks;
    /** Time limit for the current mode. */
    private int modeLimit;
    /**
     * Counts ticks in which the target sees it (LURK) or glares at it (STALK); not required to be
     * consecutive, and reset by setMode.
     */
    private int seenTicks;
    /**
     * Set after the one-time sting in LEAN or STALK and never cleared, so each entity stings at
     * most once.
     */
    private boolean stung;
    /**
     * Lets the entity run in modes other than PEDESTAL, AWAKEN and VANISH; it is not saved, so it
     * is false after loading.
     */
    private boolean eventSpawned;
    /**
     * Remembers whether the vanish was loud; read through isLoudVanish.
     */
    private boolean loudVanish;
    /**
     * When set, LURK always picks CHASE instead of rolling its 70 percent chance.
     */
    private boolean alwaysChase;

    public FakePlayerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_274367_(1.0F);
        // The experience reward is zero, so no experience is dropped.
        this.f_21364_ = 0;
        this.m_21530_();
    }

    /**
     * Starts from the base mob attribute set and overrides five values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 200.0)
                .m_22268_(Attributes.f_22279_, 0.34)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22281_, 6.0);
    }

    // ====================================================================
    // Construction helpers
    // ====================================================================

    /** Spawns an event entity for the target, wearing the target's skin. */
    public static FakePlayerEntity spawnEvent(ServerLevel level, ServerPlayer target, Vec3 pos, Mode mode, float yaw) {
        FakePlayerEntity e = new FakePlayerEntity(ModRegistry.FAKE_PLAYER.get(), level);
        // Position, body, head and fixedYaw all take the same yaw, so holdStill and lockYaw keep
        // the spawn facing until a mode turns it.
        e.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, 0f);
        e.m_5616_(yaw);
        e.m_5618_(yaw);
        e.fixedYaw = yaw;
        e.targetId = target.m_20148_();
        // The skin follows the target by UUID.
        e.f_19804_.m_135381_(DATA_SKIN_OF, Optional.of(target.m_20148_()));
        e.eventSpawned = true; // allowed to run outside PEDESTAL
        // The mode, its limit and its counters are set before the entity is added to the level.
        e.setMode(mode);
        // The returned entity can still be configured, for example with setBuildPlan,
        // setLeanRetreat or setAlwaysChase.
        level.m_7967_(e);
        return e;
    }

    /** A statue standing on the given block. */
    public static FakePlayerEntity createOnPedestal(Level level, BlockPos pedestal, float facingYaw) {
        // Unlike spawnEvent, this makes no call on the level, sets no target and leaves
        // eventSpawned false, so the statue only keeps running while in PEDESTAL, AWAKEN or
        // VANISH.
        FakePlayerEntity e = new FakePlayerEntity(ModRegistry.FAKE_PLAYER.get(), level);
        // Centres it on the block and one block up; a pedestal at (10, 64, -3) puts its feet at
        // (10.5, 65, -2.5).
        e.m_7678_(pedestal.m_123341_() + 0.5, pedestal.m_123342_() + 1.0, pedestal.m_123343_() + 0.5, facingYaw, 0f);
        e.m_5616_(facingYaw);
        e.m_5618_(facingYaw);
        e.fixedYaw = facingYaw;
        e.pedestalPos = pedestal.m_7949_();
        e.setMode(Mode.PEDESTAL);
        return e;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults are mode 0 (PEDESTAL), not mirrored, no skin owner, plain skin and normal size;
        // each accessor must be defined here before it can be read or set.
        this.f_19804_.m_135372_(DATA_MODE, 0);
        this.f_19804_.m_135372_(DATA_MIRROR, false);
        this.f_19804_.m_135372_(DATA_SKIN_OF, Optional.empty());
        this.f_19804_.m_135372_(DATA_WEARING_SKIN, false);
        this.f_19804_.m_135372_(DATA_GIANT, false);
    }

    public Mode getMode() {
        return Mode.of(this.f_19804_.m_135370_(DATA_MODE));
    }

    public boolean isMirrored() {
        return this.f_19804_.m_135370_(DATA_MIRROR);
    }

    public void setMirrored(boolean mirrored) {
        this.f_19804_.m_135381_(DATA_MIRROR, mirrored);
    }

    public Optional<UUID> getSkinTargetUUID() {
        return this.f_19804_.m_135370_(DATA_SKIN_OF);
    }

    public boolean isWearingSkin() {
        return this.f_19804_.m_135370_(DATA_WEARING_SKIN);
    }

    /** Sets whether the target's skin is worn, without flickering. */
    public void setWearingSkinForever(boolean wearing) {
        this.f_19804_.m_135381_(DATA_WEARING_SKIN, wearing);
    }

    public void setGiant(boolean giant) {
        this.f_19804_.m_135381_(DATA_GIANT, giant);
    }

    public boolean isGiant() {
        return this.f_19804_.m_135370_(DATA_GIANT);
    }

    public void setMode(Mode mode) {
        this.f_19804_.m_135381_(DATA_MODE, mode.ordinal());
        // Resetting both counters gives each mode a fresh timeline; a mode written straight into
        // the synced data keeps the old counts.
        this.modeTicks = 0;
        this.seenTicks = 0;
        // Per-mode time limit in ticks.
        this.modeLimit = switch (mode) {
            case LEAN -> 1800;
            case STALK -> 1800;
            case CHASE -> 440;
            // LURK gets a random 40 to 109 ticks, so lurkers decide at different moments.
            case LURK -> 40 + f_19796_.m_188503_(70);
            case RETREAT -> 90; // ~4.5s
            case BECOMING -> 800;
            case MIRROR -> 900;
            case BUILDER -> 5200;
            case STATUE -> 320;
            // Other modes get 0; ATTACK, GRAB, JUMPSCARE, AWAKEN and VANISH end on their own tick
            // constants instead.
            default -> 0;
        };
        // MIRROR and BECOMING keep extra progress counters that must restart with the mode.
        if (mode == Mode.MIRROR) this.mirrorUnseenTicks = 0;
        if (mode == Mode.BECOMING) {
            this.becomeSegment = 0;
            this.becomeTicks = 0;
            // BECOMING starts in the plain skin, and tickBecoming flips the skin from here.
            this.f_19804_.m_135381_(DATA_WEARING_SKIN, false);
        }
    }

    // ====================================================================
    // Persistence
    // ====================================================================

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the mode ordinal, fixed yaw and pedestal block are written; target, counters, build
        // plan and synced flags other than the mode are not.
        tag.m_128405_("FPMode", getMode().ordinal());
        tag.m_128350_("FPYaw", fixedYaw);
        if (pedestalPos != null) tag.m_128365_("FPPedestal", NbtUtils.m_129224_(pedestalPos));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The ordinal is stored unchecked; getMode passes it through Mode.of, so an unknown value
        // reads as PEDESTAL.
        this.f_19804_.m_135381_(DATA_MODE, tag.m_128451_("FPMode"));
        // A missing FPYaw falls back to the current rotation; a saved NaN loads as NaN, and
        // lockYaw swaps in the rotation the first time it is used.
        this.fixedYaw = tag.m_128441_("FPYaw") ? tag.m_128457_("FPYaw") : this.m_146908_();
        if (tag.m_128441_("FPPedestal")) {
            this.pedestalPos = NbtUtils.m_129239_(tag.m_128469_("FPPedestal"));
        }
        // A field spawn does not survive save/load. Only statues do.
        this.eventSpawned = false;
    }

    // ====================================================================
    // Tick
    // ====================================================================

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Client ticks only animate and emit particles; every behaviour decision and mode change
        // happens on the server.
        if (this.m_9236_().f_46443_) {
            clientTick();
        } else {
            serverTick((ServerLevel) this.m_9236_());
        }
    }

    private void clientTick() {
        Mode mode = getMode();
        // Mode changes arrive through synced data, so the client detects them against animMode,
        // restarts animations once per change and records the start tick.
        if (mode != animMode) {
            startAnimation(mode);
            animMode = mode;
            clientModeStart = this.f_19797_;
        }

        RandomSource r = f_19796_;
        switch (mode) {
            case LURK, STALK, CHASE, MIRROR, BECKON -> {
                // About one tick in five, a red mote appears near the body in the watching and
                // moving modes.
                if (r.m_188503_(5) == 0) {
                    m_9236_().m_7106_(RED_DUST, m_20208_(0.5), m_20186_() + r.m_188500_() * 0.4, m_20262_(0.5), 0, 0, 0);
                }
            }
            case PEDESTAL -> {
                if (r.m_188503_(4) == 0) {
                    // A random angle puts the mote on a ring of radius 0.6 around the feet,
                    // drifting up at 0.02.
                    double a = r.m_188500_() * Math.PI * 2;
                    m_9236_().m_7106_(RED_DUST, m_20185_() + Math.cos(a) * 0.6,
                            m_20186_() + r.m_188500_() * 0.3, m_20189_() + Math.sin(a) * 0.6, 0, 0.02, 0);
                }
                // About one tick in twelve adds a second particle type rising from near the feet.
                if (r.m_188503_(12) == 0) {
                    m_9236_().m_7106_(ParticleTypes.f_123746_,
                            m_20185_() + (r.m_188500_() - 0.5), m_20186_() + 0.1, m_20189_() + (r.m_188500_() - 0.5), 0, 0.03, 0);
                }
            }
            case AWAKEN -> {
                // AWAKEN emits three red motes every tick, plus another particle on about half of
                // its 22 ticks.
                for (int i = 0; i < 3; i++) {
                    m_9236_().m_7106_(RED_DUST, m_20208_(0.8), m_20187_(), m_20262_(0.8), 0, 0.05, 0);
                }
                if (r.m_188503_(2) == 0) {
                    m_9236_().m_7106_(ParticleTypes.f_123762_,
                            m_20208_(0.6), m_20186_() + r.m_188500_() * 2, m_20262_(0.6), 0, 0.02, 0);
                }
            }
            case VANISH -> {
                // VANISH emits four black and four red motes per tick for its 12 ticks.
                for (int i = 0; i < 4; i++) {
                    m_9236_().m_7106_(BLACK_DUST, m_20208_(1.0), m_20187_(), m_20262_(1.0), 0, 0.02, 0);
                    m_9236_().m_7106_(RED_DUST, m_20208_(0.8), m_20187_(), m_20262_(0.8), 0, 0.04, 0);
                }
            }
            default -> {
            }
        }
    }

    private void startAnimation(Mode mode) {
        if (mode == Mode.VANISH) return; // keep the last animation running
        // All eight states are stopped first, so only the new mode's animation runs.
        spawnIdleAnim.m_216973_();
        spawnAnim.m_216973_();
        leanAnim.m_216973_();
        stopLeanAnim.m_216973_();
        idleAnim.m_216973_();
        crouchAnim.m_216973_();
        attackAnim.m_216973_();
        jumpscareAnim.m_216973_();

        // Each state is started at the entity's tick count, the same clock clientModeStart
        // records.
        int t = this.f_19797_;
        switch (mode) {
            case LURK, STALK, CHASE -> idleAnim.m_216977_(t);
            case LEAN -> leanAnim.m_216977_(t);
            case RETREAT, BECKON -> crouchAnim.m_216977_(t);
            case MIRROR, BECOMING, STATUE, PEDESTAL -> spawnIdleAnim.m_216977_(t);
            case AWAKEN -> spawnAnim.m_216977_(t);
            case LEAN_STOP -> stopLeanAnim.m_216977_(t);
            case ATTACK -> attackAnim.m_216977_(t);
            case JUMPSCARE -> jumpscareAnim.m_216977_(t);
            // GRAB and BUILDER start nothing and leave every state stopped.
            default -> { }
        }
    }

    // ====================================================================
    // Server-side behaviour
    // ====================================================================

    private void serverTick(ServerLevel level) {
        Mode mode = getMode();
        // Counted before any check, so a mode's tick method sees 1 on its first tick.
        modeTicks++;
        // Only pedestal statues and event-spawned entities may run; anything
        // else is removed silently.
        if (mode != Mode.PEDESTAL && !eventSpawned
                && mode != Mode.VANISH && mode != Mode.AWAKEN) {
            // A statue loaded from disk in a non-pedestal mode ends up here, because loading
            // clears eventSpawned; AWAKEN and VANISH are exempt so a woken statue can finish.
            this.m_146870_();
            return;
        }

        // Resolved once per tick and possibly null; each branch decides what a null target means
        // for its mode.
        ServerPlayer target = target(level);
        switch (mode) {
            case LEAN -> tickLean(level, target);
            case LEAN_STOP -> tickLeanStop(target);
            case LURK -> tickLurk(level, target);
            case CHASE -> tickChase(level, target);
            // STALK and BECKON share one tick method, which also moves STALK into BECKON.
            case STALK, BECKON -> tickStalk(level, target);
            case RETREAT -> tickRetreat(level, target);
            case MIRROR -> tickMirror(level, target);
            case BUILDER -> tickBuilder(level, target);
            case BECOMING -> tickBecoming(level, target);
            case STATUE -> tickStatue(target);
            // A short wind-up: it freezes, turns at most 90 degrees a tick toward the target, and
            // after ATTACK_TICKS (5) grabs.
            case ATTACK -> {
                holdStill();
                if (target == null) { vanish(true); return; }
                faceTowards(target, 90f);
                if (modeTicks >= ATTACK_TICKS) beginGrab(target);
            }
            case JUMPSCARE -> tickJumpscare(target);
            case GRAB -> tickGrab(target);
            // Plays out for AWAKEN_TICKS (22), turning toward the waker by at most 30 degrees a
            // tick, then always vanishes loudly.
            case AWAKEN -> {
                holdStill();
                if (target != null) faceTowards(target, 30f);
                if (modeTicks >= AWAKEN_TICKS) vanish(true);
            }
            case VANISH -> {
                holdStill();
                // After VANISH_TICKS (12) the entity is removed from the level rather than killed.
                if (modeTicks >= VANISH_TICKS) this.m_146870_();
            }
            case PEDESTAL -> tickPedestal(level);
        }
    }

    @Nullable
    private ServerPlayer target(ServerLevel level) {
        // Null means no target, no such player in this level, or a player failing the alive or
        // spectator check; callers treat null as the event being over.
        if (targetId == null) return null;
        Player p = level.m_46003_(targetId);
        return (p instanceof ServerPlayer sp && sp.m_6084_() && !sp.m_5833_()) ? sp : null;
    }

    private void holdStill() {
        // Stops the current path and clears horizontal motion but keeps a fall: (0.3, 0.2, -0.1)
        // becomes (0, 0, 0), while (0, -0.4, 0) stays. Then the facing is locked to fixedYaw.
        this.m_21573_().m_26573_();
        Vec3 v = this.m_20184_();
        this.m_20334_(0, Math.min(v.f_82480_, 0), 0);
        lockYaw(fixedYaw);
    }

    /** Keeps the model facing where the logic means it to face. */
    private void lockYaw(float yaw) {
        // fixedYaw starts as NaN and may load as NaN, so the first lock adopts the current
        // rotation and stores it.
        if (Float.isNaN(yaw)) yaw = fixedYaw = this.m_146908_();
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.f_19859_ = yaw;
    }

    private void faceTowards(Entity e, float maxTurn) {
        double dx = e.m_20185_() - this.m_20185_();
        double dz = e.m_20189_() - this.m_20189_();
        // atan2(dz, dx) in degrees minus 90 gives the yaw. A target due +z (dx 0, dz 5) gives 90 -
        // 90 = 0; one due -x gives 180 - 90 = 90.
        float want = (float) (Mth.m_14136_(dz, dx) * (180f / (float) Math.PI)) - 90f;
        // fixedYaw moves toward that yaw by at most maxTurn degrees, so 180 snaps at once while 30
        // or 90 turn gradually.
        fixedYaw = Mth.m_14148_(fixedYaw, want, maxTurn);
        lockYaw(fixedYaw);
    }

    private void tickPedestal(ServerLevel level) {
        holdStill();
        // Without a saved pedestal, the block under the entity is the centre.
        BlockPos base = pedestalPos != null ? pedestalPos : this.m_20183_().m_7495_();
        double cx = base.m_123341_() + 0.5, cz = base.m_123343_() + 0.5;
        // It holds still every tick, but scans for players only on every fifth tick.
        if (modeTicks % 5 != 0) return;

        for (ServerPlayer p : level.m_6907_()) {
            if (p.m_5833_() || !p.m_6084_()) continue;
            double dx = p.m_20185_() - cx, dz = p.m_20189_() - cz;
            if (dx * dx + dz * dz > 2.6 * 2.6) continue;        // within 2.6 blocks of the pedestal
            if (Math.abs(p.m_20186_() - base.m_123342_()) >= 4) continue; // don't wake other floors
            // Only the first qualifying player in the list wakes it; returning also skips the
            // drone roll.
            awaken(p);
            return;
        }
        // 160 is a multiple of 5, so this roll only happens after a scan found no one: a
        // one-in-three chance of a drone pitched between 0.8 and 1.0.
        if (modeTicks % 160 == 0 && f_19796_.m_188503_(3) == 0) {
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.DRONE.get(),
                    SoundSource.HOSTILE, 0.7f, 0.8f + f_19796_.m_188501_() * 0.2f);
        }
    }

    /** Wakes a pedestal statue for the given player. */
    public void awaken(ServerPlayer player) {
        // Only a dormant statue can wake, so repeated hits or scans during AWAKEN do nothing.
        if (getMode() != Mode.PEDESTAL) return;
        ServerLevel level = (ServerLevel) this.m_9236_();
        this.targetId = player.m_20148_();
        // From here the woken statue follows the same tick rules as a spawned event.
        this.eventSpawned = true;
        setMode(Mode.AWAKEN);

        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.AWAKEN.get(), SoundSource.HOSTILE, 2.5f, 1.0f);
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.VOICE_AWAKEN.get(), SoundSource.HOSTILE, 2.0f, 1.0f);
        level.m_8767_(RED_DUST, m_20185_(), m_20186_() + 1, m_20189_(), 60, 0.6, 1.0, 0.6, 0.02);
        level.m_8767_(ParticleTypes.f_123745_, m_20185_(), m_20186_() + 0.1, m_20189_(), 30, 0.8, 0.1, 0.8, 0.03);
        // A squared distance under 400 covers every player within 20 blocks, not just the waker;
        // each gets a shake, a red flash and a 100-tick effect.
        for (ServerPlayer p : level.m_6907_()) {
            if (p.m_20280_(this) < 400) {
                Net.fx(p, Net.SHAKE, 1.0f, 30);
                Net.fx(p, Net.RED_FLASH, 0.8f, 25);
                p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
            }
        }
        // The event director is told which player woke it.
        EventDirector.onAwakened(player);
    }

    /**
     * Tick lengths of BECOMING's flicker segments. When segment i ends, the skin is worn if i+1 is
     * odd, so the look alternates and ends worn after 116 ticks in total.
     */
    private static final int[] BECOME_SEGMENTS = {30, 8, 22, 14, 14, 20, 8};
    /**
     * Consecutive MIRROR ticks without being stared at; reset by setMode.
     */
    private int mirrorUnseenTicks;
    /**
     * MIRROR ticks since the last step; setMode does not reset it.
     */
    private int mirrorStuckTicks;
    /**
     * becomeSegment indexes BECOME_SEGMENTS and becomeTicks counts within it; once the schedule is
     * done, becomeTicks times the ending.
     */
    private int becomeSegment, becomeTicks;
    /**
     * Drift direction for LEAN_STOP; only its x and z are used, and null means it stays put.
     */
    @Nullable private Vec3 leanRetreat;

    /** A stand position and the blocks placed from it. */
    public record BuildStep(BlockPos standPos, List<Placement> placements) {}
    /**
     * One block state to set at one position.
     */
    public record Placement(BlockPos pos, BlockState state) {}

    /**
     * Null or exhausted makes tickBuilder run finishBuilding instead.
     */
    @Nullable private List<BuildStep> buildPlan;
    /**
     * Index of the step being worked on.
     */
    private int buildIndex;
    /**
     * buildPhase is 0 walking, 1 placing or 2 pausing; buildPhaseTicks counts within a phase and
     * buildFinishTicks counts the finish sequence.
     */
    private int buildPhase, buildPhaseTicks, buildFinishTicks;

    /** The plan BUILDER mode works through; without one it finishes at once. */
    public void setBuildPlan(List<BuildStep> plan) {
        this.buildPlan = plan;
    }

    /**
     * The yaw the logic wants the model to keep; NaN until first adopted, see lockYaw.
     */
    private float fixedYaw = Float.NaN;

    private void tickMirror(ServerLevel level, @Nullable ServerPlayer target) {
        // 4900 is 70 squared, so with no target or beyond 70 blocks it leaves quietly.
        if (target == null || target.m_20280_(this) > 4900) { vanish(false); return; }
        holdStill();
        faceTowards(target, 180f);
        // The stare test aims at 55 percent of the entity's height, with 0.92 as the threshold
        // given to isLookingAt.
        boolean staredAt = WorldUtil.isLookingAt(target,
                this.m_20182_().m_82520_(0, this.m_20206_() * 0.55, 0), 0.92);
        // Counts every tick, seen or not, toward the forced step at 90.
        mirrorStuckTicks++;
        if (staredAt) {
            mirrorUnseenTicks = 0;
            // While stared at, a quiet sting has a one-in-three chance on the 50th tick of each
            // step cycle.
            if ((mirrorStuckTicks % 50) == 0 && f_19796_.m_188503_(3) == 0) {
                level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.STING.get(),
                        SoundSource.HOSTILE, 0.4f, 1.3f);
            }
        } else {
            mirrorUnseenTicks++;
        }
        // Step closer after 12 unseen ticks, or every 90 ticks regardless.
        if (mirrorUnseenTicks >= 12 || mirrorStuckTicks >= 90) {
            mirrorUnseenTicks = 0;
            mirrorStuckTicks = 0;
            stepCloser(level, target);
        }
        // Within reach: grab.
        if (this.m_20280_(target) <= 2.6 * 2.6) {
            // Checked after any step, so a step landing within 2.6 blocks grabs on the same tick.
            this.m_21573_().m_26573_();
            fixedYaw = this.m_146908_();
            beginGrab(target);
            return;
        }
        // Without reaching the player, it leaves quietly after its 900-tick limit.
        if (modeTicks > modeLimit) vanish(false);
    }

    /** One standable step toward the player, if a spot is found. */
    private void stepCloser(ServerLevel level, ServerPlayer target) {
        Vec3 to = target.m_20182_().m_82546_(this.m_20182_());
        double dist = to.m_82553_();
        // Under half a block there is no usable direction to step in.
        if (dist < 0.5) return;
        Vec3 dir = to.m_82490_(1.0 / dist);
        // The step aims 2.5 blocks short of the player and is capped at a random 5 to 8 blocks. At
        // 12 blocks away it moves the cap (9.5 is larger); at 3 blocks it would move 0.5, which
        // the next check skips.
        double step = Math.min(Math.max(dist - 2.5, 0), 5.0 + f_19796_.m_188500_() * 3.0);
        if (step < 1) return;
        Vec3 want = this.m_20182_().m_82549_(dir.m_82490_(step));
        // Flooring x and z and rounding y turn the wanted point into block coordinates for the
        // search, which is given a range value of 4.
        BlockPos p = WorldUtil.findStandable(level, (int) Math.floor(want.f_82479_),
                (int) Math.round(want.f_82480_), (int) Math.floor(want.f_82481_), 4);
        // With no standable spot found, it stays where it is this cycle, though both counters have
        // already reset.
        if (p == null) return;
        level.m_8767_(BLACK_DUST, m_20185_(), m_20186_() + 1, m_20189_(), 10, 0.3, 0.6, 0.3, 0.01);
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.GLITCH.get(),
                SoundSource.HOSTILE, 0.6f, 1.0f);
        // Teleports to the found block, keeping its yaw, with dust and a glitch at the old spot
        // and dust and a sting at the new one.
        Vec3 c = Vec3.m_82539_(p);
        this.m_7678_(c.f_82479_, c.f_82480_, c.f_82481_, this.m_146908_(), 0);
        level.m_8767_(RED_DUST, c.f_82479_, c.f_82480_ + 1, c.f_82481_, 14, 0.3, 0.6, 0.3, 0.02);
        level.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, ModRegistry.STING.get(),
                SoundSource.HOSTILE, 0.7f, 0.8f);
    }

    private void tickBecoming(ServerLevel level, @Nullable ServerPlayer target) {
        // 3600 is 60 squared: no target or more than 60 blocks away ends it quietly.
        if (target == null || target.m_20280_(this) > 3600) { vanish(false); return; }
        holdStill();
        faceTowards(target, 180f);

        // Close range means the grab.
        if (modeTicks > 40 && this.m_20280_(target) <= 9) {
            // Only after 40 ticks does coming within 3 blocks (9 squared) trigger the grab.
            this.m_21573_().m_26573_();
            fixedYaw = this.m_146908_();
            beginGrab(target);
            return;
        }

        if (becomeSegment < BECOME_SEGMENTS.length) {
            // Flicker between skins on a fixed schedule.
            if (++becomeTicks >= BECOME_SEGMENTS[becomeSegment]) {
                becomeTicks = 0;
                becomeSegment++;
                // Segment count after the switch decides the skin: 1, 3, 5 and 7 wear it, 2, 4 and
                // 6 show the plain skin.
                this.f_19804_.m_135381_(DATA_WEARING_SKIN, becomeSegment % 2 == 1);
                level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.GLITCH.get(),
                        SoundSource.HOSTILE, 0.8f, 0.9f + f_19796_.m_188501_() * 0.3f);
                level.m_8767_(f_19796_.m_188499_() ? RED_DUST : BLACK_DUST,
                        m_20185_(), m_20186_() + 1, m_20189_(), 16, 0.3, 0.6, 0.3, 0.03);
            }
        } else {
            // Skin kept for good; voice and screen effects, then vanish.
            this.f_19804_.m_135381_(DATA_WEARING_SKIN, true);
            // becomeTicks restarts at 0 when the schedule ends, so the voice and effects come 30
            // ticks later and the loud vanish on the 61st tick.
            becomeTicks++;
            if (becomeTicks == 30) {
                level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.VOICE_GOTCHA.get(),
                        SoundSource.HOSTILE, 1.6f, 1.0f);
                Net.fx(target, Net.STATIC, 0.7f, 40);
                Net.fx(target, Net.RED_FLASH, 0.8f, 40);
                Net.fx(target, Net.SHAKE, 1.0f, 40);
            }
            if (becomeTicks > 60) vanish(true);
        }
        // The schedule and ending take about 177 ticks, so the 800-tick limit only matters if
        // something stalls them.
        if (modeTicks > modeLimit) vanish(true);
    }

    private void tickStatue(@Nullable ServerPlayer target) {
        if (target == null) { vanish(false); return; }
        holdStill();
        faceTowards(target, 180f);
        // Giants time out after 140 ticks.
        int limit = isGiant() ? 140 : modeLimit;
        // 6.25 is 2.5 squared: coming within 2.5 blocks, or passing the limit (320, or 140 for
        // giants), makes it vanish loudly.
        if (this.m_20280_(target) <= 6.25 || modeTicks > limit) vanish(true);
    }

    private void tickBuilder(ServerLevel level, @Nullable ServerPlayer target) {
        // Without a plan, or once every step is done, each tick calls finishBuilding until it
        // vanishes.
        if (buildPlan == null || buildIndex >= buildPlan.size()) {
            finishBuilding(level, target);
            return;
        }
        BuildStep step = buildPlan.get(buildIndex);
        switch (buildPhase) {
            case 0 -> { // walk to the stand position
                Vec3 dest = Vec3.m_82539_(step.standPos());
                // Within 0.7 blocks of the stand point it stops, faces the first placement and
                // holds that block's item.
                if (this.m_20182_().m_82509_(dest, 0.7)) {
                    this.m_21573_().m_26573_();
                    fixedYaw = WorldUtil.yawTowards(this.m_20182_(),
                            Vec3.m_82512_(step.placements().get(0).pos()));
                    lockYaw(fixedYaw);
                    this.m_8061_(EquipmentSlot.MAINHAND,
                            new ItemStack(step.placements().get(0).state().m_60734_()));
                    buildPhase = 1;
                    buildPhaseTicks = 0;
                } else {
                    // Re-issue the path when navigation is idle.
                    if (this.m_21573_().m_26571_()) {
                        this.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, 0.6);
                    }
                }
            }
            case 1 -> { // place all blocks of this step at once
                holdStill();
                // Blocks are set on the fifth tick of phase 1, and the phase ends on tick 11,
                // leaving a short hold after placing.
                if (++buildPhaseTicks == 5) {
                    for (Placement p : step.placements()) {
                        level.m_7731_(p.pos(), p.state(), 3);
                        // A placed block matching the given block whose block entity is a chest
                        // gets two stacks in slots 4 and 10 (counts 2 to 5 and 8 to 16); a
                        // matching furnace gets one stack in slot 2 (count 1 to 3).
                        if (p.state().m_60713_(Blocks.f_50087_)
                                && level.m_7702_(p.pos()) instanceof ChestBlockEntity chest) {
                            chest.m_6836_(4, new ItemStack(Items.f_42406_, 2 + f_19796_.m_188503_(4)));
                            chest.m_6836_(10, new ItemStack(Items.f_42000_, 8 + f_19796_.m_188503_(9)));
                            chest.m_6596_();
                        } else if (p.state().m_60713_(Blocks.f_50094_)
                                && level.m_7702_(p.pos()) instanceof AbstractFurnaceBlockEntity furnace) {
                            furnace.m_6836_(2, new ItemStack(Items.f_42580_, 1 + f_19796_.m_188503_(3)));
                            furnace.m_6596_();
                        }
                    }
                    // One placing sound per step, at the stand position.
                    level.m_5594_(null, step.standPos(), SoundEvents.f_12635_,
                            SoundSource.BLOCKS, 1.0f, 0.9f + f_19796_.m_188501_() * 0.2f);
                }
                if (buildPhaseTicks >= 11) {
                    buildPhase = 2;
                    buildPhaseTicks = 0;
                }
            }
            case 2 -> { // pause before the next step
                holdStill();
                // A fresh random bound of 18 to 31 is drawn each tick, so the pause length varies
                // from step to step.
                if (++buildPhaseTicks >= 18 + f_19796_.m_188503_(14)) {
                    this.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                    buildIndex++;
                    buildPhase = 0;
                }
            }
        }
        // The 5200-tick limit cuts the plan short, even in the middle of a step.
        if (modeTicks > modeLimit) finishBuilding(level, target);
    }

    /** Faces a nearby target with stings for a short while, then vanishes. */
    private void finishBuilding(ServerLevel level, @Nullable ServerPlayer target) {
        this.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        // 8100 is 90 squared: a target within 90 blocks is faced and hears a sting on every 20th
        // finish tick.
        if (target != null && target.m_20280_(this) < 8100) {
            holdStill();
            fixedYaw = WorldUtil.yawTowards(this.m_20182_(), target.m_20182_());
            if (buildFinishTicks % 20 == 0) {
                level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.STING.get(),
                        SoundSource.HOSTILE, 0.9f, 0.7f);
            }
        }
        // It vanishes loudly on the 41st call, whether or not a target is near.
        if (++buildFinishTicks > 40) vanish(true);
    }

    private void tickLean(ServerLevel level, @Nullable ServerPlayer target) {
        holdStill();
        if (target == null || target.m_20280_(this) > 4096 /* 64 */) {
            vanish(false);
            return;
        }
        // Too close: stop leaning.
        if (target.m_20280_(this) <= 16) {
            // LEAN_STOP restarts modeTicks, which tickLeanStop uses for its freeze and its end.
            setMode(Mode.LEAN_STOP);
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.PEEK.get(),
                    SoundSource.HOSTILE, 0.8f, 0.7f);
            return;
        }

        // One sting on the first frame you are definitely looking at it.
        if (!stung && WorldUtil.isLookingAt(target, this.m_146892_(), 0.9)) {
            stung = true;
            target.m_6330_(ModRegistry.STING.get(), SoundSource.HOSTILE, 0.8f, 1.0f);
            level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModRegistry.VOICE_FOUND.get(),
                    SoundSource.HOSTILE, 1.2f, 1.0f);
        }
        // Unseen or not, it leaves quietly after 1800 ticks.
        if (modeTicks > modeLimit) vanish(false);
    }

    /** Direction to drift in while stopping a lean. */
    public void setLeanRetreat(Vec3 dir) {
        this.leanRetreat = dir;
    }

    private void tickLeanStop(@Nullable ServerPlayer target) {
        holdStill();
        // After a short freeze, drift away through blocks.
        if (leanRetreat != null && modeTicks >= 3) {
            // With collision and gravity off, it moves 0.09 times leanRetreat horizontally on each
            // of ticks 3 to 11; a unit direction carries it 0.81 blocks in all.
            this.f_19794_ = true;
            this.m_20242_(true);
            Vec3 step = leanRetreat.m_82490_(0.09);
            this.m_6034_(this.m_20185_() + step.f_82479_, this.m_20186_(), this.m_20189_() + step.f_82481_);
        }
        // Tick 11 ends the mode: a quiet vanish if the target still has line of sight, otherwise
        // removal with no effects.
        if (modeTicks >= LEAN_STOP_TICKS) {
            // Vanish if still in sight, otherwise remove silently.
            if (target != null && WorldUtil.hasLineOfSight(target, this)) vanish(false);
            else this.m_146870_();
        }
    }

    private void tickLurk(ServerLevel level, @Nullable ServerPlayer target) {
        // No target, or more than 48 blocks away, ends it quietly.
        if (target == null || target.m_20280_(this) > 48 * 48) {
            vanish(false);
            return;
        }
        this.m_21573_().m_26573_();
        this.m_21563_().m_24960_(target, 30f, 30f);

        // Breathing on the first tick and a voice on tick 14 give every lurk the same opening.
        if (modeTicks == 1) {
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.BREATHING.get(),
                    SoundSource.HOSTILE, 1.0f, 0.9f);
        }
        if (modeTicks == 14) {
            level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModRegistry.VOICE_BEHIND.get(),
                    SoundSource.HOSTILE, 1.3f, 1.0f);
        }
        // Each tick the target can see it adds one, whether or not the ticks are consecutive.
        if (WorldUtil.canSee(target, this)) seenTicks++;

        // It decides once seen on 6 ticks or when its random 40 to 109 tick limit passes.
        boolean decide = seenTicks >= 6 || modeTicks > modeLimit;
        // It chases at 70 percent odds, or always with alwaysChase; otherwise it vanishes, loudly
        // only if the target saw it at least once.
        if (decide) {
            // Usually chase; otherwise vanish.
            if (alwaysChase || f_19796_.m_188501_() < 0.7f) startChase(level, target);
            else vanish(seenTicks > 0);
        }
    }

    /** Switches to CHASE against the target, with sounds and screen effects. */
    public void startChase(ServerLevel level, ServerPlayer target) {
        // Sets the target explicitly, so a caller can aim the chase at a different player.
        this.targetId = target.m_20148_();
        setMode(Mode.CHASE);
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.CHASE_START.get(),
                SoundSource.HOSTILE, 2.0f, 1.0f);
        level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModRegistry.VOICE_RUN.get(),
                SoundSource.HOSTILE, 2.0f, 1.0f);
        Net.fx(target, Net.SHAKE, 0.5f, 15);
        Net.fx(target, Net.STATIC, 0.35f, 20);
    }

    private void tickChase(ServerLevel level, @Nullable ServerPlayer target) {
        if (target == null || target.m_20280_(this) > 56 * 56) {
            vanish(false);
            return;
        }
        // After 440 ticks of chasing it gives up with a loud vanish.
        if (modeTicks > modeLimit) { vanish(true); return; }

        this.m_21563_().m_24960_(target, 60f, 60f);
        // Repath every 5 ticks, or when navigation is idle.
        if (modeTicks % 5 == 1 || this.m_21573_().m_26571_()) {
            // Paths to the target at speed 1.0; when no path is found, it falls back to a direct
            // move toward the target's position.
            Path path = this.m_21573_().m_6570_(target, 0);
            if (path != null) this.m_21573_().m_26536_(path, 1.0);
            else this.m_21566_().m_6849_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.0);
        }
        // Footsteps play on ticks 10, 120, 230 and so on.
        if (modeTicks % 110 == 10) {
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.FOOTSTEPS.get(),
                    SoundSource.HOSTILE, 1.4f, 1.0f);
        }
        // Every 30 ticks, a one-in-three chance of breathing.
        if (modeTicks % 30 == 0 && f_19796_.m_188503_(3) == 0) {
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModRegistry.BREATHING.get(),
                    SoundSource.HOSTILE, 1.2f, 1.2f);
        }

        // Reach is twice its own width plus the target's. With both widths at 0.6 that is 1.8, so
        // the test passes within sqrt(1.8 * 1.8 + 0.6), about 1.95 blocks.
        double reach = this.m_20205_() * 2.0f + target.m_20205_();
        if (this.m_20280_(target) <= reach * reach + 0.6 && this.m_142582_(target)) {
            this.m_21573_().m_26573_();
            fixedYaw = this.m_146908_();
            // Freezes its facing and enters ATTACK, which grabs 5 ticks later.
            setMode(Mode.ATTACK);
        }
    }

    /** Ticks the grab's slowness and jump effects last. */
    private static final int HOLD_TICKS = 34;

    private void beginGrab(ServerPlayer target) {
        // GRAB lasts 14 ticks and JUMPSCARE 16, so the 34 hold ticks below cover both.
        setMode(Mode.GRAB);
        // Gravity and collision are turned off so it can hover at the player's eye line.
        this.m_20242_(true);
        this.f_19794_ = true;
        // Only this first pin levels the player's pitch; later pins only reposition the entity.
        pinInFace(target, true);
        target.m_6330_(ModRegistry.VOICE_GOTCHA.get(), SoundSource.HOSTILE, 1.6f, 1.0f);
        target.m_6330_(ModRegistry.STING.get(), SoundSource.HOSTILE, 1.0f, 0.8f);
        Net.fx(target, Net.SHAKE, 0.6f, 14);
        Net.fx(target, Net.STATIC, 0.5f, 14);
        // Hold the player: maximum slowness and a huge jump amplifier.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, HOLD_TICKS, 255, false, false));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19603_, HOLD_TICKS, 128, false, false));
    }

    private void tickGrab(@Nullable ServerPlayer target) {
        // If the target is lost mid-grab, it vanishes loudly.
        if (target == null) { vanish(true); return; }
        pinInFace(target, false);
        holdPlayer(target);
        // After GRAB_TICKS it switches to JUMPSCARE and sends the jumpscare screen effect for 22
        // ticks.
        if (modeTicks >= GRAB_TICKS) {
            setMode(Mode.JUMPSCARE);
            Net.fx(target, Net.JUMPSCARE, 1.0f, 22);
        }
    }

    /** Zeroes the player's motion and marks it for a velocity update. */
    private void holdPlayer(ServerPlayer target) {
        // Called every GRAB and JUMPSCARE tick right after pinning, so the player cannot drift
        // away from the pinned entity.
        target.m_20256_(Vec3.f_82478_);
        target.f_19864_ = true;
    }

    /** Distance in front of the player's eyes at which it is pinned. */
    private static final double PIN_DIST = 0.95;

    private void pinInFace(ServerPlayer target, boolean turnPlayer) {
        // Only the player's yaw is used, with pitch 0, so the entity stays level in front of them
        // even when they look up or down.
        Vec3 look = Vec3.m_82498_(0f, target.m_146908_());
        Vec3 eye = target.m_146892_();
        // At yaw 0 the look vector is +z, so eyes at (0, 65.62, 0) place the entity's feet at (0,
        // 63.9, 0.95).
        double x = eye.f_82479_ + look.f_82479_ * PIN_DIST;
        double z = eye.f_82481_ + look.f_82481_ * PIN_DIST;
        // feet so the head lands at the eye line
        double y = eye.f_82480_ - 1.72;

        // Adding 180 degrees turns it to face back at the player.
        float yaw = target.m_146908_() + 180f; // facing the player
        this.m_7678_(x, y, z, yaw, 0f);
        fixedYaw = yaw;
        lockYaw(yaw);
        this.m_20256_(Vec3.f_82478_);

        // At the start of the grab, level the player's pitch in place.
        if (turnPlayer) target.f_8906_.m_9774_(
                target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), 0f);
    }

    private void tickJumpscare(@Nullable ServerPlayer target) {
        if (target == null) { vanish(true); return; }
        pinInFace(target, false);
        holdPlayer(target);
        // Hit, sounds and particles happen on tick 7 only; the other ticks just keep the player
        // pinned.
        if (modeTicks == HEADBUTT_TICK) {
            ServerLevel level = (ServerLevel) this.m_9236_();
            target.m_6330_(ModRegistry.HEADBUTT.get(), SoundSource.HOSTILE, 2f, 1f);
            target.m_6330_(ModRegistry.JUMPSCARE.get(), SoundSource.HOSTILE, 1.6f, 1f);
            // The headbutt for everyone else nearby.
            level.m_6263_(target, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    ModRegistry.HEADBUTT.get(), SoundSource.HOSTILE, 1.5f, 1f);
            level.m_8767_(RED_DUST, target.m_20185_(), target.m_20188_(), target.m_20189_(), 40, 0.3, 0.3, 0.3, 0.1);
            Net.fx(target, Net.SHAKE, 2.2f, 20);
            Net.fx(target, Net.RED_FLASH, 1.0f, 30);
            // With the kill option on, it deals maximum damage. If the player is still alive and
            // the checked ability flag is off, it sets health to zero and runs the death handler
            // directly.
            if (Config.JUMPSCARE_KILLS.get()) {
                target.m_6469_(this.m_269291_().m_269333_(this), Float.MAX_VALUE);
                if (target.m_6084_() && !target.m_150110_().f_35934_) {
                    target.m_21153_(0.0f);
                    target.m_6667_(this.m_269291_().m_269333_(this));
                }
            } else {
                // Otherwise it deals the configured amount, skipping zero or negative values.
                float dmg = Config.JUMPSCARE_DAMAGE.get().floatValue();
                if (dmg > 0) target.m_6469_(this.m_269291_().m_269333_(this), dmg);
            }
        }
        // Vanishes loudly once JUMPSCARE_TICKS (16) have passed.
        if (modeTicks >= JUMPSCARE_TICKS) vanish(true);
    }

    /**
     * Ticks in STALK or BECKON; setMode does not reset it.
     */
    private int stalkTicks;
    /**
     * Stalk tick at which beckoning starts; 0 means not yet chosen, then 10 to 59.
     */
    private int beckonAt;

    private void tickStalk(ServerLevel level, @Nullable ServerPlayer target) {
        if (target == null || target.m_20280_(this) > 96 * 96) {
            vanish(false);
            return;
        }
        stalkTicks++;
        // Beckon after a short random delay, then call out every 6s.
        if (beckonAt == 0) beckonAt = 10 + f_19796_.m_188503_(50);
        // Writes the synced mode directly instead of calling setMode, so modeTicks, seenTicks and
        // STALK's 1800-tick limit carry over into BECKON.
        if (getMode() == Mode.STALK && stalkTicks >= beckonAt) {
            this.f_19804_.m_135381_(DATA_MODE, Mode.BECKON.ordinal());
        }
        // Voice lines start 15 ticks after beckoning begins and repeat every 120 ticks; with
        // beckonAt 30 they fall on stalk ticks 45, 165 and so on.
        if (getMode() == Mode.BECKON && (stalkTicks - beckonAt) % 120 == 15) {
            level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModRegistry.VOICE_BECKON.get(),
                    SoundSource.HOSTILE, 2.5f, 1.0f);
        }
        this.m_21573_().m_26573_();
        this.m_21563_().m_24960_(target, 20f, 20f);

        boolean seen = WorldUtil.canSee(target, this);
        // The first sighting stings once with a short burst of static.
        if (seen && !stung) {
            stung = true;
            target.m_6330_(ModRegistry.STING.get(), SoundSource.HOSTILE, 0.9f, 0.9f);
            Net.fx(target, Net.STATIC, 0.25f, 12);
        }

        // Count only looks that pass close to its upper body.
        boolean glared = seen && WorldUtil.isLookingAt(target,
                this.m_146892_().m_82520_(0, -0.6, 0), 0.975);
        if (glared) seenTicks++;

        // 121 is 11 squared: coming within 11 blocks, or glaring on 5 ticks in total, sends it
        // into RETREAT.
        if (target.m_20280_(this) < 121 || seenTicks >= 5) {
            beginRetreat(level, target); // too close, or stared at too long
        } else if (modeTicks > modeLimit) {
            vanish(false);
        }
    }

    private void beginRetreat(ServerLevel level, ServerPlayer target) {
        setMode(Mode.RETREAT);
        level.m_6263_(null, m_20185_(), m_20188_(), m_20189_(), ModRegistry.VOICE_NOTYET.get(),
                SoundSource.HOSTILE, 1.5f, 1.0f);
        // Searches for a hiding spot around its own block with a range value of 9. Failing that,
        // it goes 6 blocks straight away from the target on the horizontal plane: at (10, 64, 0)
        // with the target at (0, 64, 0), that is (16, 64, 0).
        hideSpot = WorldUtil.findHideSpot(level, target, this.m_20183_(), 9);
        if (hideSpot == null) {
            Vec3 away = this.m_20182_().m_82546_(target.m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(6);
            hideSpot = this.m_20182_().m_82549_(away);
        }
        // Paths there faster than walking, at speed 1.25.
        this.m_21573_().m_26519_(hideSpot.f_82479_, hideSpot.f_82480_, hideSpot.f_82481_, 1.25);
    }

    private void tickRetreat(ServerLevel level, @Nullable ServerPlayer target) {
        if (target == null) { vanish(false); return; }
        // When navigation goes idle before arrival, it falls back to a direct move to the spot.
        if (hideSpot != null && this.m_21573_().m_26571_()) {
            this.m_21566_().m_6849_(hideSpot.f_82479_, hideSpot.f_82480_, hideSpot.f_82481_, 1.25);
        }
        boolean hidden = !WorldUtil.hasLineOfSight(target, this);
        boolean arrived = hideSpot != null && this.m_20182_().m_82557_(hideSpot) < 0.8;
        // Losing line of sight counts only after 6 ticks, so the target sees it flee briefly.
        // Arriving within about 0.89 blocks (0.8 squared) also ends it quietly.
        if ((hidden && modeTicks > 6) || arrived) {
            vanish(false);
        } else if (modeTicks > modeLimit) {
            // Still visible and not arrived after 90 ticks, it vanishes loudly.
            vanish(true);
        }
    }

    /**
     * Switches to VANISH with particles and a sound; a loud vanish also sends
     * a screen effect to a nearby target.
     */
    public void vanish(boolean loud) {
        // A second call during VANISH changes nothing, so the first call's loudness is kept.
        if (getMode() == Mode.VANISH) return;
        this.loudVanish = loud;
        // setMode restarts modeTicks, so serverTick removes the entity VANISH_TICKS after this
        // call.
        setMode(Mode.VANISH);
        ServerLevel level = (ServerLevel) this.m_9236_();
        level.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_() + 1, m_20189_(),
                loud ? 25 : 8, 0.3, 0.6, 0.3, 0.01);
        level.m_8767_(RED_DUST, m_20185_(), m_20186_() + 1, m_20189_(),
                loud ? 40 : 12, 0.35, 0.8, 0.35, 0.0);
        SoundEvent sound = loud ? ModRegistry.VANISH.get() : ModRegistry.GLITCH.get();
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound,
                SoundSource.HOSTILE, loud ? 1.5f : 0.6f, 1.0f);
        // Only a loud vanish sends static, and only to the target within 24 blocks.
        if (loud) {
            ServerPlayer t = target(level);
            if (t != null && t.m_20280_(this) < 24 * 24) {
                Net.fx(t, Net.STATIC, 0.6f, 14);
            }
        }
    }

    public void setAlwaysChase() {
        this.alwaysChase = true;
    }

    public boolean isLoudVanish() {
        return loudVanish;
    }

    /** Ordinary damage never hurts it. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            return super.m_6469_(source, amount); // e.g. /kill
        }
        // On the client it reports no damage and does nothing.
        if (this.m_9236_().f_46443_) return false;
        // Only hits whose source entity is a server player have any effect; other damage is simply
        // refused.
        if (source.m_7639_() instanceof ServerPlayer player) {
            // A player's hit wakes a statue or makes the entity vanish loudly, except in VANISH,
            // JUMPSCARE and AWAKEN, which run to their end.
            Mode mode = getMode();
            if (mode == Mode.PEDESTAL) {
                awaken(player);          // hitting a statue wakes it
            } else if (mode != Mode.VANISH && mode != Mode.JUMPSCARE && mode != Mode.AWAKEN) {
                vanish(true);            // hitting it makes it leave
            }
        }
        // Every hit that reaches this line reports no damage taken.
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
        // Never pushes other entities.
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_6052_() {
        return false;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Silent footsteps while retreating.
        if (getMode() == Mode.RETREAT) return;
        super.m_7355_(pos, state);
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;
    }

    /**
     * True for CHASE, LURK, STALK and BUILDER; RETREAT moves too but is not included.
     */
    public boolean usesWalkCycle() {
        Mode m = getMode();
        return m == Mode.CHASE || m == Mode.LURK || m == Mode.STALK || m == Mode.BUILDER;
    }

    /**
     * True for PEDESTAL, LURK, STALK and BECKON; MIRROR and STATUE turn their whole body through
     * faceTowards instead.
     */
    public boolean headWatchesViewer() {
        Mode m = getMode();
        return m == Mode.PEDESTAL || m == Mode.LURK || m == Mode.STALK || m == Mode.BECKON;
    }

}
