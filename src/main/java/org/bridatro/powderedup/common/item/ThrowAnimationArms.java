/*
 * The two choices of how many arms a throw animation uses.
 */
package org.bridatro.powderedup.common.item;

public enum ThrowAnimationArms {
    ONE_ARM,
    TWO_ARM
}
