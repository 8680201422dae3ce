// Stand-in for EMI (not served by any registry here), written from the mod's calls.
package dev.emi.emi.api.stack;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * One item stack as EMI sees it.
 */
public abstract class EmiStack implements EmiIngredient {

    public static EmiStack of(ItemLike item) {
        return of(new ItemStack(item));
    }

    public static EmiStack of(ItemStack stack) {
        return new ItemEmiStack(stack);
    }

    public abstract ItemStack getItemStack();

    private static final class ItemEmiStack extends EmiStack {
        private final ItemStack stack;

        private ItemEmiStack(ItemStack stack) {
            this.stack = stack;
        }

        @Override
        public ItemStack getItemStack() {
            return stack;
        }

        @Override
        public String toString() {
            return "EmiStack[" + stack + "]";
        }
    }
}
