// Stand-in for EMI (not served by any registry here), written from the mod's calls.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.resources.ResourceLocation;

public class EmiRecipeCategory {
    private final ResourceLocation id;

    public EmiRecipeCategory(ResourceLocation id, EmiIngredient icon) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public String toString() {
        return "EmiRecipeCategory[" + id + "]";
    }
}
