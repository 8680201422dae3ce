// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.advancements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class CriteriaTriggers {
    private static final Map<ResourceLocation, CriterionTrigger<?>> CRITERIA = new ConcurrentHashMap<>();

    public static <T extends CriterionTrigger<?>> T m_10595_(T trigger) {
        if (CRITERIA.putIfAbsent(trigger.m_7295_(), trigger) != null) {
            throw new IllegalArgumentException("Duplicate criterion id " + trigger.m_7295_());
        }
        return trigger;
    }

    public static CriterionTrigger<?> m_10597_(ResourceLocation id) { return CRITERIA.get(id); }
}
