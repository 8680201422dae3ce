/*
 * Holds the full physics setup for a thrown object: landing tuning, rolling shape, axis setup,
 * model orientation, starting spin, and the long axis and center of its body box. The compact
 * constructor rejects null parts, a non-finite center and a negative or non-finite spin. Every
 * factory and with-method passes through it and returns a new profile instead of changing this
 * one. bodyHalfExtents and bodyScaleFrom turn the rolling cylinder into box sizes and scale ratios
 * laid out along bodyAxis.
 */
package org.bridatro.powderedup.common.physics;

import java.util.Objects;

import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.entity.ThrowableFacingSide;

public record ThrowablePhysicsProfile(
        ThrowablePhysicsParams landing,
        RollablePhysicsProfile rolling,
        ThrowableAxisProfile axis,
        ThrowableModelOrientation modelOrientation,
        double initialSpinMagnitude,
        ThrowableLongAxis bodyAxis,
        Vec3 bodyCenterPixels
) {
    /**
     * Landing tuning for metal bodies, used by all three factories.
     */
    public static final ThrowablePhysicsParams STANDARD_METAL_LANDING = new ThrowablePhysicsParams(
            0.2F,
            1.6D,
            0.5D,
            0.05D,
            0.5D,
            20.0D,
            0.01D,
            0.98D,
            new Vec3(10.0D, 20.0D, 10.0D)
    );
    /**
     * Compared with the metal set, it has lower bounce reflection, velocity scale, slide speed,
     * side spin damping, random spin, angular damping and hit spin, with the same stop threshold
     * and resting epsilon.
     */
    public static final ThrowablePhysicsParams ROUGH_BODY_LANDING = new ThrowablePhysicsParams(
            0.2F,
            1.4D,
            0.4D,
            0.04D,
            0.4D,
            12.0D,
            0.01D,
            0.96D,
            new Vec3(8.0D, 12.0D, 8.0D)
    );

    public ThrowablePhysicsProfile {
        Objects.requireNonNull(landing, "landing");
        Objects.requireNonNull(rolling, "rolling");
        Objects.requireNonNull(axis, "axis");
        Objects.requireNonNull(modelOrientation, "modelOrientation");
        Objects.requireNonNull(bodyAxis, "bodyAxis");
        Objects.requireNonNull(bodyCenterPixels, "bodyCenterPixels");
        if (!Double.isFinite(bodyCenterPixels.f_82479_)
                || !Double.isFinite(bodyCenterPixels.f_82480_)
                || !Double.isFinite(bodyCenterPixels.f_82481_)) {
            throw new IllegalArgumentException("Body center must be finite");
        }
        if (!Double.isFinite(initialSpinMagnitude) || initialSpinMagnitude < 0.0D) {
            throw new IllegalArgumentException("initialSpinMagnitude must be finite and >= 0");
        }
    }

    /**
     * Derives the body axis: an upright tube always lies along Y, and any other orientation takes
     * the axis profile's long axis; the body center starts at the origin.
     */
    public ThrowablePhysicsProfile(
            ThrowablePhysicsParams landing,
            RollablePhysicsProfile rolling,
            ThrowableAxisProfile axis,
            ThrowableModelOrientation modelOrientation,
            double initialSpinMagnitude
    ) {
        this(
                landing,
                rolling,
                axis,
                modelOrientation,
                initialSpinMagnitude,
                modelOrientation == ThrowableModelOrientation.UPRIGHT_TUBE ? ThrowableLongAxis.Y : axis.longAxis(),
                Vec3.f_82478_
        );
    }

    /**
     * Uses a default starting spin of 20.
     */
    public static ThrowablePhysicsProfile uprightTube(RollablePhysicsProfile rolling) {
        return uprightTube(rolling, 20.0D);
    }

    /**
     * The axis profile names Z as its long axis while the body box stands along Y, so the box and
     * the axis setup use different axes.
     */
    public static ThrowablePhysicsProfile uprightTube(RollablePhysicsProfile rolling, double initialSpinMagnitude) {
        return new ThrowablePhysicsProfile(
                STANDARD_METAL_LANDING,
                rolling,
                new ThrowableAxisProfile(ThrowableLongAxis.Z, ThrowableFacingSide.BOTTOM),
                ThrowableModelOrientation.UPRIGHT_TUBE,
                initialSpinMagnitude,
                ThrowableLongAxis.Y,
                Vec3.f_82478_
        );
    }

    /**
     * Goes through the short constructor, so the body axis becomes the given axis and the starting
     * spin is 20.
     */
    public static ThrowablePhysicsProfile sidewaysTube(RollablePhysicsProfile rolling, ThrowableLongAxis axis) {
        return new ThrowablePhysicsProfile(
                STANDARD_METAL_LANDING,
                rolling,
                new ThrowableAxisProfile(axis, ThrowableFacingSide.BOTTOM),
                ThrowableModelOrientation.AXIS_ALIGNED,
                20.0D
        );
    }

    /**
     * The body box lies along Y while the axis profile names X.
     */
    public static ThrowablePhysicsProfile sphere(RollablePhysicsProfile rolling, double initialSpinMagnitude) {
        return new ThrowablePhysicsProfile(
                STANDARD_METAL_LANDING,
                rolling,
                new ThrowableAxisProfile(ThrowableLongAxis.X, ThrowableFacingSide.BOTTOM),
                ThrowableModelOrientation.AXIS_ALIGNED,
                initialSpinMagnitude,
                ThrowableLongAxis.Y,
                Vec3.f_82478_
        );
    }

    /**
     * Each with-method copies every other field unchanged, so bodyAxis is not recomputed when the
     * rolling or axis profile changes.
     */
    public ThrowablePhysicsProfile withRolling(RollablePhysicsProfile value) {
        return new ThrowablePhysicsProfile(
                landing,
                value,
                axis,
                modelOrientation,
                initialSpinMagnitude,
                bodyAxis,
                bodyCenterPixels
        );
    }

    public ThrowablePhysicsProfile withLanding(ThrowablePhysicsParams value) {
        return new ThrowablePhysicsProfile(
                value,
                rolling,
                axis,
                modelOrientation,
                initialSpinMagnitude,
                bodyAxis,
                bodyCenterPixels
        );
    }

    public ThrowablePhysicsProfile withInitialSpinMagnitude(double value) {
        return new ThrowablePhysicsProfile(
                landing,
                rolling,
                axis,
                modelOrientation,
                value,
                bodyAxis,
                bodyCenterPixels
        );
    }

    public ThrowablePhysicsProfile withBodyCenter(Vec3 centerPixels) {
        return new ThrowablePhysicsProfile(
                landing,
                rolling,
                axis,
                modelOrientation,
                initialSpinMagnitude,
                bodyAxis,
                centerPixels
        );
    }

    /**
     * Radius on the two cross axes and half length on the long axis, in blocks; radius 0.125 and
     * half length 0.25 on a Z axis give (0.125, 0.125, 0.25).
     */
    public Vec3 bodyHalfExtents() {
        double radius = rolling.cylinderRadiusBlocks();
        double length = rolling.cylinderHalfLengthBlocks();
        return switch (bodyAxis) {
            case X -> new Vec3(length, radius, radius);
            case Y -> new Vec3(radius, length, radius);
            case Z -> new Vec3(radius, radius, length);
        };
    }

    /**
     * Ratios are laid out by this profile's bodyAxis, not the source's, and the unit cancels in
     * each ratio; radius 3 against 2 and half length 4 against 4 on a Y axis give (1.5, 1, 1.5).
     */
    public Vec3 bodyScaleFrom(ThrowablePhysicsProfile source) {
        double radialScale = rolling.cylinderRadius() / source.rolling.cylinderRadius();
        double axialScale = rolling.cylinderHalfLength() / source.rolling.cylinderHalfLength();
        return switch (bodyAxis) {
            case X -> new Vec3(axialScale, radialScale, radialScale);
            case Y -> new Vec3(radialScale, axialScale, radialScale);
            case Z -> new Vec3(radialScale, radialScale, axialScale);
        };
    }

    /**
     * Keeps the old bodyAxis even when the new axis profile names a different long axis.
     */
    public ThrowablePhysicsProfile withAxis(ThrowableAxisProfile value) {
        return new ThrowablePhysicsProfile(
                landing,
                rolling,
                value,
                modelOrientation,
                initialSpinMagnitude,
                bodyAxis,
                bodyCenterPixels
        );
    }
}
