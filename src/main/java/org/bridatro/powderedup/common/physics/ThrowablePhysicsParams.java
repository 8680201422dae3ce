/*
 * Immutable set of landing and bounce tuning values that a profile carries as its landing
 * settings; the record does no validation.
 */
package org.bridatro.powderedup.common.physics;

import net.minecraft.world.phys.Vec3;

public record ThrowablePhysicsParams(
        float stopSpeedThreshold,
        double bounceReflectionFactor,
        double bounceVelocityScale,
        double sideSlideSpeed,
        double sideSpinDamping,
        double randomSpinMagnitude,
        double restingEpsilon,
        double angularDamping,
        Vec3 entityHitSpin
) {
}
