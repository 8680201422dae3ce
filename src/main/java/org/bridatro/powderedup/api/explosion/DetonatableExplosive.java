package org.bridatro.powderedup.api.explosion;

/**
 * Implemented by entities that Powdered Up can detonate.
 */
public interface DetonatableExplosive {
    /**
     * Attempts to detonate and reports whether it happened.
     */
    boolean detonate(DetonationContext context);

    /** Whether being shot may detonate this explosive. */
    default boolean canBeShotDetonated() {
        // Implementations override this to ignore being shot.
        return true;
    }
}
