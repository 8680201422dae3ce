/*
 * Names the three coordinate axes and parses them from text.
 */
package org.bridatro.powderedup.common.physics;

public enum ThrowableLongAxis {
    X,
    Y,
    Z;

    /**
     * Case-insensitive, so "X" and "x" both match; any other text throws.
     */
    public static ThrowableLongAxis fromString(String value) {
        return switch (value.toLowerCase()) {
            case "x" -> X;
            case "y" -> Y;
            case "z" -> Z;
            default -> throw new IllegalArgumentException("Unsupported axis: " + value);
        };
    }
}
