/*
 * Builds orientation quaternions for a thrown body from angles in degrees and interpolates between
 * poses; 0.017453292 converts degrees to radians. Upright-tube models either apply pitch, yaw and
 * roll on top of their flight orientation or, when supported, lie on their side; other models use
 * yaw, pitch and roll offset by the profile's base angles.
 */
package org.bridatro.powderedup.common.physics;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public final class ThrowableBodyPose {
    private ThrowableBodyPose() {}

    public static Quaternionf rotation(
        ThrowablePhysicsProfile profile,
        boolean supported,
        Quaternionf flight,
        float pitch,
        float yaw,
        float roll
    ) {
        var axis = profile.axis();
        if (profile.modelOrientation() == ThrowableModelOrientation.UPRIGHT_TUBE) {
            if (!supported) {
                return new Quaternionf(flight)
                    .rotateX(pitch * 0.017453292F)
                    .rotateY(yaw * 0.017453292F)
                    .rotateZ(roll * 0.017453292F);
            }
            // Resting tube: yaw, then a 90° tip plus the base roll about Z, then roll about Y and
            // the base pitch.
            return new Quaternionf()
                .rotateY(yaw * 0.017453292F)
                .rotateZ((90.0f + axis.baseRollDegrees()) * 0.017453292F)
                .rotateY(roll * 0.017453292F)
                .rotateX(axis.basePitchDegrees() * 0.017453292F);
        }
        return new Quaternionf()
            .rotateY(yaw * 0.017453292F)
            .rotateX((pitch + axis.basePitchDegrees()) * 0.017453292F)
            .rotateZ((roll + axis.baseRollDegrees()) * 0.017453292F);
    }

    public static Quaternionf interpolate(
        Quaternionf from,
        Quaternionf target,
        Vec3 spinAxis,
        float spinDegrees,
        float fraction
    ) {
        // The spin is taken out of the target before slerping and then re-applied scaled by
        // fraction, so it advances by angle: a 90° spin at fraction 0.5 adds 45°. The result is
        // normalized to limit float drift.
        float radians = spinDegrees * 0.017453292F;
        var withoutSpin = new Quaternionf(target).rotateAxis(
            -radians,
            (float) spinAxis.f_82479_,
            (float) spinAxis.f_82480_,
            (float) spinAxis.f_82481_
        );
        return new Quaternionf(from).slerp(withoutSpin, fraction).rotateAxis(
            radians * fraction,
            (float) spinAxis.f_82479_,
            (float) spinAxis.f_82480_,
            (float) spinAxis.f_82481_
        ).normalize();
    }
}
