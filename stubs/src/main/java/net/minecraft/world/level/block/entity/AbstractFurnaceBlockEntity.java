// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Slots: 0 input, 1 fuel, 2 result. */
public abstract class AbstractFurnaceBlockEntity extends BlockEntity implements Container {
    protected final List<ItemStack> f_58310_ = new ArrayList<>(Collections.nCopies(3, ItemStack.f_41583_));
    int litTime;
    int cookingProgress;
    int cookingTotalTime;
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    /**
     * Only coal counts as fuel here, at 1600 ticks, whereas Minecraft and Forge accept many fuels,
     * each with its own burn time.
     */
    public static Map<Item, Integer> m_58423_() {
        return Map.of(Items.COAL, 1600);
    }

    public static boolean m_58399_(ItemStack stack) {
        return m_58423_().containsKey(stack.m_41720_());
    }

    protected int m_7743_(ItemStack fuel) {
        return fuel.m_41619_() ? 0 : m_58423_().getOrDefault(fuel.m_41720_(), 0);
    }

    private boolean isLit() {
        return litTime > 0;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.isLit();
        boolean changed = false;
        if (furnace.isLit()) {
            furnace.litTime--;
        }
        ItemStack fuel = furnace.f_58310_.get(1);
        boolean hasInput = !furnace.f_58310_.get(0).m_41619_();
        if (furnace.isLit() || hasInput && !fuel.m_41619_()) {
            AbstractCookingRecipe recipe = hasInput ? level.m_7465_().m_44015_(furnace.castType(), furnace, level).orElse(null) : null;
            if (!furnace.isLit() && furnace.canBurn(recipe)) {
                furnace.litTime = furnace.m_7743_(fuel);
                if (furnace.isLit()) {
                    changed = true;
                    Item remainder = fuel.m_41720_().m_41469_();
                    fuel.m_41774_(1);
                    if (fuel.m_41619_()) {
                        furnace.f_58310_.set(1, remainder == null ? ItemStack.f_41583_ : new ItemStack(remainder));
                    }
                }
            }
            if (furnace.isLit() && furnace.canBurn(recipe)) {
                furnace.cookingTotalTime = recipe.m_43753_();
                if (++furnace.cookingProgress >= furnace.cookingTotalTime) {
                    furnace.cookingProgress = 0;
                    // Unlike Minecraft, a finished smelt isn't recorded as a used recipe, so this
                    // furnace stores no experience and saves no RecipesUsed tag.
                    furnace.burn(recipe);
                    changed = true;
                }
            } else {
                furnace.cookingProgress = 0;
            }
        } else if (furnace.cookingProgress > 0) {
            furnace.cookingProgress = Math.max(0, furnace.cookingProgress - 2);
        }
        if (wasLit != furnace.isLit()) {
            changed = true;
            state = state.m_61124_(AbstractFurnaceBlock.f_48684_, furnace.isLit());
            level.m_7731_(pos, state, 3);
        }
        if (changed) {
            furnace.m_6596_();
        }
    }

    @SuppressWarnings("unchecked")
    private RecipeType<AbstractCookingRecipe> castType() {
        return (RecipeType<AbstractCookingRecipe>) recipeType;
    }

    private boolean canBurn(@Nullable AbstractCookingRecipe recipe) {
        if (recipe == null || f_58310_.get(0).m_41619_()) {
            return false;
        }
        ItemStack result = recipe.m_5874_(this, null);
        ItemStack output = f_58310_.get(2);
        if (result.m_41619_() || output.m_41619_()) {
            return !result.m_41619_();
        }
        return ItemStack.m_41728_(output, result) && output.m_41613_() + result.m_41613_() <= output.m_41741_();
    }

    /**
     * Minecraft also turns an empty bucket in the fuel slot into a water bucket when a wet sponge
     * dries, but this stub only adds the result and takes one input.
     */
    private void burn(AbstractCookingRecipe recipe) {
        ItemStack result = recipe.m_5874_(this, null);
        ItemStack output = f_58310_.get(2);
        if (output.m_41619_()) {
            f_58310_.set(2, result);
        } else {
            output.m_41769_(result.m_41613_());
        }
        f_58310_.get(0).m_41774_(1);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        Collections.fill(f_58310_, ItemStack.f_41583_);
        ListTag items = tag.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.m_128728_(i);
            int slot = entry.m_128445_("Slot") & 255;
            if (slot < f_58310_.size()) {
                f_58310_.set(slot, ItemStack.m_41712_(entry));
            }
        }
        litTime = tag.m_128451_("BurnTime");
        cookingProgress = tag.m_128451_("CookTime");
        cookingTotalTime = tag.m_128451_("CookTimeTotal");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("BurnTime", litTime);
        tag.m_128405_("CookTime", cookingProgress);
        tag.m_128405_("CookTimeTotal", cookingTotalTime);
        ListTag items = new ListTag();
        for (int i = 0; i < f_58310_.size(); i++) {
            if (!f_58310_.get(i).m_41619_()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128344_("Slot", (byte) i);
                items.add(f_58310_.get(i).m_41739_(entry));
            }
        }
        tag.m_128365_("Items", items);
    }

    public int m_6643_() {
        return f_58310_.size();
    }

    public ItemStack m_8020_(int slot) {
        return f_58310_.get(slot);
    }

    public ItemStack m_7407_(int slot, int amount) {
        ItemStack split = f_58310_.get(slot).m_41620_(amount);
        m_6596_();
        return split;
    }

    /**
     * The stack isn't trimmed to the slot limit, and the total cooking time isn't reset here as in
     * Minecraft, though serverTick sets it again from the recipe on its next cooking tick.
     */
    public void m_6836_(int slot, ItemStack stack) {
        ItemStack previous = f_58310_.get(slot);
        boolean same = !stack.m_41619_() && ItemStack.m_41728_(previous, stack);
        f_58310_.set(slot, stack);
        if (slot == 0 && !same) {
            cookingProgress = 0;
        }
        m_6596_();
    }
}
