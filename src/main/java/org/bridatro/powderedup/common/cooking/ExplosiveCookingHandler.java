/*
 * Turns cooking into explosions. When an item with a matching explosive cooking recipe starts
 * cooking in a campfire or furnace-type block, the input, and optionally the fuel, is consumed.
 * The cooker is then removed or updated, and the recipe's explosion type runs at its position.
 * Both entry points do nothing when the level's f_46443_ flag is set, and both size the power from
 * the input before consuming it. hasExplosiveRecipe runs the same lookup with no side effects.
 */
package org.bridatro.powderedup.common.cooking;

import com.google.gson.JsonObject;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.bridatro.powderedup.common.recipe.ExplosionTypeRegistry;
import org.bridatro.powderedup.common.recipe.ExplosiveCookingRecipe;
import org.bridatro.powderedup.common.register.SulfurRecipes;

public final class ExplosiveCookingHandler {
    private ExplosiveCookingHandler() {
    }

    /**
     * Checks campfire slots in order and acts only on the first slot with a matching recipe, so
     * each call triggers at most one explosion even if several slots match.
     */
    public static boolean handleCampfireCookStart(Level level, BlockPos pos, BlockState stateAtStart, CampfireBlockEntity campfire) {
        if (level.f_46443_) {
            return false;
        }

        var campfireItems = campfire.m_59065_();
        for (int slot = 0; slot < campfireItems.size(); slot++) {
            ItemStack stack = campfireItems.get(slot);
            ExplosiveCookingRecipe recipe = findMatchingRecipe(level, stack, CookerType.CAMPFIRE);
            if (recipe == null) {
                continue;
            }
            // The sizing step below reads this stack before the slot is cleared.
            ItemStack sourceStack = stack.m_41777_();

            JsonObject params = recipe.getExplosionParams();
            applyInputExplosiveSizing(params, sourceStack);
            consumeCampfireInput(campfireItems, slot, params);
            if (shouldDestroyCooker(params)) {
                level.m_7471_(pos, false);
            } else {
                level.m_7260_(pos, stateAtStart, stateAtStart, 3);
            }
            campfire.m_6596_();
            // The explosion runs last, after the inventory and block changes, and has no entity
            // attached (null).
            ExplosionTypeRegistry.execute(recipe.getExplosionType(), level, pos, null, params);
            return true;
        }

        return false;
    }

    public static boolean handleFurnaceCookStart(
            Level level,
            BlockPos pos,
            BlockState stateAtStart,
            AbstractFurnaceBlockEntity furnace,
            CookerType cookerType,
            int cookingProgress,
            int litTime
    ) {
        // Acts only on the first tick of a cook, when cookingProgress is 0. Any later progress
        // value returns false.
        if (level.f_46443_ || cookingProgress != 0) {
            return false;
        }

        ItemStack input = furnace.m_8020_(0);
        // Needs a non-empty slot 0 and a heat source: either litTime above 0 or a slot 1 item
        // accepted by m_58399_.
        if (input.m_41619_() || !hasHeatSource(furnace, litTime)) {
            return false;
        }

        ExplosiveCookingRecipe recipe = findMatchingRecipe(level, input, cookerType);
        if (recipe == null) {
            return false;
        }
        ItemStack sourceStack = input.m_41777_();

        JsonObject params = recipe.getExplosionParams();
        applyInputExplosiveSizing(params, sourceStack);
        consumeFurnaceInput(furnace, params);
        consumeFurnaceFuel(furnace, params);

        if (shouldDestroyCooker(params)) {
            level.m_7471_(pos, false);
        } else {
            level.m_7260_(pos, stateAtStart, stateAtStart, 3);
        }
        furnace.m_6596_();

        ExplosionTypeRegistry.execute(recipe.getExplosionType(), level, pos, null, params);
        return true;
    }

    public static boolean hasExplosiveRecipe(Level level, ItemStack stack, CookerType cookerType) {
        return findMatchingRecipe(level, stack, cookerType) != null;
    }

    /**
     * Returns the first recipe, in the recipe manager's order, that allows this cooker and whose
     * ingredient accepts the stack. An empty stack or no match returns null.
     */
    @Nullable
    private static ExplosiveCookingRecipe findMatchingRecipe(Level level, ItemStack stack, CookerType cookerType) {
        if (stack.m_41619_()) {
            return null;
        }

        for (ExplosiveCookingRecipe recipe : level.m_7465_().m_44013_(SulfurRecipes.EXPLOSIVE_COOKING_TYPE.get())) {
            if (!recipe.supportsCooker(cookerType)) {
                continue;
            }
            if (recipe.getIngredient().test(stack)) {
                return recipe;
            }
        }
        return null;
    }

    private static boolean hasHeatSource(AbstractFurnaceBlockEntity furnace, int litTime) {
        return litTime > 0 || AbstractFurnaceBlockEntity.m_58399_(furnace.m_8020_(1));
    }

    private static void consumeCampfireInput(List<ItemStack> campfireItems, int slot, JsonObject params) {
        // consume_input defaults to true. The whole slot is cleared whatever its count.
        if (!GsonHelper.m_13855_(params, "consume_input", true)) {
            return;
        }
        campfireItems.set(slot, ItemStack.f_41583_);
    }

    private static void consumeFurnaceInput(AbstractFurnaceBlockEntity furnace, JsonObject params) {
        if (!GsonHelper.m_13855_(params, "consume_input", true)) {
            return;
        }

        ItemStack input = furnace.m_8020_(0);
        if (input.m_41619_()) {
            return;
        }

        // At least one item is always taken: a consume_count of 0 or -2 becomes 1, while 3 takes
        // three.
        int count = Math.max(1, GsonHelper.m_13824_(params, "consume_count", 1));
        input.m_41774_(count);

        if (input.m_41619_()) {
            furnace.m_6836_(0, ItemStack.f_41583_);
        } else {
            furnace.m_6836_(0, input);
        }
    }

    private static void consumeFurnaceFuel(AbstractFurnaceBlockEntity furnace, JsonObject params) {
        if (!GsonHelper.m_13855_(params, "consume_fuel", false)) {
            return;
        }

        ItemStack fuel = furnace.m_8020_(1);
        if (fuel.m_41619_()) {
            return;
        }

        // Only one fuel item is taken, whatever consume_count says.
        fuel.m_41774_(1);
        if (fuel.m_41619_()) {
            furnace.m_6836_(1, ItemStack.f_41583_);
        } else {
            furnace.m_6836_(1, fuel);
        }
    }

    /**
     * When match_input_explosive_size is true, power becomes the input item's own power times
     * input_power_scale (default 1.0). If the item has no power of its own, the recipe's power key
     * (default 4.0) is used instead. Example: a pipe bomb with scale 2.0 gives 3.0 × 2.0 = 6.0,
     * while an unlisted item with no power key gives 4.0. The result overwrites power in params.
     */
    private static void applyInputExplosiveSizing(JsonObject params, ItemStack inputStack) {
        if (!GsonHelper.m_13855_(params, "match_input_explosive_size", false)) {
            return;
        }
        float power = InputExplosivePowerResolver.resolvePower(inputStack).orElse(GsonHelper.m_13820_(params, "power", 4.0F));
        float powerScale = GsonHelper.m_13820_(params, "input_power_scale", 1.0F);
        params.addProperty("power", power * powerScale);
    }

    /**
     * destroy_cooker defaults to false, so the cooker stays unless the recipe sets this key.
     */
    private static boolean shouldDestroyCooker(JsonObject params) {
        return GsonHelper.m_13855_(params, "destroy_cooker", false);
    }
}
