/*
 * Holds a pitch range, a delay range and two easing factors, plus a DEFAULT instance.
 */
package org.bridatro.powderedup.common.entity;

public record SoundConfig(float minPitch, float maxPitch, int minDelay, int maxDelay, float pitchEasing, float speedEasing) {
    public static final SoundConfig DEFAULT = new SoundConfig(1.0F, 2.0F, 2, 40, 1.0F, 1.0F);
}
