/*
 * Completes a throw for an already built rollable charge. It orients the charge from the thrower
 * along the profile's axis, gives it a random spin of the profile's magnitude, and sets body
 * rotation after both. It then adds the charge to the level, and only after that spawns the
 * component entity for the same throw.
 */
package org.bridatro.powderedup.common.handler;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.bridatro.powderedup.common.entity.AbstractRollableChargeEntity;
import org.bridatro.powderedup.common.entity.GrenadeComponentEntity;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsProfile;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsUtil;

public final class RollableThrowableLaunchHandler {
    private RollableThrowableLaunchHandler() {
    }

    public static void finishLaunch(Level level, LivingEntity thrower, AbstractRollableChargeEntity throwable) {
        ThrowablePhysicsProfile profile = throwable.getPhysicsProfile();
        throwable.initializeLaunchOrientation(thrower, profile.axis());
        throwable.setSpin(ThrowablePhysicsUtil.randomSpin(level.f_46441_, profile.initialSpinMagnitude()));
        throwable.initializeBodyRotation();
        level.m_7967_(throwable);
        GrenadeComponentEntity.spawnForThrow(level, thrower, throwable);
    }
}
