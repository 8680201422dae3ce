/*
 * Registers the cauldron washing category and its recipes with JEI, and adds info text to four
 * items. JEI calls registerCategories before registerRecipes. The recipes are filed under
 * CauldronWashingCategory.RECIPE_TYPE, so they appear only in the category created here.
 */
package org.bridatro.powderedup.common.compat;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.bridatro.powderedup.common.compat.jei.CauldronWashingCategory;
import org.bridatro.powderedup.common.compat.jei.CauldronWashingRecipe;
import org.bridatro.powderedup.common.register.SulfurBlocks;
import org.bridatro.powderedup.common.register.SulfurItems;

@JeiPlugin
public class JeiCompat implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("powderedup", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // The category is given the GUI helper because it builds its background and icon drawables
        // in its constructor.
        registration.addRecipeCategories(new CauldronWashingCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        registration.addRecipes(CauldronWashingCategory.RECIPE_TYPE, CauldronWashingRecipe.getRecipes());
        // Each info entry pairs a stack with a translation key under info.powderedup. The visible
        // text comes from the language files, so a key with no translation shows as the raw key.
        registration.addIngredientInfo(new ItemStack(SulfurItems.GUANO.get()), VanillaTypes.ITEM_STACK, Component.m_237115_("info.powderedup.guano"));
        registration.addIngredientInfo(new ItemStack(SulfurBlocks.GUANO_LAYER.get()), VanillaTypes.ITEM_STACK, Component.m_237115_("info.powderedup.guano_layer"));
        registration.addIngredientInfo(new ItemStack(SulfurItems.SALTPETER.get()), VanillaTypes.ITEM_STACK, Component.m_237115_("info.powderedup.saltpeter"));
        registration.addIngredientInfo(new ItemStack(SulfurItems.BAT_BOTTLE.get()), VanillaTypes.ITEM_STACK, Component.m_237115_("info.powderedup.bat_bottle"));
    }
}
