/*
 * Maps Powdered Up objects to Forge server-config physics overrides and resolves them at runtime.
 * define must run while the server config is built; it fills the global table and one table per
 * object id, and each object's landing and rolling flags decide which parameters it gets. Lookups
 * by entity, item stack or resource location all end in the ResourceLocation get. That method
 * tries the object's value, then the global value, then the caller's fallback. landing and rolling
 * rebuild a default ThrowablePhysicsParams or RollablePhysicsProfile with each of its values
 * passed through that lookup.
 */
package org.bridatro.powderedup.common.physics;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

import org.bridatro.powderedup.ServerConfig;

/**
 * Defines physics overrides. When -1 or another negative value is supplied, resolution is:
 * per-object setting -> global setting -> object's existing built-in default.
 */
public final class ObjectPhysicsConfig {
    /**
     * Each constant carries its config key, the lowest value an override may resolve to, the
     * config's upper bound and its config comment. Declaration order matters because
     * defineSettings groups constants by ordinal. The four before STOP_SPEED go to every object,
     * STOP_SPEED through INITIAL_SPIN only to landing objects, and RADIUS onward only to rolling
     * ones, so moving a constant across those boundaries changes which objects get its key.
     */
    public enum Param {
        GRAVITY("gravity", 0.0, 1.0, "Downward acceleration in blocks/tick squared."),
        AIR_DRAG("airDrag", 0.0, 1.0, "Velocity retained each tick in air; 1 disables drag."),
        WATER_DRAG("waterDrag", 0.0, 1.0, "Velocity retained each tick in water."),
        THROW_SPEED("throwSpeedMultiplier", 0.0, 10.0, "Multiplier on the charged launch speed, before adding player motion."),
        STOP_SPEED("stopSpeedThreshold", 0.000001, 5.0, "Normal impact speed below which the object settles or rolls."),
        BOUNCE_REFLECTION("bounceReflectionFactor", 1.0, 2.0, "Normal reflection factor: 1 removes normal velocity, 2 reflects it fully."),
        BOUNCE_RETENTION("bounceVelocityScale", 0.0, 1.0, "Velocity retained after a bounce."),
        BOUNCY_BLOCK_RESTITUTION("bouncyBlockRestitution", 0.0, 1.0, "Normal velocity retained on blocks in powderedup:bouncy_blocks; default 0.9. Sticky blocks take priority."),
        SIDE_SLIDE("sideSlideSpeed", 0.0, 1.0, "Minimum downward slide speed against walls."),
        SIDE_SPIN_DAMPING("sideSpinDamping", 0.0, 1.0, "Angular velocity retained after a glancing impact."),
        IMPACT_SPIN("randomSpinMagnitude", 0.0, 360.0, "Random angular velocity range after a bounce, in degrees/tick."),
        RESTING_EPSILON("restingEpsilon", 0.0001, 0.1, "Clearance above a resting surface, in blocks."),
        ANGULAR_DAMPING("angularDamping", 0.0, 1.0, "Angular velocity retained each tick."),
        ENTITY_HIT_RETENTION("entityHitVelocityScale", 0.0, 1.0, "Reversed velocity retained when bouncing off an entity."),
        ENTITY_HIT_SPIN("entityHitSpinMultiplier", 0.0, 10.0, "Multiplier on the default spin after hitting an entity."),
        INITIAL_SPIN("initialSpinMagnitude", 0.0, 360.0, "Random launch angular velocity range, in degrees/tick."),
        RADIUS("cylinderRadius", 0.001, 64.0, "Rolling radius in model pixels (16 pixels = 1 block)."),
        HALF_LENGTH("cylinderHalfLength", 0.001, 64.0, "Half-length of the rolling body in model pixels."),
        ROLLING_FRICTION("rollingFriction", 0.0001, 1.0, "Horizontal velocity retained each tick while rolling; lower values stop sooner."),
        ROLLING_STOP_SPEED("rollingStopSpeed", 0.000001, 1.0, "Horizontal speed below which rolling stops."),
        IMPACT_ROLLING("impactRollingScale", 0.0001, 1.0, "Horizontal velocity retained when an impact becomes rolling."),
        SUPPORT_DEPTH("supportProbeDepth", 0.0001, 16.0, "Support detection depth in model pixels."),
        MAX_ROLL_STEP("maxRollStepDegrees", 0.001, 1440.0, "Maximum visible roll angle per tick."),
        HORIZONTAL_ROLL_THRESHOLD("horizontalRollThreshold", 0.0, 1.0, "Horizontal speed needed for rolling animation."),
        VERTICAL_ROLL_THRESHOLD("verticalRollThreshold", 0.0, 1.0, "Maximum vertical speed for rolling animation."),
        YAW_LERP("yawLerpStep", 0.0, 1.0, "Yaw interpolation fraction per tick."),
        PITCH_LERP("pitchLerpStep", 0.0, 1.0, "Pitch interpolation fraction per tick."),
        ROLL_RETURN_LERP("rollReturnLerpStep", 0.0, 1.0, "Resting roll interpolation fraction per tick.");

