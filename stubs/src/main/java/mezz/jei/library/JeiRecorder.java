// Stand-in for JEI (not served by any registry here), written from the mod's calls.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Runs a plugin's registration and keeps what it registered: categories, recipes by type and
 * ingredient info pages. Also the gui helper, whose drawables only hold their data.
 */
public class JeiRecorder implements IRecipeCategoryRegistration, IRecipeRegistration, IJeiHelpers, IGuiHelper {
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final List<IngredientInfo<?>> ingredientInfo = new ArrayList<>();

    public record IngredientInfo<T>(T ingredient, IIngredientType<T> type, List<Component> description) {
    }

    /**
     * Categories first, then recipes, in the order JEI calls them.
     */
    public static JeiRecorder load(IModPlugin plugin) {
        JeiRecorder recorder = new JeiRecorder();
        // Only these two hooks run; JEI itself also calls a plugin's other registration hooks,
        // such as those for item subtypes, catalysts and GUI handlers, and its runtime callback.
        plugin.registerCategories(recorder);
        plugin.registerRecipes(recorder);
        return recorder;
    }

    public IRecipeCategory<?> getCategory(RecipeType<?> type) {
        for (IRecipeCategory<?> category : categories) {
            if (category.getRecipeType().equals(type)) {
                return category;
            }
        }
        return null;
    }

    public List<Object> getRecipes(RecipeType<?> type) {
        return recipes.getOrDefault(type, List.of());
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) {
            if (getCategory(category.getRecipeType()) != null) {
                throw new IllegalArgumentException("Duplicate recipe category " + category.getRecipeType().getUid());
            }
            categories.add(category);
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        if (getCategory(recipeType) == null) {
            throw new IllegalStateException("No recipe category registered for " + recipeType.getUid());
        }
        for (T recipe : list) {
            if (!recipeType.getRecipeClass().isInstance(recipe)) {
                throw new IllegalArgumentException("Recipe " + recipe + " is not a " + recipeType.getRecipeClass());
            }
        }
        recipes.computeIfAbsent(recipeType, k -> new ArrayList<>()).addAll(list);
    }

    @Override
    public <T> void addIngredientInfo(T ingredient, IIngredientType<T> ingredientType, Component... descriptionComponents) {
        ingredientInfo.add(new IngredientInfo<>(ingredient, ingredientType, List.of(descriptionComponents)));
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawableBuilder drawableBuilder(ResourceLocation texture, int u, int v, int width, int height) {
        return new TextureDrawable(texture, u, v, width, height);
    }

    @Override
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        return new IngredientDrawable<>(type, ingredient);
    }

    public record IngredientDrawable<V>(IIngredientType<V> type, V ingredient) implements IDrawable {
    }

    /**
     * A texture region; trimming cuts the given pixels off each edge (top, bottom, left, right).
     */
    public static class TextureDrawable implements IDrawableBuilder, IDrawable {
        public final ResourceLocation texture;
        public final int[] trim = new int[4];

        /**
         * Only the texture is kept: u, v, width and height are dropped, and setTextureSize and
         * build change nothing, so these drawables record what was asked for but cannot draw or
         * report a size, unlike JEI's, which draw that texture region.
         */
        public TextureDrawable(ResourceLocation texture, int u, int v, int width, int height) {
            this.texture = texture;
        }

        @Override
        public IDrawableBuilder setTextureSize(int width, int height) {
            return this;
        }

        @Override
        public IDrawableBuilder trim(int top, int bottom, int left, int right) {
            trim[0] = top;
            trim[1] = bottom;
            trim[2] = left;
            trim[3] = right;
            return this;
        }

        @Override
        public IDrawable build() {
            return this;
        }

        @Override
        public String toString() {
            return "TextureDrawable[" + texture + " " + Arrays.toString(trim) + "]";
        }
    }
}
