/*
 * Holds per-class overrides for rolling and axis profiles and merges them, along with per-entity
 * config values, into a profile. Overrides are looked up by exact runtime class, so a subclass
 * does not pick up its parent's override. Both maps are concurrent and can be set or cleared at
 * any time; each resolve reads their current contents.
 */
package org.bridatro.powderedup.common.physics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

public final class ThrowableTuningRegistry {
    private static final Map<Class<?>, RollablePhysicsProfile> ROLLABLE_PROFILE_OVERRIDES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, ThrowableAxisProfile> AXIS_PROFILE_OVERRIDES = new ConcurrentHashMap<>();

    private ThrowableTuningRegistry() {
    }

    public static ThrowablePhysicsProfile resolveProfile(Entity entity, ThrowablePhysicsProfile baseProfile) {
        ThrowablePhysicsProfile resolved = resolveProfile(entity.getClass(), baseProfile);
        // Always builds a new profile, so the constructor checks run again; landing, rolling and
        // initial spin are requested from ObjectPhysicsConfig with the class-resolved values
        // passed in, and the other fields pass through unchanged.
        return new ThrowablePhysicsProfile(
                ObjectPhysicsConfig.landing(entity, resolved.landing()),
                ObjectPhysicsConfig.rolling(entity, resolved.rolling()),
                resolved.axis(),
                resolved.modelOrientation(),
                ObjectPhysicsConfig.get(entity, ObjectPhysicsConfig.Param.INITIAL_SPIN, resolved.initialSpinMagnitude()),
                resolved.bodyAxis(),
                resolved.bodyCenterPixels()
        );
    }

    public static ThrowablePhysicsProfile resolveProfile(Class<?> entityClass, ThrowablePhysicsProfile baseProfile) {
        RollablePhysicsProfile rolling = getRollableProfile(entityClass, baseProfile.rolling());
        ThrowableAxisProfile axis = getAxisProfile(entityClass, baseProfile.axis());
        // Identity comparison: when neither map holds an override, the same base profile object is
        // returned.
        if (rolling == baseProfile.rolling() && axis == baseProfile.axis()) {
            return baseProfile;
        }

        return new ThrowablePhysicsProfile(
                baseProfile.landing(),
                rolling,
                axis,
                baseProfile.modelOrientation(),
                baseProfile.initialSpinMagnitude(),
                baseProfile.bodyAxis(),
                baseProfile.bodyCenterPixels()
        );
    }

    public static RollablePhysicsProfile getRollableProfile(Class<?> entityClass, RollablePhysicsProfile baseProfile) {
        return ROLLABLE_PROFILE_OVERRIDES.getOrDefault(entityClass, baseProfile);
    }

    /**
     * ConcurrentHashMap rejects nulls, so a null class or profile throws; the clear methods remove
     * an override.
     */
    public static void setRollableProfile(Class<?> entityClass, RollablePhysicsProfile profile) {
        ROLLABLE_PROFILE_OVERRIDES.put(entityClass, profile);
    }

    public static void clearRollableProfile(Class<?> entityClass) {
        ROLLABLE_PROFILE_OVERRIDES.remove(entityClass);
    }

    public static ThrowableAxisProfile getAxisProfile(Class<?> entityClass, ThrowableAxisProfile baseProfile) {
        return AXIS_PROFILE_OVERRIDES.getOrDefault(entityClass, baseProfile);
    }

    public static void setAxisProfile(Class<?> entityClass, ThrowableAxisProfile profile) {
        AXIS_PROFILE_OVERRIDES.put(entityClass, profile);
    }

    public static void clearAxisProfile(Class<?> entityClass) {
        AXIS_PROFILE_OVERRIDES.remove(entityClass);
    }
}
