/*
 * Keeps the name shown for each disguised player in a concurrent map; DisguiseManager sets it on
 * start and clears it on end.
 */
package org.bridatro.powderedup.common.disguise;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * Holds the disguised display name for each player, keyed by player UUID.
 */
public final class DisguiseNameState {
	private static final Map<UUID, String> NAMES = new ConcurrentHashMap<>();

	private DisguiseNameState() {
	}

	public static void set(UUID playerId, @Nullable String name) {
		// Null or blank names remove the entry instead of storing it, so get returns null for any
		// player without a usable disguised name.
		if (name == null || name.isBlank()) {
			NAMES.remove(playerId);
		} else {
			NAMES.put(playerId, name);
		}
	}

	@Nullable
	public static String get(UUID playerId) {
		return NAMES.get(playerId);
	}

	public static void clear() {
		NAMES.clear();
	}
}
