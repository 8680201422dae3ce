/*
 * Answers whether a player is masked, preferring a value set explicitly for that id over checking
 * what that player wears in the current client world.
 */
package org.bridatro.powderedup.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.bridatro.powderedup.common.shiesty.ShiestyMask;

/** Client-side mask state for players, falling back to the worn item when no state was synced. */
public final class ShiestyClientState {

    private static final Map<UUID, Boolean> MASKED = new ConcurrentHashMap<>();

    private ShiestyClientState() {
    }

    public static void set(UUID playerId, boolean masked) {
        MASKED.put(playerId, masked);
    }

    public static boolean isMasked(UUID playerId) {
        Boolean masked = MASKED.get(playerId);
        // A stored false also wins, even when the player is wearing the mask.
        if (masked != null) {
            return masked;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // With no loaded world, or no player of that id in it, the answer is false.
        Player player = minecraft.f_91073_ == null ? null : minecraft.f_91073_.m_46003_(playerId);
        return player != null && ShiestyMask.isWearingShiesty(player);
    }

    /**
     * After clearing, every lookup falls back to the worn-item check.
     */
    public static void clear() {
        MASKED.clear();
    }
}
