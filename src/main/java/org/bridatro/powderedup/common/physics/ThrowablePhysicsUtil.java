/*
 * Builds a random spin vector whose components are each a draw minus 0.5, times magnitude; a zero
 * or negative magnitude returns zero without drawing.
 */
package org.bridatro.powderedup.common.physics;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public final class ThrowablePhysicsUtil {
    private ThrowablePhysicsUtil() {
    }

    public static Vec3 randomSpin(RandomSource random, double magnitude) {
        if (magnitude <= 0.0D) {
            return Vec3.f_82478_;
        }

        return new Vec3(
                (random.m_188500_() - 0.5D) * magnitude,
                (random.m_188500_() - 0.5D) * magnitude,
                (random.m_188500_() - 0.5D) * magnitude
        );
    }
}
