/*
 * Registers one display recipe category with the EMI recipe viewer. The category uses
 * Blocks.f_50256_ as its icon and first workstation, and Blocks.f_152476_ as a second. It also
 * adds one fixed recipe, in which guano, Items.f_42447_ and Blocks.f_152476_ give saltpeter.
 */
package org.bridatro.powderedup.common.compat;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.bridatro.powderedup.common.register.SulfurItems;

@EmiEntrypoint
public class EmiCompat implements EmiPlugin {
    public static final EmiRecipeCategory CAULDRON_WASHING = new EmiRecipeCategory(new ResourceLocation("powderedup", "cauldron_washing"), EmiStack.of(Blocks.f_50256_));

    @Override
    public void register(EmiRegistry registry) {
        registry.addCategory(CAULDRON_WASHING);
        registry.addWorkstation(CAULDRON_WASHING, EmiStack.of(Blocks.f_50256_));
        registry.addWorkstation(CAULDRON_WASHING, EmiStack.of(Blocks.f_152476_));
        registry.addRecipe(new CauldronWashingEmiRecipe());
    }

    public static class CauldronWashingEmiRecipe extends BasicEmiRecipe {
        public CauldronWashingEmiRecipe() {
            // The last two arguments, 94 by 38, are the display width and height that the widget
            // positions in addWidgets must fit within.
            super(CAULDRON_WASHING, new ResourceLocation("powderedup", "/cauldron_washing/guano"), 94, 38);

            inputs.add(EmiStack.of(SulfurItems.GUANO.get()));
            inputs.add(EmiStack.of(Items.f_42447_));
            inputs.add(EmiStack.of(Blocks.f_152476_));

            outputs.add(EmiStack.of(SulfurItems.SALTPETER.get()));
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            // Slots read inputs by index, so the order of inputs.add in the constructor sets the
            // layout: guano on the left, the item at top middle, the block below it.
            widgets.addSlot(inputs.get(0), 0, 10);
            widgets.addSlot(inputs.get(1), 20, 0);
            widgets.addSlot(inputs.get(2), 20, 20);
            widgets.addTexture(EmiTexture.EMPTY_ARROW, 40, 11);
            // recipeContext(this) ties the output slot to this recipe so the viewer can link from
            // the result back to it.
            widgets.addSlot(outputs.get(0), 64, 10).recipeContext(this);
        }
    }
}
