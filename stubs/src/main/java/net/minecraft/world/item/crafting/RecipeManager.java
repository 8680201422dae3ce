// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;

/** Recipes by id, loaded from data/<ns>/recipes/*.json on the class path through the registered serializers. */
public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    static {
        // The game's own serializer of the recipes the mod's data ships, in place before any recipe loads.
        Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, "campfire_cooking", CampfireCookingRecipe.SERIALIZER);
    }

    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    /** Recipes that failed to parse, with the error: like vanilla, logged and left out. */
    public final Map<ResourceLocation, RuntimeException> refused = new LinkedHashMap<>();

    public static RecipeManager loadFromClassPath() {
        return load(ResourceManager.listJson("data", "recipes"));
    }

    /** Each recipe through the serializer its "type" names. */
    public static RecipeManager load(Map<ResourceLocation, JsonObject> jsons) {
        RecipeManager manager = new RecipeManager();
        List<Recipe<?>> recipes = new ArrayList<>();
        jsons.forEach((id, json) -> {
            try {
                String type = GsonHelper.m_13906_(json, "type");
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(new ResourceLocation(type));
                if (serializer == null) {
                    throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
                }
                recipes.add(serializer.m_6729_(id, json));
            } catch (RuntimeException e) {
                // Every RuntimeException is caught, while the game catches only
                // IllegalArgumentException and JSON parse errors, so other failures abort its
                // whole load.
                LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
                manager.refused.put(id, e);
            }
        });
        manager.m_44024_(recipes);
        return manager;
    }

    /** The copy a client gets: every recipe written and read back through its serializer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RecipeManager syncedCopy() {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(byName.size());
        for (Recipe<?> recipe : byName.values()) {
            buffer.m_130085_(BuiltInRegistries.RECIPE_SERIALIZER.getKey(recipe.m_7707_()));
            buffer.m_130085_(recipe.m_6423_());
            ((RecipeSerializer) recipe.m_7707_()).m_6178_(buffer, recipe);
        }
        List<Recipe<?>> read = new ArrayList<>();
        for (int i = buffer.m_130242_(); i > 0; i--) {
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(buffer.m_130281_());
            read.add(serializer.m_8005_(buffer.m_130281_(), buffer));
        }
        RecipeManager copy = new RecipeManager();
        copy.m_44024_(read);
        return copy;
    }

    public void m_44024_(Iterable<Recipe<?>> recipes) {
        // The map is cleared first, so a duplicate id leaves only the recipes read before it; the
        // game builds its new maps aside and swaps them in only when all succeed, so its old
        // recipes stay when it throws.
        byName.clear();
        for (Recipe<?> recipe : recipes) {
            if (byName.put(recipe.m_6423_(), recipe) != null) {
                throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.m_6423_());
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        // A fresh mutable list is returned, while the game returns an unmodifiable copy.
        List<T> list = new ArrayList<>();
        for (Recipe<?> recipe : byName.values()) {
            if (recipe.m_6671_() == type) {
                list.add((T) recipe);
            }
        }
        return list;
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return m_44013_(type).stream().filter(recipe -> recipe.m_5818_(container, level)).findFirst();
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    public Collection<Recipe<?>> m_44051_() {
        return Collections.unmodifiableCollection(byName.values());
    }
}
