// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity: position, rotation, motion (no gravity or
// collision), synced data, NBT save and load, written from the mod's call sites.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.server.ServerLifecycleHooks;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 motion = Vec3.f_82478_;
    private boolean removed, noGravity;
    private CompoundTag persistentData;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public float f_19859_;
    public boolean f_19864_;
    public boolean f_19794_;
    public double xo, yo, zo;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected void m_8097_() {}

    public EntityType<?> m_6095_() { return type; }
    public SynchedEntityData getEntityData() { return f_19804_; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID id) { this.uuid = id; }

    /**
     * Always the running server from Forge's lifecycle hooks in this stub; Minecraft asks the
     * entity's level, which gives null on a client level.
     */
    @Nullable
    public MinecraftServer m_20194_() { return ServerLifecycleHooks.getCurrentServer(); }

    public RandomSource m_217043_() { return f_19796_; }

    // ----- position and rotation

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public int m_146903_() { return (int) Math.floor(x); }
    public int m_146904_() { return (int) Math.floor(y); }
    public int m_146907_() { return (int) Math.floor(z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { this.yRot = yaw; }
    public void m_146926_(float pitch) { this.xRot = pitch; }
    public void m_5618_(float yaw) {}
    public void m_5616_(float yaw) {}
    public float getYHeadRot() { return yRot; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        this.yRot = yaw;
        this.xRot = pitch;
        this.f_19859_ = yaw;
    }

    public float m_20205_() { return type.width(); }
    public float m_20206_() { return type.height(); }
    public float m_20192_() { return m_20206_() * 0.85F; }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public Vec3 m_20299_(float partial) {
        return new Vec3(xo + (x - xo) * partial, yo + (y - yo) * partial + m_20192_(), zo + (z - zo) * partial);
    }

    /**
     * The partial tick is ignored here and the current rotation is used; Minecraft blends from the
     * previous tick's rotation.
     */
    public Vec3 m_20252_(float partial) { return Vec3.m_82498_(xRot, yRot); }

    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public double m_20208_(double scale) { return x + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }
    public double m_20187_() { return y + m_20206_() * f_19796_.m_188500_(); }
    public double m_20262_(double scale) { return z + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }

    public double m_20280_(Entity e) { return m_20238_(e.m_20182_()); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    public double m_20238_(Vec3 p) {
        double dx = x - p.f_82479_, dy = y - p.f_82480_, dz = z - p.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    // ----- motion

    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 v) { this.motion = v; }
    public void m_20334_(double x, double y, double z) { this.motion = new Vec3(x, y, z); }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void m_274367_(float step) {}

    // ----- life

    public boolean m_6084_() { return !removed; }
    public boolean isRemoved() { return removed; }
    /**
     * Only sets the flag here; Minecraft's discard also records a removal reason and takes the
     * entity out of its level.
     */
    public void m_146870_() { removed = true; }

    public void m_8119_() {
        xo = x;
        yo = y;
        zo = z;
        f_19859_ = yRot;
        f_19797_++;
        // Moves by the motion with no gravity, drag or collision; Minecraft's Entity.tick applies
        // no motion, and subclasses move themselves.
        if (!motion.equals(Vec3.f_82478_)) m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public DamageSources m_269291_() { return DamageSources.INSTANCE; }

    public boolean m_6094_() { return false; }
    public boolean m_6052_() { return false; }
    protected void m_7355_(BlockPos pos, BlockState state) {}
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {}

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(m_20194_(), null, 0);
    }

    // ----- NBT

    protected void m_7380_(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) {}

    /** The whole entity with its type id, as the world file keeps it. */
    public CompoundTag save() {
        // Keys differ from Minecraft, which saves Pos, Motion and Rotation as lists and UUID as an
        // int array; this stub writes X, Y, Z, Yaw, Pitch and a UUID string, and no motion.
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", type.id().toString());
        tag.m_128359_("UUID", uuid.toString());
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128379_("NoGravity", noGravity);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        uuid = UUID.fromString(tag.getString("UUID"));
        m_7678_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @Nullable
    public static Entity create(CompoundTag tag, Level level) {
        EntityType<?> type = EntityType.byId(new ResourceLocation(tag.getString("id")));
        Entity e = type == null ? null : type.m_20615_(level);
        if (e != null) e.load(tag);
        return e;
    }
}
