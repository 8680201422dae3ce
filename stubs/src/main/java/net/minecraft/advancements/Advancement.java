// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

/** An advancement: its criteria by name, read through their triggers, and the requirements (one of each group, every group). */
public record Advancement(ResourceLocation id, Map<String, CriterionTriggerInstance> criteria, List<List<String>> requirements) {
    public static Advancement fromJson(ResourceLocation id, JsonObject json) {
        Map<String, CriterionTriggerInstance> criteria = new LinkedHashMap<>();
        // Only criteria and requirements are read here; Minecraft's advancement reader also takes
        // parent, display and rewards.
        for (Map.Entry<String, JsonElement> e : GsonHelper.m_13930_(json, "criteria").entrySet()) {
            JsonObject criterion = e.getValue().getAsJsonObject();
            ResourceLocation triggerId = new ResourceLocation(GsonHelper.m_13906_(criterion, "trigger"));
            CriterionTrigger<?> trigger = CriteriaTriggers.m_10597_(triggerId);
            if (trigger == null) throw new JsonSyntaxException("Invalid criterion trigger: " + triggerId);
            JsonObject conditions = criterion.has("conditions") ? GsonHelper.m_13930_(criterion, "conditions") : new JsonObject();
            criteria.put(e.getKey(), trigger.m_5868_(conditions, new DeserializationContext()));
        }
        List<List<String>> requirements = new ArrayList<>();
        // Group names are not checked against the criteria here; Minecraft rejects a name with no
        // criterion and a criterion that no group lists.
        if (json.has("requirements")) {
            for (JsonElement group : GsonHelper.m_13933_(json, "requirements")) {
                List<String> names = new ArrayList<>();
                for (JsonElement name : group.getAsJsonArray()) names.add(name.getAsString());
                requirements.add(names);
            }
        } else {
            for (String name : criteria.keySet()) requirements.add(List.of(name));
        }
        return new Advancement(id, criteria, requirements);
    }

    public boolean isDone(Set<String> met) {
        return requirements.stream().allMatch(group -> group.stream().anyMatch(met::contains));
    }
}
