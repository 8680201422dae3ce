// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Matches stacks by item, or by an item tag. */
public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    private final List<TagKey<Item>> tags;
    private ItemStack[] stacks;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) {
            throw new JsonSyntaxException("Item cannot be null");
        }
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        if (json.isJsonObject()) {
            readValue(json.getAsJsonObject(), items, tags);
        } else if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) {
                throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            }
            for (JsonElement element : array) {
                if (!element.isJsonObject()) {
                    throw new JsonSyntaxException("Expected item to be object");
                }
                readValue(element.getAsJsonObject(), items, tags);
            }
        } else {
            throw new JsonSyntaxException("Expected item to be object or array of objects");
        }
        return new Ingredient(List.copyOf(items), List.copyOf(tags));
    }

    private static void readValue(JsonObject json, List<Item> items, List<TagKey<Item>> tags) {
        if (json.has("item") && json.has("tag")) {
            throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
        }
        if (json.has("item")) {
            ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
            Item item = BuiltInRegistries.ITEM.get(id);
            if (item == null || item == Items.f_41852_) {
                throw new JsonSyntaxException("Unknown item '" + id + "'");
            }
            items.add(item);
        } else if (json.has("tag")) {
            tags.add(TagKey.m_203882_(Registries.ITEM, new ResourceLocation(json.get("tag").getAsString())));
        } else {
            throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
        }
    }

    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ItemStack stack = buffer.m_130267_();
            if (!stack.m_41619_()) {
                items.add(stack.m_41720_());
            }
        }
        return new Ingredient(List.copyOf(items), List.of());
    }

    public void m_43923_(FriendlyByteBuf buffer) {
        ItemStack[] all = m_43908_();
        buffer.m_130130_(all.length);
        for (ItemStack stack : all) {
            buffer.m_130055_(stack);
        }
    }

    public ItemStack[] m_43908_() {
        if (stacks == null) {
            List<ItemStack> list = new ArrayList<>();
            items.forEach(item -> list.add(new ItemStack(item)));
            for (TagKey<Item> tag : tags) {
                for (Item item : BuiltInRegistries.ITEM) {
                    if (tag.contains(item)) {
                        list.add(new ItemStack(item));
                    }
                }
            }
            stacks = list.toArray(new ItemStack[0]);
        }
        return stacks;
    }

    public boolean m_43947_() {
        return items.isEmpty() && tags.isEmpty();
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        // A null stack gives true when the ingredient has no entries, while the game's test
        // returns false for null whatever the entries.
        if (stack == null || stack.m_41619_()) {
            return m_43947_();
        }
        Item item = stack.m_41720_();
        return items.contains(item) || tags.stream().anyMatch(tag -> tag.contains(item));
    }
}
