// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractCriterionTriggerInstance implements CriterionTriggerInstance {
    private final ResourceLocation criterion;
    private final ContextAwarePredicate player;

    public AbstractCriterionTriggerInstance(ResourceLocation criterion, ContextAwarePredicate player) {
        this.criterion = criterion;
        this.player = player;
    }

    @Override
    public ResourceLocation m_7294_() { return criterion; }

    public ContextAwarePredicate m_286095_() { return player; }

    /** The trigger-specific keys; "any player" adds none. */
    @Override
    public JsonObject m_7683_(SerializationContext context) { return new JsonObject(); }
}
