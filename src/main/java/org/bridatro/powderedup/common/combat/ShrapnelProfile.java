/*
 * Describes one shrapnel burst (rays, reach, damage, targets per ray, penetration scale and
 * particles). The compact constructor rejects any value outside the ranges it checks, and scaled
 * derives a checked copy.
 */
package org.bridatro.powderedup.common.combat;

public record ShrapnelProfile(
        int rayCount,
        double range,
        float damage,
        int maxTargetsPerRay,
        float penetrationDamageScale,
        int visualParticleCount) {

    public ShrapnelProfile {
        if (rayCount <= 0) {
            throw new IllegalArgumentException("rayCount must be > 0");
        }
        if (range <= 0.0) {
            throw new IllegalArgumentException("range must be > 0");
        }
        if (damage < 0.0F) {
            throw new IllegalArgumentException("damage must be >= 0");
        }
        if (maxTargetsPerRay <= 0) {
            throw new IllegalArgumentException("maxTargetsPerRay must be > 0");
        }
        if (penetrationDamageScale <= 0.0F || penetrationDamageScale > 1.0F) {
            throw new IllegalArgumentException("penetrationDamageScale must be in range (0, 1]");
        }
        if (visualParticleCount < 0) {
            throw new IllegalArgumentException("visualParticleCount must be >= 0");
        }
    }

    /**
     * Ray and particle counts scale with the square of effectScale, while range scales linearly.
     * With 16 rays, range 8 and effectScale 0.5, areaScale is 0.25, giving 4 rays and range 4. The
     * minimums of one ray and 0.01 range keep very small scales within the constructor's checks.
     */
    public ShrapnelProfile scaled(float damageScale, float effectScale) {
        float areaScale = effectScale * effectScale;
        return new ShrapnelProfile(
                Math.max(1, Math.round(rayCount * areaScale)),
                Math.max(0.01, range * effectScale),
                damage * damageScale,
                maxTargetsPerRay,
                penetrationDamageScale,
                Math.max(0, Math.round(visualParticleCount * areaScale)));
    }
}
