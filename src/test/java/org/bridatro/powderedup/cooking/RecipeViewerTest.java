/*
 * Checks that the mod's JEI and EMI plugins, as captured by the host's recorders, each publish a
 * single cauldron washing recipe. The JEI test looks up the plugin's recorder by id and lays the
 * category's only recipe out into a RecipeLayoutRecorder. It then reads back one ingredient for
 * each role and checks the four ingredient info pages. The EMI test picks the recorder whose
 * categories include cauldron washing and inspects its workstations, inputs, outputs and slot
 * widgets. The helpers only and items unwrap recorded slots and EMI stacks into plain values that
 * can be compared.
 */
package org.bridatro.powderedup.cooking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.registry.EmiRecorder;
import host.ModLoader;
import java.util.List;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.JeiRecorder;
import mezz.jei.library.RecipeLayoutRecorder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import org.bridatro.powderedup.common.compat.EmiCompat;
import org.bridatro.powderedup.common.compat.jei.CauldronWashingCategory;
import org.bridatro.powderedup.common.compat.jei.CauldronWashingRecipe;
import org.bridatro.powderedup.common.register.SulfurBlocks;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.Test;

/** J79, J80: the plugins JEI and EMI run at the client's start. */
class RecipeViewerTest {
    @Test
    @SuppressWarnings("unchecked")
    void jeiShowsCauldronWashingAndFourInfoPages() {
        JeiRecorder jei = ModLoader.jei.get(new ResourceLocation("powderedup", "jei_plugin"));
        // The cast is unchecked, hence the suppression on the method; it lets setRecipe take the
        // recorded CauldronWashingRecipe directly.
        var category = (IRecipeCategory<CauldronWashingRecipe>) jei.getCategory(CauldronWashingCategory.RECIPE_TYPE);
        assertEquals(new ResourceLocation("powderedup", "cauldron_washing"), category.getRecipeType().getUid());
        assertEquals("Cauldron Washing", category.getTitle().getString());
        List<Object> recipes = jei.getRecipes(CauldronWashingCategory.RECIPE_TYPE);
        assertEquals(1, recipes.size());
        RecipeLayoutRecorder layout = new RecipeLayoutRecorder();
        // The third argument is passed as null. The layout recorder collects the slots the
        // category adds, grouped by role, for only to read back.
        category.setRecipe(layout, (CauldronWashingRecipe) recipes.get(0), null);
        assertSame(SulfurItems.GUANO.get(), ((ItemStack) only(layout, RecipeIngredientRole.INPUT)).m_41720_());
        FluidStack water = (FluidStack) only(layout, RecipeIngredientRole.CATALYST);
        // Comparing fluid and amount as one list reports both in a single failure; 333 is the
        // amount the category must show for the catalyst.
        assertEquals(List.of(Fluids.f_76193_, 333), List.of(water.getFluid(), water.getAmount()));
        assertSame(SulfurItems.SALTPETER.get(), ((ItemStack) only(layout, RecipeIngredientRole.OUTPUT)).m_41720_());
        // The info pages must come in this order: guano, the guano layer block's item, saltpeter,
        // then the bat bottle. That order is why index 2 below is the saltpeter page.
        assertEquals(List.of(SulfurItems.GUANO.get(), SulfurBlocks.GUANO_LAYER.get().m_5456_(), SulfurItems.SALTPETER.get(), SulfurItems.BAT_BOTTLE.get()),
                jei.ingredientInfo.stream().map(i -> ((ItemStack) i.ingredient()).m_41720_()).toList());
        jei.ingredientInfo.forEach(i -> assertEquals(1, i.description().size()));
        assertEquals("Made by using guano on a cauldron of water.", jei.ingredientInfo.get(2).description().get(0).getString());
    }

    /**
     * Returns the single ingredient value of the given role. It fails the test if the role has
     * zero or several slots, or if its slot offers more than one ingredient.
     */
    static Object only(RecipeLayoutRecorder layout, RecipeIngredientRole role) {
        List<RecipeLayoutRecorder.Slot> slots = layout.slots(role);
        assertEquals(1, slots.size());
        assertEquals(1, slots.get(0).ingredients.size());
        return slots.get(0).ingredients.get(0).value();
    }

    @Test
    void emiShowsCauldronWashingWithItsWorkstations() {
        // The recorder is chosen by content rather than by position, so the order in which EMI
        // plugins were recorded does not matter; orElseThrow fails the test if none registered the
        // category.
        EmiRecorder emi = ModLoader.emi.stream().filter(r -> r.categories.contains(EmiCompat.CAULDRON_WASHING)).findFirst().orElseThrow();
        assertEquals(new ResourceLocation("powderedup", "cauldron_washing"), EmiCompat.CAULDRON_WASHING.getId());
        List<Item> workstations = items(emi.workstations.get(EmiCompat.CAULDRON_WASHING));
        // Only the first workstation is pinned to the cauldron; the second is counted but not
        // identified.
        assertEquals(List.of(Items.CAULDRON, 2), List.of(workstations.get(0), workstations.size()));
        assertEquals(1, emi.recipes.size());
        EmiRecipe recipe = emi.recipes.get(0);
        assertEquals(new ResourceLocation("powderedup", "/cauldron_washing/guano"), recipe.getId());
        // Only the first two of the three inputs are checked by item; the third is only counted on
        // the next line.
        assertEquals(List.of(SulfurItems.GUANO.get(), Items.f_42447_), items(recipe.getInputs()).subList(0, 2));
        assertEquals(3, recipe.getInputs().size());
        // The outputs are copied into a List so that items can map them.
        assertEquals(List.of(SulfurItems.SALTPETER.get()), items(List.copyOf(recipe.getOutputs())));
        List<SlotWidget> slots = EmiRecorder.widgets(recipe).stream().filter(w -> w instanceof SlotWidget).map(w -> (SlotWidget) w).toList();
        assertEquals(4, slots.size());
        // Exactly one of the four slot widgets carries a recipe reference, and it must be this
        // recipe.
        assertEquals(List.of(recipe), slots.stream().filter(s -> s.recipe != null).map(s -> s.recipe).toList());
    }

    /**
     * Every ingredient is cast to EmiStack, so anything else in the list would throw a
     * ClassCastException.
     */
    static List<Item> items(List<? extends EmiIngredient> stacks) {
        return stacks.stream().map(s -> ((EmiStack) s).getItemStack().m_41720_()).toList();
    }
}
