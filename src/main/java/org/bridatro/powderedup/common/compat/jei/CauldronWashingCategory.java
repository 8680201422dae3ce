/*
 * Describes how JEI draws a cauldron washing recipe: a fixed background from the mod's texture, an
 * item icon, and three slots for the input item, the fluid and the output item. JeiCompat builds
 * one instance with the GUI helper and registers the recipes under RECIPE_TYPE. getRecipeType
 * returns that same value, which is how JEI pairs the recipes with this category.
 */
package org.bridatro.powderedup.common.compat.jei;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.forge.ForgeTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fluids.FluidStack;

public class CauldronWashingCategory implements IRecipeCategory<CauldronWashingRecipe> {
    /**
     * This shared key ties the recipes registered in JeiCompat to this category, so both sides
     * must use this same type.
     */
    public static final RecipeType<CauldronWashingRecipe> RECIPE_TYPE = RecipeType.create("powderedup", "cauldron_washing", CauldronWashingRecipe.class);
    public static final ResourceLocation TEXTURE = new ResourceLocation("powderedup", "textures/gui/cauldron_recipe_gui.png");

    private final IDrawable background;
    private final IDrawable icon;

    public CauldronWashingCategory(IGuiHelper guiHelper) {
        // Takes the full 86 by 28 texture and trims 2 pixels from every edge, so the drawn
        // background is 82 by 24.
        this.background = guiHelper.drawableBuilder(TEXTURE, 0, 0, 86, 28)
                .trim(2, 2, 2, 2)
                .setTextureSize(86, 28)
                .build();
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(Blocks.f_50256_));
    }

    @Override
    public RecipeType<CauldronWashingRecipe> getRecipeType() {
        return RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.powderedup.cauldron_washing");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, CauldronWashingRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 1, 4)
                .addIngredient(VanillaTypes.ITEM_STACK, recipe.input());

        // The fluid amount and the renderer capacity are both 333, so the gauge is drawn full.
        // Changing one without the other draws it only partly filled.
        FluidStack fluidIngredient = new FluidStack(recipe.fluid(), 333);
        builder.addSlot(RecipeIngredientRole.CATALYST, 33, 2)
                .addIngredient(ForgeTypes.FLUID_STACK, fluidIngredient)
                .setFluidRenderer(333, false, 16, 16);

        builder.addSlot(RecipeIngredientRole.OUTPUT, 65, 4)
                .addIngredient(VanillaTypes.ITEM_STACK, recipe.output());
    }
}
