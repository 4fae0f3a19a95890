/*
 * Declares the mod's settings in one static initializer, grouped into the sections events,
 * monster, client and lighting, and builds them into SPEC. Each field is a handle whose value is
 * read with get() wherever it is needed. FakePlayerMod registers SPEC as a common config, and
 * DynamicLights reads the lighting pair on every server tick.
 */
package dev.cyrolin.fakeplayer;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Tunables. Values drive behavior across the mod:
 * - {@link #EVENTS_ENABLED} gates the random events (commands bypass it).
 * - {@link #JUMPSCARE_KILLS} / {@link #JUMPSCARE_DAMAGE} configure the chase kill.
 * - {@link #SCREEN_EFFECTS} gates camera shake, red flashes and static overlays.
 * - {@link #DYNAMIC_LIGHTS} toggles whether held light-emitting items cast real light
 *   (see {@link DynamicLights}).
 */
public final class Config {
    /**
     * Assigned last, after every define call, because build() only includes values defined before
     * it.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue EVENTS_ENABLED;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_AWAKENING;
    public static final ForgeConfigSpec.IntValue MIN_EVENT_DELAY;
    public static final ForgeConfigSpec.IntValue MAX_EVENT_DELAY;
    public static final ForgeConfigSpec.IntValue HUNTED_MIN_DELAY;
    public static final ForgeConfigSpec.IntValue HUNTED_MAX_DELAY;
    public static final ForgeConfigSpec.BooleanValue JUMPSCARE_KILLS;
    public static final ForgeConfigSpec.DoubleValue JUMPSCARE_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue SCREEN_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue DYNAMIC_LIGHTS;
    public static final ForgeConfigSpec.IntValue DYNAMIC_LIGHTS_INTERVAL;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // Each push opens a section that prefixes the keys until the matching pop, so this key is
        // stored as events.enabled.
        b.push("events");
        EVENTS_ENABLED = b.comment("Let the Fake Player cause random events on its own (commands always work).")
                .define("enabled", true);
        REQUIRE_AWAKENING = b.comment("Only haunt players who have woken a Fake Player on a shrine pedestal.")
                .define("requireAwakening", false);
        // Values are in seconds, clamped to 20..36000, so the longest allowed gap is ten hours.
        MIN_EVENT_DELAY = b.comment("Minimum seconds between random events for an ordinary player.")
                .defineInRange("minDelaySeconds", 240, 20, 36000);
        MAX_EVENT_DELAY = b.comment("Maximum seconds between random events for an ordinary player.")
                .defineInRange("maxDelaySeconds", 600, 20, 36000);
        // The hunted floor is 10 seconds, lower than the ordinary floor of 20, so awakened players
        // can be haunted more often.
        HUNTED_MIN_DELAY = b.comment("Minimum seconds between events once a player has woken it on a pedestal.")
                .defineInRange("huntedMinDelaySeconds", 90, 10, 36000);
        HUNTED_MAX_DELAY = b.comment("Maximum seconds between events once a player has woken it on a pedestal.")
                .defineInRange("huntedMaxDelaySeconds", 240, 10, 36000);
        b.pop();

        b.push("monster");
        // Passing two strings writes them as two separate comment lines above the key in the
        // config file.
        JUMPSCARE_KILLS = b.comment("When the chasing Fake Player catches you it grabs you and headbutts you to death.",
                        "Set to false to only take jumpscareDamageIfNotDeadly instead.")
                .define("jumpscareIsDeadly", true);
        JUMPSCARE_DAMAGE = b.comment("Damage from the headbutt when jumpscareIsDeadly is false.")
                .defineInRange("jumpscareDamageIfNotDeadly", 6.0D, 0.0D, 100.0D);
        b.pop();

        b.push("client");
        SCREEN_EFFECTS = b.comment("Camera shake, red flashes and static overlays.").define("screenEffects", true);
        b.pop();

        b.push("lighting");
        DYNAMIC_LIGHTS = b.comment("Holding any light-emitting item (torch, lantern, glowstone, etc.) casts real light around you.")
                .define("dynamicLights", true);
        // DynamicLights updates only on ticks where the server tick count modulo this value is 0;
        // with the default 4, that is every fourth tick.
        DYNAMIC_LIGHTS_INTERVAL = b.comment("Ticks between light updates. Lower is more responsive but costs more performance.")
                .defineInRange("dynamicLightsIntervalTicks", 4, 1, 20);
        b.pop();

        SPEC = b.build();
    }

    private Config() {}
}
