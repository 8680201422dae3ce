/*
 * Describes a recipe whose outcome is an explosion rather than an item: it matches when the
 * container's first slot satisfies the ingredient. It also carries the set of cookers it applies
 * to and an explosion type id with its params. The constructor copies the cooker set and the
 * params, and the getters hand out a read-only view or a fresh copy, so callers cannot change the
 * stored recipe.
 */
package org.bridatro.powderedup.common.recipe;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.bridatro.powderedup.common.cooking.CookerType;
import org.bridatro.powderedup.common.register.SulfurRecipes;

public class ExplosiveCookingRecipe implements Recipe<Container> {

    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final EnumSet<CookerType> cookers;
    private final ResourceLocation explosionType;
    private final JsonObject explosionParams;

    public ExplosiveCookingRecipe(ResourceLocation id, Ingredient ingredient, Set<CookerType> cookers, ResourceLocation explosionType, JsonObject explosionParams) {
        this.id = id;
        this.ingredient = ingredient;
        // EnumSet.copyOf throws on an empty collection that is not itself an EnumSet, so an empty
        // set goes through noneOf instead.
        this.cookers = cookers.isEmpty() ? EnumSet.noneOf(CookerType.class) : EnumSet.copyOf(cookers);
        this.explosionType = explosionType;
        this.explosionParams = explosionParams == null ? new JsonObject() : explosionParams.deepCopy();
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        // An empty container never matches, which also keeps slot 0 from being read when it does
        // not exist.
        if (container.m_6643_() == 0) {
            return false;
        }
        return ingredient.test(container.m_8020_(0));
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        // The result is always the empty stack, because the explosion is the recipe's outcome.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return false;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return ItemStack.f_41583_;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return SulfurRecipes.EXPLOSIVE_COOKING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return SulfurRecipes.EXPLOSIVE_COOKING_TYPE.get();
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    public Set<CookerType> getCookers() {
        // A read-only view; the serializer iterates it to write each cooker name.
        return Collections.unmodifiableSet(cookers);
    }

    public boolean supportsCooker(CookerType cookerType) {
        return cookers.contains(cookerType);
    }

    public ResourceLocation getExplosionType() {
        return explosionType;
    }

    public JsonObject getExplosionParams() {
        // Each call returns a fresh deep copy, so a caller's edits never reach the stored params.
        return explosionParams.deepCopy();
    }
}
