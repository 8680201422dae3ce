package org.bridatro.powderedup.common.cooking;

import java.util.Locale;
import java.util.Optional;

/**
 * The heat sources an explosive cooking recipe can name in its "cookers" array.
 */
public enum CookerType {
    FURNACE, BLAST_FURNACE, SMOKER, CAMPFIRE;

    /**
     * The lower-case name recipes use, e.g. "blast_furnace".
     */
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Inverse of getSerializedName; names are matched case-insensitively and trimmed.
     */
    public static Optional<CookerType> fromName(String name) {
        if (name == null) {
            return Optional.empty();
        }
        String key = name.trim().toLowerCase(Locale.ROOT);
        for (CookerType type : values()) {
            if (type.getSerializedName().equals(key)) {
                return Optional.of(type);
            }
        }
        return Optional.empty();
    }
}
