// Stand-in for JEI (not served by any registry here), written from the mod's calls.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;

/**
 * Layout builder that keeps each slot a category adds, with its ingredients.
 */
public class RecipeLayoutRecorder implements IRecipeLayoutBuilder {
    public final List<Slot> slots = new ArrayList<>();

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    public List<Slot> slots(RecipeIngredientRole role) {
        return slots.stream().filter(s -> s.role == role).toList();
    }

    public record Ingredient<I>(IIngredientType<I> type, I value) {
    }

    public static class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final List<Ingredient<?>> ingredients = new ArrayList<>();

        /**
         * The x and y arguments are dropped here, so a slot keeps no position, unlike the slots
         * JEI lays out.
         */
        public Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
        }

        @Override
        public <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> type, I ingredient) {
            ingredients.add(new Ingredient<>(type, ingredient));
            return this;
        }

        @Override
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
            // All arguments are ignored here; in JEI this sets how the slot draws fluid
            // ingredients.
            return this;
        }
    }
}
