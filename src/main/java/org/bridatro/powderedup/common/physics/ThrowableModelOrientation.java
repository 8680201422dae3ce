/*
 * Model orientation choices; UPRIGHT_TUBE makes the short profile constructor use body axis Y.
 */
package org.bridatro.powderedup.common.physics;

public enum ThrowableModelOrientation {
    AXIS_ALIGNED,
    UPRIGHT_TUBE
}
