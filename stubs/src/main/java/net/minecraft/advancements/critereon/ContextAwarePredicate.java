// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;

/** Conditions on the player; only "any player" exists here. */
public class ContextAwarePredicate {
    public static final ContextAwarePredicate f_285567_ = new ContextAwarePredicate();

    private ContextAwarePredicate() {
    }

    public boolean matches(ServerPlayer player) { return true; }
}
