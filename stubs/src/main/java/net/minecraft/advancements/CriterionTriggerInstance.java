// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.resources.ResourceLocation;

public interface CriterionTriggerInstance {
    ResourceLocation m_7294_();

    JsonObject m_7683_(SerializationContext context);
}
