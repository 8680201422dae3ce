/*
 * A recipe type with no behaviour beyond printing as powderedup:explosive_cooking through
 * toString.
 */
package org.bridatro.powderedup.common.recipe;

import net.minecraft.world.item.crafting.RecipeType;

public class ExplosiveCookingType implements RecipeType<ExplosiveCookingRecipe> {

    @Override
    public String toString() {
        return "powderedup:explosive_cooking";
    }
}
