// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** One player's progress: a listener on each open criterion; a met criterion is kept and its listener dropped. */
public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, Set<String>> met = new HashMap<>();
    private final Map<String, Runnable> listeners = new HashMap<>();

    public PlayerAdvancements(ServerAdvancementManager manager, ServerPlayer player) {
        this.player = player;
        for (Advancement advancement : manager.getAllAdvancements())
            for (String criterion : advancement.criteria().keySet()) listen(advancement, criterion);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void listen(Advancement advancement, String criterion) {
        CriterionTriggerInstance instance = advancement.criteria().get(criterion);
        CriterionTrigger trigger = CriteriaTriggers.m_10597_(instance.m_7294_());
        CriterionTrigger.Listener listener = new CriterionTrigger.Listener(instance, advancement.id(), criterion, p -> award(advancement, criterion));
        trigger.addPlayerListener(player.m_20148_(), listener);
        listeners.put(advancement.id() + "#" + criterion, () -> trigger.removePlayerListener(player.m_20148_(), listener));
    }

    /** Marks the criterion met; false if it already was. */
    public boolean award(Advancement advancement, String criterion) {
        // Any criterion name is recorded and gives true, even one the advancement lacks, where
        // Minecraft's award gives false; rewards and announcements are not done here either.
        if (!met.computeIfAbsent(advancement.id(), k -> new HashSet<>()).add(criterion)) return false;
        Runnable stop = listeners.remove(advancement.id() + "#" + criterion);
        if (stop != null) stop.run();
        return true;
    }

    public boolean isDone(Advancement advancement) {
        return advancement.isDone(met.getOrDefault(advancement.id(), Set.of()));
    }

    public void stopListening() {
        listeners.values().forEach(Runnable::run);
        listeners.clear();
    }
}