        private final String key;
        /**
         * get applies min through Math.max, while defineSettings uses max as the config's upper
         * bound.
         */
        private final double min; private final double max; private final String description;
        Param(String key, double min, double max, String description) { this.key=key; this.min=min; this.max=max; this.description=description; }
    }

    /**
     * Keyed by the id's path only, in definition order; ids never put here always resolve to the
     * caller's fallback.
     */
    private static final Map<String, Map<Param, ForgeConfigSpec.DoubleValue>> OBJECTS = new LinkedHashMap<>();
    /**
     * Empty until define runs, so earlier global lookups return null and read as inherit.
     */
    private static Map<Param, ForgeConfigSpec.DoubleValue> global = Map.of();

    private ObjectPhysicsConfig() {
    }

    public static void define(ForgeConfigSpec.Builder builder) {
        builder.comment("Physics overrides for Powdered Up objects. Existing behavior is preserved by default.",
                "-1 inherits: per-object setting -> global setting -> object's built-in default.",
                "Other negative values also inherit. Nonnegative values below the documented minimum are clamped.",
                "Landing/rolling settings apply to bouncing bodies; sticky objects retain their attachment behavior.",
                "Settings are synchronized to clients by Forge's server config system.").push("physics");
        // The global table takes every parameter, so a key missing from an object's table can
        // still be set globally.
        global = defineSettings(builder, "global", true, true);
        // These objects get only the four general parameters; noisemaker below adds the landing
        // group, and the grenades after it get all 28.
        for (String id : new String[]{"sticky_charge", "shaped_charge", "laser_mine", "hidden_mine", "bouncing_betty", "claymore", "laser_claymore", "molotov", "nail", "falling_guano", "grenade_component"})
            OBJECTS.put(id, defineSettings(builder, id, false, false));
        OBJECTS.put("noisemaker", defineSettings(builder, "noisemaker", true, false));
        for (String id : new String[]{"pipe_bomb", "nail_bomb", "frag", "impact", "incendiary", "flashbang", "smoke_grenade", "gas_grenade"})
            OBJECTS.put(id, defineSettings(builder, id, true, true));
        builder.pop();
    }

    /**
     * Pushes a section named after the object, adds one entry per included parameter and pops the
     * section again. Example: landing true and rolling false keeps ordinals 0 to 15, GRAVITY
     * through INITIAL_SPIN.
     */
    private static Map<Param, ForgeConfigSpec.DoubleValue> defineSettings(ForgeConfigSpec.Builder builder,
                                                                          String name,
                                                                          boolean landing,
                                                                          boolean rolling) {
        builder.push(name);
        Map<Param, ForgeConfigSpec.DoubleValue> settings = new EnumMap<>(Param.class);
        for (Param param : Param.values()) {
            if ((landing || param.ordinal() < Param.STOP_SPEED.ordinal())
                    && (rolling || param.ordinal() < Param.RADIUS.ordinal())) {
                // Every entry defaults to -1 and accepts -1 up to param.max, so a fresh config
                // inherits everywhere. Values between -1 and 0 also mean inherit, and the
                // documented min is enforced later by get, not by this range.
                settings.put(param, builder.comment(param.description,
                        "-1 = inherit. Override range: " + param.min + " to " + param.max + ".")
                        .defineInRange(param.key, -1.0, -1.0, param.max));
            }
        }
        builder.pop();
        return settings;
    }

