// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.Attributes, written from the mod's call sites.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /**
     * No bounds are kept here; the game's ranged attributes clamp values.
     */
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20.0);
    public static final Attribute f_22277_ = new Attribute("generic.follow_range", 32.0);
    public static final Attribute f_22278_ = new Attribute("generic.knockback_resistance", 0.0);
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.7);
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage", 2.0);

    private Attributes() {}
}
