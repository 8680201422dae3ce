/*
 * Builds explosive cooking recipes from data-pack JSON and from network buffers, and writes them
 * back to buffers. JSON loading requires an ingredient, a non-empty cookers array and an explosion
 * object with a type, and runs the registry validator before it builds the recipe. Network
 * encoding writes the ingredient, then the cooker count and each cooker's serialized name, then
 * the explosion type id, then the params as JSON text. The buffer reader consumes these fields in
 * the same order, so the reader and the writer must change together.
 */
package org.bridatro.powderedup.common.recipe;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.bridatro.powderedup.common.cooking.CookerType;

public class ExplosiveCookingSerializer implements RecipeSerializer<ExplosiveCookingRecipe> {

    /**
     * One shared Gson instance turns params to and from JSON text for the network form.
     */
    private static final Gson GSON = new Gson();

    @Override
    @NotNull
    public ExplosiveCookingRecipe m_6729_(ResourceLocation id, JsonObject json) {
        if (!json.has("ingredient")) {
            throw new JsonSyntaxException("Missing 'ingredient' field for recipe " + id);
        }

        Ingredient ingredient = Ingredient.m_43917_(json.get("ingredient"));
        Set<CookerType> cookers = parseCookers(id, json);

        JsonObject explosion = GsonHelper.m_13930_(json, "explosion");
        ResourceLocation explosionType = new ResourceLocation(GsonHelper.m_13906_(explosion, "type"));

        // Params that are missing or are not an object, such as an array, become an empty object,
        // so the defaults apply instead of the load failing.
        JsonObject params = explosion.has("params") && explosion.get("params").isJsonObject()
                ? explosion.getAsJsonObject("params")
                : new JsonObject();

        // Validating at load time rejects a bad recipe here, before any cooker tries to run it.
        ExplosionTypeRegistry.validate(explosionType, params, id);
        return new ExplosiveCookingRecipe(id, ingredient, cookers, explosionType, params);
    }

    @Override
    @Nullable
    public ExplosiveCookingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
        Ingredient ingredient = Ingredient.m_43940_(buffer);
        int cookerCount = buffer.m_130242_();
        EnumSet<CookerType> cookers = EnumSet.noneOf(CookerType.class);
        for (int i = 0; i < cookerCount; i++) {
            String value = buffer.m_130277_();
            // An unknown name in the buffer throws IllegalArgumentException, while the JSON path
            // throws JsonSyntaxException.
            CookerType type = CookerType.fromName(value)
                    .orElseThrow(() -> new IllegalArgumentException("Unknown cooker type '" + value + "' for recipe " + id));
            cookers.add(type);
        }

        ResourceLocation explosionType = buffer.m_130281_();
        String paramsRaw = buffer.m_130277_();
        JsonObject params = GSON.fromJson(paramsRaw, JsonObject.class);
        // A null parse result is replaced with an empty object; params read from the buffer are
        // not validated again.
        if (params == null) {
            params = new JsonObject();
        }

        return new ExplosiveCookingRecipe(id, ingredient, cookers, explosionType, params);
    }

    @Override
    public void m_6178_(FriendlyByteBuf buffer, ExplosiveCookingRecipe recipe) {
        recipe.getIngredient().m_43923_(buffer);

        Set<CookerType> cookers = recipe.getCookers();
        // The count is the size of the set after duplicates have been merged, so it always equals
        // the number of names written below it.
        buffer.m_130130_(cookers.size());
        for (CookerType cookerType : cookers) {
            buffer.m_130070_(cookerType.getSerializedName());
        }

        buffer.m_130085_(recipe.getExplosionType());
        buffer.m_130070_(GSON.toJson(recipe.getExplosionParams()));
    }

    private static Set<CookerType> parseCookers(ResourceLocation id, JsonObject json) {
        JsonArray cookersJson = GsonHelper.m_13933_(json, "cookers");
        // An empty array is rejected, while a name listed twice collapses into one EnumSet entry.
        if (cookersJson.size() == 0) {
            throw new JsonSyntaxException("Recipe " + id + " must declare at least one cooker in 'cookers'");
        }

        EnumSet<CookerType> cookers = EnumSet.noneOf(CookerType.class);
        for (int i = 0; i < cookersJson.size(); i++) {
            String value = GsonHelper.m_13805_(cookersJson.get(i), "cookers[" + i + "]");
            CookerType type = CookerType.fromName(value)
                    .orElseThrow(() -> new JsonSyntaxException("Unknown cooker type '" + value + "' in recipe " + id));
            cookers.add(type);
        }

        return cookers;
    }
}
