/*
 * Holds one washing recipe for JEI display only: an input stack, the result stack and the fluid
 * shown between them. getRecipes builds a fixed, unmodifiable list that JeiCompat registers.
 */
package org.bridatro.powderedup.common.compat.jei;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluids;

import org.bridatro.powderedup.common.register.SulfurItems;

public record CauldronWashingRecipe(ItemStack input, ItemStack output, FlowingFluid fluid) {
    public static List<CauldronWashingRecipe> getRecipes() {
        return List.of(
            new CauldronWashingRecipe(
                new ItemStack(SulfurItems.GUANO.get()),
                new ItemStack(SulfurItems.SALTPETER.get()),
                Fluids.f_76193_
            )
        );
    }
}
