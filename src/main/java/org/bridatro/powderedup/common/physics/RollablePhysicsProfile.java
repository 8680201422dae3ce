/*
 * Holds the tuning values for a body that can move from impact speed into ground rolling, and
 * checks them once at construction so that consumers can rely on their ranges. Lengths are stored
 * in model pixels, and the Blocks accessors divide by PIXELS_PER_BLOCK to give block units.
 */
package org.bridatro.powderedup.common.physics;

/**
 * Tuning data for entities that can continue moving from impact speed into ground rolling.
 * All cylinder measurements use model pixels; 16 pixels equal one block. Horizontal
 * velocities are expressed per tick.
 */
public record RollablePhysicsProfile(double cylinderRadius,
                                     double cylinderHalfLength,
                                     double rollingFriction,
                                     double rollingStopSpeed,
                                     double impactRollingScale,
                                     double supportProbeDepth,
                                     double maxRollStepDegrees,
                                     double horizontalRollThreshold,
                                     double verticalRollThreshold,
                                     float yawLerpStep,
                                     float pitchLerpStep,
                                     float rollReturnLerpStep) {
    /**
     * Every pixel and block conversion here divides or multiplies by this value.
     */
    public static final double PIXELS_PER_BLOCK = 16.0;

    /**
     * Throws IllegalArgumentException when a rule is broken. Lengths, rolling stop speed, probe
     * depth and the roll step must be strictly positive. Friction and impact scale must lie in (0,
     * 1], so 1 is allowed and 0 is not. Both roll thresholds may be 0, and each lerp step must lie
     * in [0, 1], including both ends.
     */
    public RollablePhysicsProfile {
        if (cylinderRadius <= 0.0) {
            throw new IllegalArgumentException("cylinderRadius must be > 0");
        }
        if (cylinderHalfLength <= 0.0) {
            throw new IllegalArgumentException("cylinderHalfLength must be > 0");
        }
        if (rollingFriction <= 0.0 || rollingFriction > 1.0) {
            throw new IllegalArgumentException("rollingFriction must be in range (0, 1]");
        }
        if (rollingStopSpeed <= 0.0) {
            throw new IllegalArgumentException("rollingStopSpeed must be > 0");
        }
        if (impactRollingScale <= 0.0 || impactRollingScale > 1.0) {
            throw new IllegalArgumentException("impactRollingScale must be in range (0, 1]");
        }
        if (supportProbeDepth <= 0.0) {
            throw new IllegalArgumentException("supportProbeDepth must be > 0");
        }
        if (maxRollStepDegrees <= 0.0) {
            throw new IllegalArgumentException("maxRollStepDegrees must be > 0");
        }
        if (horizontalRollThreshold < 0.0) {
            throw new IllegalArgumentException("horizontalRollThreshold must be >= 0");
        }
        if (verticalRollThreshold < 0.0) {
            throw new IllegalArgumentException("verticalRollThreshold must be >= 0");
        }
        if (yawLerpStep < 0.0F || yawLerpStep > 1.0F) {
            throw new IllegalArgumentException("yawLerpStep must be in range [0, 1]");
        }
        if (pitchLerpStep < 0.0F || pitchLerpStep > 1.0F) {
            throw new IllegalArgumentException("pitchLerpStep must be in range [0, 1]");
        }
        if (rollReturnLerpStep < 0.0F || rollReturnLerpStep > 1.0F) {
            throw new IllegalArgumentException("rollReturnLerpStep must be in range [0, 1]");
        }
    }

    /**
     * Example: a cylinderRadius of 4 pixels gives 4 / 16 = 0.25 blocks.
     */
    public double cylinderRadiusBlocks() {
        return pixelsToBlocks(cylinderRadius);
    }

    public double cylinderHalfLengthBlocks() {
        return pixelsToBlocks(cylinderHalfLength);
    }

    public double supportProbeDepthBlocks() {
        return pixelsToBlocks(supportProbeDepth);
    }

    /**
     * Inverse of blocksToPixels; for example, 8 pixels gives 0.5 blocks, and 0.5 blocks converts
     * back to 8 pixels.
     */
    public static double pixelsToBlocks(double pixels) {
        return pixels / PIXELS_PER_BLOCK;
    }

    public static double blocksToPixels(double blocks) {
        return blocks * PIXELS_PER_BLOCK;
    }
}
