/*
 * The two ways a throw can be made: overhand or underhand.
 */
package org.bridatro.powderedup.common.item;

public enum ThrowStyle {
    OVERHAND,
    UNDERHAND
}
