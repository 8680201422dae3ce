/*
 * Makes furnace-style menus accept items for which ExplosiveCookingHandler has a recipe, by
 * answering canSmelt with true for them. The menu's recipe type decides the CookerType. This
 * mirrors the class-based mapping in AbstractFurnaceBlockEntityMixin, so the two resolvers must
 * stay in agreement.
 */
package org.bridatro.powderedup.mixin;

import javax.annotation.Nullable;

import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.bridatro.powderedup.common.cooking.CookerType;
import org.bridatro.powderedup.common.cooking.ExplosiveCookingHandler;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractFurnaceMenu.class)
public abstract class AbstractFurnaceMenuMixin {
    @Shadow @Final private RecipeType<? extends AbstractCookingRecipe> f_38957_;
    @Shadow @Final protected Level f_38954_;

    @Inject(method = "canSmelt", at = @At("HEAD"), cancellable = true)
    private void powderedup$allowExplosiveSmelt(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // Empty stacks fall through to vanilla without any recipe lookup.
        if (stack.m_41619_()) {
            return;
        }

        CookerType cookerType = resolveCookerType(f_38957_);
        if (cookerType == null) {
            return;
        }

        // This only ever forces true. When no explosive recipe matches, vanilla's own canSmelt
        // answer stands.
        if (ExplosiveCookingHandler.hasExplosiveRecipe(f_38954_, stack, cookerType)) {
            cir.setReturnValue(true);
        }
    }

    @Nullable
    private static CookerType resolveCookerType(RecipeType<?> recipeType) {
        // The recipe type is compared by identity against three RecipeType constants. Any other
        // recipe type yields null and leaves canSmelt alone.
        if (recipeType == RecipeType.f_44108_) {
            return CookerType.FURNACE;
        }
        if (recipeType == RecipeType.f_44109_) {
            return CookerType.BLAST_FURNACE;
        }
        if (recipeType == RecipeType.f_44110_) {
            return CookerType.SMOKER;
        }
        return null;
    }
}
