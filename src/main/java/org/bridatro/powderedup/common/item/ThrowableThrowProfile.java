/*
 * Holds throw tuning for the overhand and underhand styles, plus how long a throw takes to charge.
 * The compact constructor checks every bound before the record exists, so the methods below can
 * divide by chargeTicks safely. The boolean accessors return the underhand value when true and the
 * overhand one otherwise. chargePower turns ticks held into a power between 0 and 1.
 */
package org.bridatro.powderedup.common.item;

import net.minecraft.util.Mth;

public record ThrowableThrowProfile(
        float overhandVelocity,
        float overhandInaccuracy,
        float overhandPitchOffset,
        float underhandVelocity,
        float underhandInaccuracy,
        float underhandPitchOffset,
        int chargeTicks,
        int minUseTicks
) {
    public ThrowableThrowProfile {
        if (overhandVelocity <= 0.0F) {
            throw new IllegalArgumentException("overhandVelocity must be > 0");
        }
        if (underhandVelocity <= 0.0F) {
            throw new IllegalArgumentException("underhandVelocity must be > 0");
        }
        if (overhandInaccuracy < 0.0F || underhandInaccuracy < 0.0F) {
            throw new IllegalArgumentException("inaccuracy must be >= 0");
        }
        if (chargeTicks <= 0) {
            throw new IllegalArgumentException("chargeTicks must be > 0");
        }
        // This keeps minUseTicks at or below chargeTicks, so a full charge can always be reached
        // once the use threshold is passed.
        if (minUseTicks < 0 || minUseTicks > chargeTicks) {
            throw new IllegalArgumentException("minUseTicks must be in range [0, chargeTicks]");
        }
    }

    public float velocity(boolean underhand) {
        return underhand ? this.underhandVelocity : this.overhandVelocity;
    }

    public float inaccuracy(boolean underhand) {
        return underhand ? this.underhandInaccuracy : this.overhandInaccuracy;
    }

    public float pitchOffset(boolean underhand) {
        return underhand ? this.underhandPitchOffset : this.overhandPitchOffset;
    }

    public float chargePower(int usedTicks) {
        return chargePower((float)usedTicks);
    }

    public float chargePower(float usedTicks) {
        // Held for less than minUseTicks gives no power at all.
        if (usedTicks < this.minUseTicks) {
            return 0.0F;
        }
        float draw = usedTicks / this.chargeTicks;
        // The curve (d² + 2d) / 3 is 0 at d = 0 and 1 at d = 1, and it rises fastest early.
        // Example: with chargeTicks 20 and 10 ticks held, d = 0.5 gives (0.25 + 1) / 3 ≈ 0.417.
        // Holding past chargeTicks pushes d above 1, and the clamp caps the result.
        float curved = (draw * draw + draw * 2.0F) / 3.0F;
        return Mth.m_14036_(curved, 0.0F, 1.0F);
    }
}
