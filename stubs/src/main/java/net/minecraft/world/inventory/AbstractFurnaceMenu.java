// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

/** Slots: 0 input, 1 fuel, 2 result, 3-29 the player's inventory, 30-38 the hotbar. */
public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    protected final Level f_38954_;
    private final RecipeType<? extends AbstractCookingRecipe> f_38957_;

    protected AbstractFurnaceMenu(RecipeType<? extends AbstractCookingRecipe> recipeType, int containerId, Inventory inventory, Container container) {
        super(containerId);
        this.f_38957_ = recipeType;
        this.f_38954_ = inventory.f_35978_.m_9236_();
        m_38897_(new Slot(container, 0, 56, 17));
        // A plain slot, so any item fits as fuel; Minecraft's fuel slot accepts only fuel or a
        // bucket.
        m_38897_(new Slot(container, 1, 56, 53));
        // Minecraft's result slot also awards smelting experience and counts items taken.
        m_38897_(new Slot(container, 2, 116, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }

    protected boolean canSmelt(ItemStack stack) {
        return f_38954_.m_7465_().m_44015_(castType(), new SimpleContainer(stack), f_38954_).isPresent();
    }

    @SuppressWarnings("unchecked")
    private RecipeType<AbstractCookingRecipe> castType() {
        return (RecipeType<AbstractCookingRecipe>) f_38957_;
    }

    protected boolean m_7794_(ItemStack stack) {
        return AbstractFurnaceBlockEntity.m_58399_(stack);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        if (index == 2) {
            // Minecraft also calls onQuickCraft on the result slot after this move; the stub skips
            // it.
            if (!m_38903_(stack, 3, 39, true)) {
                return ItemStack.f_41583_;
            }
        } else if (index != 1 && index != 0) {
            if (canSmelt(stack)) {
                if (!m_38903_(stack, 0, 1, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (m_7794_(stack)) {
                if (!m_38903_(stack, 1, 2, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (index < 30) {
                if (!m_38903_(stack, 30, 39, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (!m_38903_(stack, 3, 30, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!m_38903_(stack, 3, 39, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        if (stack.m_41613_() == original.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(player, stack);
        return original;
    }
}
