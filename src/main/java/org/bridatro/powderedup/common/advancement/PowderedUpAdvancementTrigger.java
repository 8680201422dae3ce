/*
 * Defines one advancement criterion that fires when a player performs one of a fixed set of named
 * actions. Advancement JSON supplies an "action" string, which m_7214_ turns into an Action and
 * stores in a TriggerInstance. Gameplay code later calls trigger with a player and an Action, and
 * only that player's instances whose stored action is identical are satisfied. m_7683_ writes the
 * same lowercase name back, so reading and writing round-trip through serializedName and
 * fromSerializedName.
 */
package org.bridatro.powderedup.common.advancement;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;

public final class PowderedUpAdvancementTrigger extends SimpleCriterionTrigger<PowderedUpAdvancementTrigger.TriggerInstance> {
    public static final ResourceLocation ID = new ResourceLocation("powderedup", "action");
    /**
     * Created and passed through CriteriaTriggers in the static initializer, so it exists only
     * once the class has been initialized.
     */
    public static final PowderedUpAdvancementTrigger INSTANCE = CriteriaTriggers.m_10595_(new PowderedUpAdvancementTrigger());

    private PowderedUpAdvancementTrigger() {
    }

    /**
     * Calling it forces class initialization, which runs the INSTANCE line above; the body needs
     * nothing else.
     */
    public static void init() {
    }

    /**
     * Builds an instance in code rather than from JSON, with the ContextAwarePredicate constant
     * f_285567_ as its player condition.
     */
    public static TriggerInstance forAction(Action action) {
        return new TriggerInstance(ContextAwarePredicate.f_285567_, action);
    }

    public void trigger(ServerPlayer player, Action action) {
        m_66234_(player, instance -> instance.matches(action));
    }

    @Override
    public ResourceLocation m_7295_() {
        return ID;
    }

    @Override
    protected TriggerInstance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context) {
        // Name matching is exact, so "bottle_bat" gives BOTTLE_BAT while "Bottle_Bat" throws from
        // fromSerializedName and the criterion fails to load.
        return new TriggerInstance(player, Action.fromSerializedName(GsonHelper.m_13906_(json, "action")));
    }

    public enum Action {
        PROCESS_GUANO,
        GET_POOPED_ON,
        BOTTLE_BAT,
        USE_GRENADE,
        USE_CHARGE_DETONATOR,
        USE_DEADMANS_SWITCH,
        USE_LASER_DETONATOR,
        KILL_PLAYER_WITH_GRENADE,
        KILL_PLAYER_WITH_DETONATOR,
        KILL_PLAYER_WITH_DEADMANS_SWITCH,
        KILL_PLAYER_IN_OTHER_DIMENSION,
        KILL_PLAYER_WITH_MIMIC;

        public String serializedName() {
            // Locale.ROOT keeps the lowercasing independent of the server's default locale, so
            // USE_GRENADE is "use_grenade" everywhere.
            return name().toLowerCase(Locale.ROOT);
        }

        public static Action fromSerializedName(String name) {
            for (Action action : values()) {
                if (action.serializedName().equals(name)) {
                    return action;
                }
            }

            throw new IllegalArgumentException("Unknown Powdered Up advancement action: " + name);
        }
    }

    public static final class TriggerInstance extends AbstractCriterionTriggerInstance {
        private final Action action;

        private TriggerInstance(ContextAwarePredicate player, Action action) {
            super(ID, player);
            this.action = action;
        }

        private boolean matches(Action action) {
            // Enum constants are singletons, so identity comparison is exact equality.
            return this.action == action;
        }

        @Override
        public JsonObject m_7683_(SerializationContext context) {
            JsonObject json = super.m_7683_(context);
            json.addProperty("action", action.serializedName());
            return json;
        }
    }
}
