/*
 * Holds a rigid body's long axis, its launch facing side and three base angles in degrees.
 * Construction rejects a null axis or side and any non-finite angle. The shorter constructors and
 * defaultRolling set the angles they omit to zero.
 */
package org.bridatro.powderedup.common.physics;

import org.bridatro.powderedup.common.entity.ThrowableFacingSide;

/** Immutable authored axis and launch-time facing setup for a rigid body. */
public record ThrowableAxisProfile(ThrowableLongAxis longAxis,
                                   ThrowableFacingSide launchFacingSide,
                                   float yawOffsetDegrees,
                                   float basePitchDegrees,
                                   float baseRollDegrees) {
    public ThrowableAxisProfile {
        if (longAxis == null) throw new IllegalArgumentException("longAxis must not be null");
        if (launchFacingSide == null) throw new IllegalArgumentException("launchFacingSide must not be null");
        // Float.isFinite rejects NaN and both infinities, so later angle math always receives real
        // numbers.
        if (!Float.isFinite(yawOffsetDegrees)) throw new IllegalArgumentException("yawOffsetDegrees must be finite");
        if (!Float.isFinite(basePitchDegrees)) throw new IllegalArgumentException("basePitchDegrees must be finite");
        if (!Float.isFinite(baseRollDegrees)) throw new IllegalArgumentException("baseRollDegrees must be finite");
    }
    public ThrowableAxisProfile(ThrowableLongAxis longAxis, ThrowableFacingSide launchFacingSide) {
        this(longAxis, launchFacingSide, 0.0F, 0.0F, 0.0F);
    }
    public ThrowableAxisProfile(ThrowableLongAxis longAxis, ThrowableFacingSide launchFacingSide, float yawOffsetDegrees) {
        this(longAxis, launchFacingSide, yawOffsetDegrees, 0.0F, 0.0F);
    }
    /**
     * Gives the same result as the two-argument constructor called with Z and BOTTOM.
     */
    public static ThrowableAxisProfile defaultRolling() { return new ThrowableAxisProfile(ThrowableLongAxis.Z, ThrowableFacingSide.BOTTOM, 0.0F, 0.0F, 0.0F); }
}
