package org.bridatro.powderedup.common.world;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;

/**
 * Static map of live charges per owner UUID, shared by all levels; entries stay until removed,
 * pruned or cleared.
 */
public class ChargeManager {
    private static final Map<UUID, Set<AbstractStickyChargeEntity>> chargesByOwner = new ConcurrentHashMap<>();

    public static void addCharge(AbstractStickyChargeEntity charge) {
        UUID ownerId = charge.getCustomOwnerUUID();
        // The custom owner wins; charges with no resolvable owner are never tracked.
        if (ownerId == null && charge.m_19749_() != null) {
            ownerId = charge.m_19749_().m_20148_();
        }
        if (ownerId == null) return;

        // The add runs inside compute, so a removal that finds the set empty cannot drop it meanwhile.
        chargesByOwner.compute(ownerId, (k, charges) -> {
            Set<AbstractStickyChargeEntity> set = charges != null ? charges : ConcurrentHashMap.newKeySet();
            set.add(charge);
            return set;
        });
    }

    public static void removeCharge(AbstractStickyChargeEntity charge) {
        // The owner must be resolved exactly as in addCharge, or the charge stays in another
        // owner's set.
        UUID ownerId = charge.getCustomOwnerUUID();
        if (ownerId == null && charge.m_19749_() != null) {
            ownerId = charge.m_19749_().m_20148_();
        }
        if (ownerId == null) return;

        chargesByOwner.computeIfPresent(ownerId, (k, charges) -> {
            charges.remove(charge);
            // Empty sets are dropped so owners with no charges leave the map.
            return charges.isEmpty() ? null : charges;
        });
    }

    /**
     * Returns an unmodifiable copy of the owner's remaining charges.
     */
    public static List<AbstractStickyChargeEntity> getCharges(UUID ownerId) {
        Set<AbstractStickyChargeEntity> charges = chargesByOwner.get(ownerId);
        if (charges == null) return List.of();

        // Prune removed and client-side entities
        charges.removeIf(entity -> entity.m_213877_() || entity.m_9236_().f_46443_);

        if (charges.isEmpty()) {
            // The mapping is dropped only if its set is still empty, sparing a charge another
            // thread added there.
            chargesByOwner.computeIfPresent(ownerId, (k, set) -> set.isEmpty() ? null : set);
            return List.of();
        }

        return List.copyOf(charges);
    }

    public static void clear() {
        chargesByOwner.clear();
    }
}