    /**
     * Uses the registry key of the entity's type, so it must be in the powderedup namespace with a
     * path that is an OBJECTS key.
     */
    public static double get(Entity entity, Param param, double fallback) {
        return get(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()), param, fallback);
    }

    /**
     * Two item paths are renamed to their object id and the namespace is kept, so powderedup:gas
     * resolves as powderedup:gas_grenade. Every other item uses its own path, and an item with no
     * registry key gets the fallback.
     */
    public static double get(ItemStack stack, Param param, double fallback) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId == null) return fallback;
        String objectId = switch (itemId.m_135815_()) {
            case "flash_grenade" -> "flashbang"; case "gas" -> "gas_grenade"; default -> itemId.m_135815_();
        };
        return get(ResourceLocation.fromNamespaceAndPath(itemId.m_135827_(), objectId), param, fallback);
    }

    /**
     * Example for STOP_SPEED on powderedup:frag with fallback 0.2: object -1 and global 0.05 gives
     * 0.05; object 0 gives max(0.000001, 0) = 0.000001; both negative gives 0.2. The fallback
     * itself is returned without clamping.
     */
    static double get(ResourceLocation id, Param param, double fallback) {
        if (id == null || !"powderedup".equals(id.m_135827_())) return fallback;
        Map<Param, ForgeConfigSpec.DoubleValue> object = OBJECTS.get(id.m_135815_());
        if (object == null) return fallback;
        // A parameter absent from this object's table reads as -1, so the global value still
        // applies to it.
        double override = read(object.get(param));
        if (override < 0.0) override = read(global.get(param));
        return override < 0.0 ? fallback : Math.max(param.min, override);
    }

    /**
     * A missing entry or an unloaded server config reads as inherit, so lookups made before
     * loading return the fallback.
     */
    private static double read(ForgeConfigSpec.DoubleValue value) {
        return value == null || !ServerConfig.isLoaded() ? -1.0 : value.get();
    }

    /**
     * Reads landing-group parameters only. The entity-hit spin setting acts as a factor passed to
     * defaults.entityHitSpin().m_82490_ rather than as a replacement, with 1.0 as its fallback.
     */
    public static ThrowablePhysicsParams landing(Entity entity, ThrowablePhysicsParams defaults) {
        return new ThrowablePhysicsParams(
                (float) get(entity, Param.STOP_SPEED, defaults.stopSpeedThreshold()),
                get(entity, Param.BOUNCE_REFLECTION, defaults.bounceReflectionFactor()),
                get(entity, Param.BOUNCE_RETENTION, defaults.bounceVelocityScale()),
                get(entity, Param.SIDE_SLIDE, defaults.sideSlideSpeed()),
                get(entity, Param.SIDE_SPIN_DAMPING, defaults.sideSpinDamping()),
                get(entity, Param.IMPACT_SPIN, defaults.randomSpinMagnitude()),
                get(entity, Param.RESTING_EPSILON, defaults.restingEpsilon()),
                get(entity, Param.ANGULAR_DAMPING, defaults.angularDamping()),
                defaults.entityHitSpin().m_82490_(get(entity, Param.ENTITY_HIT_SPIN, 1.0)));
    }

    /**
     * The profile constructor validates the result. Each Param min lies above the lower bound it
     * checks, for example RADIUS 0.001 > 0, so a clamped override passes those checks.
     */
    public static RollablePhysicsProfile rolling(Entity entity, RollablePhysicsProfile defaults) {
        return new RollablePhysicsProfile(
                get(entity, Param.RADIUS, defaults.cylinderRadius()),
                get(entity, Param.HALF_LENGTH, defaults.cylinderHalfLength()),
                get(entity, Param.ROLLING_FRICTION, defaults.rollingFriction()),
                get(entity, Param.ROLLING_STOP_SPEED, defaults.rollingStopSpeed()),
                get(entity, Param.IMPACT_ROLLING, defaults.impactRollingScale()),
                get(entity, Param.SUPPORT_DEPTH, defaults.supportProbeDepth()),
                get(entity, Param.MAX_ROLL_STEP, defaults.maxRollStepDegrees()),
                get(entity, Param.HORIZONTAL_ROLL_THRESHOLD, defaults.horizontalRollThreshold()),
                get(entity, Param.VERTICAL_ROLL_THRESHOLD, defaults.verticalRollThreshold()),
                (float) get(entity, Param.YAW_LERP, defaults.yawLerpStep()),
                (float) get(entity, Param.PITCH_LERP, defaults.pitchLerpStep()),
                (float) get(entity, Param.ROLL_RETURN_LERP, defaults.rollReturnLerpStep()));
    }
}
