/*
 * Holds one state per player id in a concurrent map, where updateIfCurrent lets a late result
 * change an entry only if that entry was not replaced in the meantime.
 */
package org.bridatro.powderedup.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

/** Thread-safe per-player state map with updates that apply only while the expected state is current. */
final class DisguiseStateCache<T> {
    private final Map<UUID, T> states = new ConcurrentHashMap<>();

    T get(UUID playerId) {
        return states.get(playerId);
    }

    void put(UUID playerId, T state) {
        states.put(playerId, state);
    }

    void remove(UUID playerId) {
        states.remove(playerId);
    }

    /**
     * Compares by reference, so an equal but distinct instance blocks the update; an absent id
     * stays absent, and an update returning null removes the entry.
     */
    void updateIfCurrent(UUID playerId, T expected, UnaryOperator<T> update) {
        states.computeIfPresent(playerId,
                (ignored, current) -> current == expected ? update.apply(current) : current);
    }

    void clear() {
        states.clear();
    }
}
