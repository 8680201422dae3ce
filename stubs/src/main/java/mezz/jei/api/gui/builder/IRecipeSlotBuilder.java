// Stand-in for JEI (not served by any registry here), written from the mod's calls.
package mezz.jei.api.gui.builder;

import mezz.jei.api.ingredients.IIngredientType;

public interface IRecipeSlotBuilder {
    <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> type, I ingredient);

    IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height);
}
