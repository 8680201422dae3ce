// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    private final Map<UUID, Set<CriterionTrigger.Listener<T>>> players = new ConcurrentHashMap<>();

    @Override
    public void addPlayerListener(UUID player, CriterionTrigger.Listener<T> listener) {
        players.computeIfAbsent(player, k -> ConcurrentHashMap.newKeySet()).add(listener);
    }

    @Override
    public void removePlayerListener(UUID player, CriterionTrigger.Listener<T> listener) {
        Set<CriterionTrigger.Listener<T>> set = players.get(player);
        if (set != null) set.remove(listener);
    }

    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);

    @Override
    public final T m_5868_(JsonObject json, DeserializationContext context) {
        // This always passes the any-player predicate; Minecraft reads the "player" key of the
        // conditions into that predicate.
        return m_7214_(json, ContextAwarePredicate.f_285567_, context);
    }

    /** Runs every listener of this player whose instance passes the test. */
    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        Set<CriterionTrigger.Listener<T>> set = players.get(player.m_20148_());
        if (set == null) return;
        for (CriterionTrigger.Listener<T> l : List.copyOf(set)) {
            if (l.trigger().m_286095_().matches(player) && test.test(l.trigger())) l.onMet().accept(player);
        }
    }
}
