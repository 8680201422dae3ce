// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

/** A minecraft:campfire_cooking recipe: an ingredient, the id of the item it gives, and a cooking time (100 ticks unless given). */
public class CampfireCookingRecipe extends AbstractCookingRecipe {
    public static final RecipeSerializer<CampfireCookingRecipe> SERIALIZER = new RecipeSerializer<>() {
        @Override
        public CampfireCookingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            ItemStack result = new ItemStack(BuiltInRegistries.ITEM.get(new ResourceLocation(GsonHelper.m_13906_(json, "result"))));
            // Group, category and experience are not read, while the game's cooking serializer
            // reads all three.
            return new CampfireCookingRecipe(id, Ingredient.m_43917_(json.get("ingredient")), result, GsonHelper.m_13824_(json, "cookingtime", 100));
        }

        @Override
        public CampfireCookingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new CampfireCookingRecipe(id, Ingredient.m_43940_(buffer), buffer.m_130267_(), buffer.m_130242_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, CampfireCookingRecipe recipe) {
            // The game's encoding also carries group, category and experience around these fields.
            recipe.f_43729_.m_43923_(buffer);
            buffer.m_130055_(recipe.f_43730_);
            buffer.m_130130_(recipe.f_43732_);
        }
    };

    public CampfireCookingRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result, int cookingTime) {
        super(RecipeType.f_44111_, id, ingredient, result, 0.0F, cookingTime);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return SERIALIZER;
    }
}
