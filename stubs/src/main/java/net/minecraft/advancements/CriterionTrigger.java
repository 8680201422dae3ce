// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** A kind of advancement criterion; listeners are kept per player (by UUID). */
public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    ResourceLocation m_7295_();

    void addPlayerListener(UUID player, Listener<T> listener);

    void removePlayerListener(UUID player, Listener<T> listener);

    T m_5868_(JsonObject json, DeserializationContext context);

    /** One criterion of one advancement waiting on this trigger; onMet runs when the player meets it. */
    record Listener<T extends CriterionTriggerInstance>(T trigger, ResourceLocation advancement, String criterion,
                                                        Consumer<ServerPlayer> onMet) {
    }
}
