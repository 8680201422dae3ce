/*
 * Carries the damage and effect multipliers for a detonation, plus the optional entity that caused
 * it. The compact constructor rejects any scale that is NaN, infinite, negative or above
 * MAX_SCALE, so every instance, including DEFAULT and those built by the factories, holds scales
 * within 0 to 8.
 */
package org.bridatro.powderedup.api.explosion;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

/**
 * Damage and effect scales applied to a detonation, with the entity that triggered it.
 */
public record DetonationContext(
        float damageScale,
        float effectScale,
        @Nullable Entity trigger
) {
    public static final float MAX_SCALE = 8.0F;
    public static final DetonationContext DEFAULT = new DetonationContext(1.0F, 1.0F, null);

    public DetonationContext {
        damageScale = validateScale(damageScale, "damageScale");
        effectScale = validateScale(effectScale, "effectScale");
    }

    public static DetonationContext scaled(float damageScale, float effectScale) {
        return new DetonationContext(damageScale, effectScale, null);
    }

    public static DetonationContext triggeredBy(float damageScale, float effectScale, @Nullable Entity trigger) {
        return new DetonationContext(damageScale, effectScale, trigger);
    }

    private static float validateScale(float scale, String name) {
        // Both bounds are inclusive: 0 and 8.0 pass, while 8.01 or -0.1 throw
        // IllegalArgumentException with the field name in the message.
        if (!Float.isFinite(scale) || scale < 0.0F || scale > MAX_SCALE) {
            throw new IllegalArgumentException(name + " must be finite and in range [0, " + MAX_SCALE + "]");
        }
        return scale;
    }
}
