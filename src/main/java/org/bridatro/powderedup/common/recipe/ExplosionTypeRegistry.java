/*
 * Maps explosion type ids to a pair made of a handler that sets off the explosion and a validator
 * that checks its JSON params, so a recipe can name its explosion by id. The static block
 * registers two types that share one validator; the incendiary type differs only by making fire
 * default to true. Recipe loading calls validate, which rejects unknown ids, while execute warns
 * and falls back to the blast type for an unknown id. All callers share one static map, which
 * register fills and which refuses duplicate ids.
 */
package org.bridatro.powderedup.common.recipe;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.bridatro.powderedup.Powderedup;

public final class ExplosionTypeRegistry {

    public static final ResourceLocation BLAST = id("blast");
    public static final ResourceLocation INCENDIARY_BLAST = id("incendiary_blast");

    /**
     * Keeps ids in registration order; the code shown only adds entries and never removes them.
     */
    private static final Map<ResourceLocation, ExplosionDefinition> DEFINITIONS = new LinkedHashMap<>();

    private ExplosionTypeRegistry() {
    }

    static {
        register(BLAST, ExplosionTypeRegistry::executeBlast, ExplosionTypeRegistry::validateBlastParams);
        // Passing true only changes the fallback for fire, so an explicit "fire": false in params
        // still turns fire off.
        register(INCENDIARY_BLAST, (level, pos, source, params) -> executeBlast(level, pos, source, params, true),
                ExplosionTypeRegistry::validateBlastParams);
    }

    public static void register(ResourceLocation type, ExplosionTypeHandler handler) {
        // This no-op validator accepts any params, so types registered here are checked only when
        // they run.
        register(type, handler, (params, recipeId) -> {
        });
    }

    public static void register(ResourceLocation type, ExplosionTypeHandler handler, ExplosionTypeValidator validator) {
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(handler, "handler");
        Objects.requireNonNull(validator, "validator");

        // putIfAbsent leaves the first entry in place, so a duplicate id throws and does not
        // replace the existing handler.
        ExplosionDefinition previous = DEFINITIONS.putIfAbsent(type, new ExplosionDefinition(handler, validator));
        if (previous != null) {
            throw new IllegalStateException("Explosion type already registered: " + type);
        }
    }

    public static void validate(ResourceLocation type, JsonObject params, ResourceLocation recipeId) {
        ExplosionDefinition definition = DEFINITIONS.get(type);
        if (definition == null) {
            throw new JsonSyntaxException("Unknown explosion type '" + type + "' in recipe " + recipeId);
        }
        // Null params are checked as an empty object, so every field takes its fallback value.
        definition.validator.validate(params == null ? new JsonObject() : params, recipeId);
    }

    public static void execute(ResourceLocation type, Level level, BlockPos pos, @Nullable Entity source, JsonObject params) {
        ExplosionDefinition definition = DEFINITIONS.get(type);
        if (definition == null) {
            Powderedup.LOGGER.warn("Unknown explosion type '{}', falling back to '{}'", type, BLAST);
            definition = DEFINITIONS.get(BLAST);
            if (definition == null) {
                return;
            }
        }

        // The handler gets its own deep copy, so anything it writes into params does not reach the
        // stored recipe data.
        definition.handler.apply(level, pos, source, params == null ? new JsonObject() : params.deepCopy());
    }

    private static void executeBlast(Level level, BlockPos pos, @Nullable Entity source, JsonObject params) {
        executeBlast(level, pos, source, params, false);
    }

    private static void executeBlast(Level level, BlockPos pos, @Nullable Entity source, JsonObject params, boolean defaultFire) {
        // 4.0F is the fallback used when power is absent; validateBlastParams uses the same
        // fallback.
        float power = GsonHelper.m_13820_(params, "power", 4.0F);
        boolean fire = GsonHelper.m_13855_(params, "fire", defaultFire);
        Level.ExplosionInteraction interaction = parseInteraction(params);
        // Adding 0.5 to each block coordinate centres the blast in the block, e.g. pos (10, 64,
        // -3) explodes at (10.5, 64.5, -2.5).
        level.m_255391_(source, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, power, fire, interaction);
    }

    private static void validateBlastParams(JsonObject params, ResourceLocation recipeId) {
        float power = GsonHelper.m_13820_(params, "power", 4.0F);
        // A missing power passes with the 4.0 fallback, but an explicit 0 or a negative value
        // rejects the recipe.
        if (power <= 0.0F) {
            throw new JsonSyntaxException("Recipe " + recipeId + " has invalid explosion power " + power);
        }

        if (params.has("fire")) {
            // The value read here is discarded; the read only makes a malformed value fail at load
            // time instead of when the explosion runs.
            GsonHelper.m_13912_(params, "fire");
        }

        if (params.has("block_interaction")) {
            parseInteraction(params);
        }

        if (params.has("match_input_explosive_size")) {
            GsonHelper.m_13912_(params, "match_input_explosive_size");
        }
        if (params.has("input_power_scale")) {
            float powerScale = GsonHelper.m_13915_(params, "input_power_scale");
            // The scale must be above zero when present, e.g. 0.5 passes and 0 throws.
            if (powerScale <= 0.0F) {
                throw new JsonSyntaxException("Recipe " + recipeId + " has invalid input_power_scale " + powerScale);
            }
        }
    }

    private static Level.ExplosionInteraction parseInteraction(JsonObject params) {
        // Lowercasing lets "TNT" or "Tnt" match, and a missing key reads as "tnt"; an unknown
        // value throws, which rejects the recipe during validation.
        String value = GsonHelper.m_13851_(params, "block_interaction", "tnt").toLowerCase(Locale.ROOT);
        return switch (value) {
            case "none", "no_blocks" -> Level.ExplosionInteraction.NONE;
            case "tnt", "default" -> Level.ExplosionInteraction.TNT;
            default -> throw new JsonSyntaxException("Unsupported block_interaction value: " + value);
        };
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("powderedup", path);
    }

    private record ExplosionDefinition(ExplosionTypeHandler handler, ExplosionTypeValidator validator) {
    }

    @FunctionalInterface
    public interface ExplosionTypeHandler {
        /**
         * params is never null here, because execute substitutes an empty object.
         */
        void apply(Level level, BlockPos pos, @Nullable Entity source, JsonObject params);
    }

    @FunctionalInterface
    private interface ExplosionTypeValidator {
        void validate(JsonObject params, ResourceLocation recipeId);
    }
}
