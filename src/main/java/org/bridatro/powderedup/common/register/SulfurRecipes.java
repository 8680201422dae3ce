/*
 * Registers the explosive cooking recipe serializer and recipe type, each in its own
 * DeferredRegister, and attaches both to the mod event bus from register(IEventBus). The
 * serializer produces ExplosiveCookingRecipe instances, and the type is the key those recipes are
 * grouped under.
 */
package org.bridatro.powderedup.common.register;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.bridatro.powderedup.common.recipe.ExplosiveCookingRecipe;
import org.bridatro.powderedup.common.recipe.ExplosiveCookingSerializer;
import org.bridatro.powderedup.common.recipe.ExplosiveCookingType;

public class SulfurRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "powderedup");

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.f_256954_, "powderedup");

    /**
     * The serializer and the type can share the id explosive_cooking because each one lives in a
     * different registry, so the names never clash.
     */
    public static final RegistryObject<RecipeSerializer<ExplosiveCookingRecipe>> EXPLOSIVE_COOKING_SERIALIZER =
            RECIPE_SERIALIZERS.register("explosive_cooking", ExplosiveCookingSerializer::new);

    public static final RegistryObject<RecipeType<ExplosiveCookingRecipe>> EXPLOSIVE_COOKING_TYPE =
            RECIPE_TYPES.register("explosive_cooking", ExplosiveCookingType::new);

    private SulfurRecipes() {
    }

    /**
     * Both calls are needed: each DeferredRegister listens only for its own registry's event, so
     * skipping one leaves its entry unregistered.
     */
    public static void register(IEventBus eventBus) {
        RECIPE_SERIALIZERS.register(eventBus);
        RECIPE_TYPES.register(eventBus);
    }
}
