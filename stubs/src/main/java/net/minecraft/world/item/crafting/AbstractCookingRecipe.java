// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<Container> {
    protected final RecipeType<?> f_43726_;
    protected final ResourceLocation f_43727_;
    protected final Ingredient f_43729_;
    protected final ItemStack f_43730_;
    protected final int f_43732_;

    /**
     * The experience argument is dropped here, while the game's class keeps it and reports it
     * back.
     */
    public AbstractCookingRecipe(RecipeType<?> type, ResourceLocation id, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.f_43726_ = type;
        this.f_43727_ = id;
        this.f_43729_ = ingredient;
        this.f_43730_ = result;
        this.f_43732_ = cookingTime;
    }

    public boolean m_5818_(Container container, Level level) {
        return f_43729_.test(container.m_8020_(0));
    }

    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return f_43730_.m_41777_();
    }

    public boolean m_8004_(int width, int height) {
        return true;
    }

    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return f_43730_;
    }

    public ResourceLocation m_6423_() {
        return f_43727_;
    }

    public RecipeType<?> m_6671_() {
        return f_43726_;
    }

    public int m_43753_() {
        return f_43732_;
    }
}
