// Stand-in for EMI (not served by any registry here), written from the mod's calls.
package dev.emi.emi.registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.TextureWidget;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;

/**
 * Registry that keeps what a plugin registers: categories, their workstations and recipes.
 */
public class EmiRecorder implements EmiRegistry {
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();

    public static EmiRecorder load(EmiPlugin plugin) {
        EmiRecorder recorder = new EmiRecorder();
        plugin.register(recorder);
        return recorder;
    }

    @Override
    public void addCategory(EmiRecipeCategory category) {
        categories.add(category);
    }

    @Override
    public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
        workstations.computeIfAbsent(category, k -> new ArrayList<>()).add(workstation);
    }

    /**
     * A recipe needs its category registered first and an id not used before.
     */
    @Override
    public void addRecipe(EmiRecipe recipe) {
        if (!categories.contains(recipe.getCategory())) {
            throw new IllegalStateException("Recipe " + recipe.getId() + " has an unregistered category");
        }
        for (EmiRecipe other : recipes) {
            if (recipe.getId() != null && recipe.getId().equals(other.getId())) {
                throw new IllegalArgumentException("Duplicate recipe id " + recipe.getId());
            }
        }
        recipes.add(recipe);
    }

    /**
     * Lays out a recipe's widgets into a list.
     */
    public static List<Widget> widgets(EmiRecipe recipe) {
        List<Widget> widgets = new ArrayList<>();
        recipe.addWidgets(new WidgetHolder() {
            @Override
            public SlotWidget addSlot(EmiIngredient stack, int x, int y) {
                SlotWidget slot = new SlotWidget(stack, x, y);
                widgets.add(slot);
                return slot;
            }

            @Override
            public TextureWidget addTexture(EmiTexture texture, int x, int y) {
                TextureWidget widget = new TextureWidget(texture, x, y);
                widgets.add(widget);
                return widget;
            }
        });
        return widgets;
    }
}
