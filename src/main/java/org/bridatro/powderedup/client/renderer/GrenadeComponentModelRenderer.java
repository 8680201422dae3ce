/*
 * Draws one named part of a grenade item on its own. render takes the part's elements from the
 * static cache, loading them on first use. It applies the whole item's display transform, then
 * bakes and draws each element face with item tint colours. Loading climbs from the item model
 * through its parents, carrying texture variables upward, until a model holds a matching group
 * with usable element indexes. The cache is shared static state that keeps failures as empty
 * results until clearCache runs.
 */
package org.bridatro.powderedup.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElement;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.bridatro.powderedup.common.entity.GrenadeComponent;
import org.slf4j.Logger;

/**
 * Renders only the elements of one named group from an item's model. The group's child element indices are read from
 * the item model JSON (following parent models) and the resolved elements are cached per item and component.
 */
public final class GrenadeComponentModelRenderer
{
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final FaceBakery FACE_BAKERY = new FaceBakery();
    /**
     * Empty results are cached too, so a missing group or failed load is neither retried nor
     * logged again until clearCache empties the map.
     */
    private static final Map<ModelKey, Optional<ComponentModel>> CACHE = new HashMap<>();

    private GrenadeComponentModelRenderer()
    {
    }

    /**
     * After this, the next render for each item and component pair reads the model JSON again from
     * the resource manager.
     */
    public static void clearCache()
    {
        CACHE.clear();
    }

    /**
     * Returns false without drawing when the item has no registry key or no element of the
     * component's group resolves, so the caller can draw something else. Returns true after
     * drawing.
     */
    public static boolean render(ItemRenderer itemRenderer,
                                 ItemStack stack,
                                 GrenadeComponent component,
                                 ItemDisplayContext displayContext,
                                 int packedLight,
                                 int packedOverlay,
                                 PoseStack poseStack,
                                 MultiBufferSource buffer,
                                 @Nullable Level level,
                                 int seed)
    {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId == null)
            return false;

        ModelKey key = new ModelKey(itemId, component);
        ComponentModel componentModel = CACHE.computeIfAbsent(key, GrenadeComponentModelRenderer::load).orElse(null);
        if (componentModel == null)
            return false;

        // The pose changes below are undone by the matching pose-stack call just before returning
        // true; both early returns above happen before any change.
        poseStack.m_85836_();

        // The whole item's baked model is used only for its transform for displayContext, so the
        // part sits where it would in the full item.
        BakedModel bakedItem = itemRenderer.m_174264_(stack, level, null, seed);
        bakedItem.m_7442_().m_269404_(displayContext).m_111763_(false, poseStack);
        // Baked quads span 0 to 1 on each axis, so this shift centres the part on the transformed
        // origin.
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);

        VertexConsumer consumer = buffer.m_6299_(Sheets.m_110791_());
        for (BlockElement element : componentModel.elements())
        {
            for (Map.Entry<Direction, BlockElementFace> entry : element.f_111310_.entrySet())
            {
                Direction direction = entry.getKey();
                BlockElementFace face = entry.getValue();
                // Faces are baked with no rotation. Textures resolve against the model the
                // elements came from, which may be a parent of the item model, with the texture
                // variables of the models below it in the chain.
                BakedQuad quad = FACE_BAKERY.m_111600_(element.f_111308_,
                        element.f_111309_,
                        face,
                        componentModel.model().m_111480_(face.f_111356_).m_119204_(),
                        direction,
                        BlockModelRotation.X0_Y0,
                        element.f_111311_,
                        element.f_111312_,
                        componentModel.modelId());
                // Untinted quads stay white. A tinted quad takes its colour from the item colours
                // for its tint index, split into channels: 0xFF8040 gives red 1.0, green 128/255 ≈
                // 0.50 and blue 64/255 ≈ 0.25.
                float red = 1.0F;
                float green = 1.0F;
                float blue = 1.0F;
                if (quad.m_111304_())
                {
                    int color = Minecraft.m_91087_().getItemColors().m_92676_(stack, quad.m_111305_());
                    red = (color >> 16 & 255) / 255.0F;
                    green = (color >> 8 & 255) / 255.0F;
                    blue = (color & 255) / 255.0F;
                }

                consumer.m_85987_(poseStack.m_85850_(), quad, red, green, blue, packedLight, packedOverlay);
            }
        }

        poseStack.m_85849_();
        return true;
    }

    /**
     * Starts at the item's own model, with an id of a:b looked up as a:item/b, at depth 0 and with
     * no inherited texture variables. Any IOException or RuntimeException, such as malformed JSON
     * or a field of the wrong type, is logged and becomes an empty result, which the cache then
     * keeps.
     */
    private static Optional<ComponentModel> load(ModelKey key)
    {
        try
        {
            ResourceLocation modelId = ResourceLocation.fromNamespaceAndPath(key.itemId().m_135827_(),
                    "item/" + key.itemId().m_135815_());
            return loadFromModel(modelId, key.component(), 0, new JsonObject());
        } catch (RuntimeException | IOException exception)
        {
            LOGGER.warn("Could not load {} group for grenade model {}", key.component().modelGroup(), key.itemId(), exception);
            return Optional.empty();
        }
    }

    /**
     * Returns the first model in the chain that yields at least one in-range element for the
     * group. If a group's indexes all fall outside the element list, the search does not stop
     * there but moves on to the parent.
     */
    private static Optional<ComponentModel> loadFromModel(ResourceLocation modelId,
                                                          GrenadeComponent component,
                                                          int depth,
                                                          JsonObject childTextures) throws IOException
    {
        // Depths 0 to 16 are allowed, so at most 17 models are read. A parent cycle ends here as
        // an exception that load logs.
        if (depth > 16)
        {
            throw new IOException("Grenade model parent chain is too deep: " + modelId);
        }

        // The id a:item/b is read from a:models/item/b.json; a missing file ends the search with
        // an empty result.
        ResourceLocation resourceId = ResourceLocation.fromNamespaceAndPath(modelId.m_135827_(), "models/" + modelId.m_135815_() + ".json");
        Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(resourceId);
        if (resource.isEmpty())
            return Optional.empty();

        String source;
        try (Reader reader = resource.get().m_215508_())
        {
            source = readAll(reader);
        }

        JsonObject json = JsonParser.parseString(source).getAsJsonObject();
        // Texture variables set by a child model win over this model's own, as in the game.
        JsonObject textures = json.has("textures") ? json.getAsJsonObject("textures") : new JsonObject();
        // The merged object is written back so the parsed BlockModel resolves textures with it. It
        // is also passed up as the parent's childTextures, so variables from every model below
        // keep winning.
        childTextures.entrySet().forEach(entry -> textures.add(entry.getKey(), entry.getValue()));
        json.add("textures", textures);
        List<Integer> elementIndexes = findGroupElements(json, component.modelGroup());
        if (!elementIndexes.isEmpty())
        {
            // Indexes count elements in the order the JSON lists them; out-of-range indexes are
            // dropped silently.
            BlockModel model = BlockModel.m_111463_(json.toString());
            List<BlockElement> allElements = model.m_111436_();
            List<BlockElement> selected = new ArrayList<>(elementIndexes.size());
            for (int index : elementIndexes)
            {
                if (index >= 0 && index < allElements.size())
                {
                    selected.add(allElements.get(index));
                }
            }

            if (!selected.isEmpty())
            {
                // modelId is the model where the group was found, which may be a parent of the
                // item model; render bakes the faces against it.
                return Optional.of(new ComponentModel(modelId, model, List.copyOf(selected)));
            }
        }

        if (!json.has("parent"))
            return Optional.empty();

        ResourceLocation parentId = ResourceLocation.m_135820_(json.get("parent").getAsString());
        // An unparsable parent id or a builtin parent has no JSON to read, so the search stops
        // with an empty result.
        if (parentId == null || parentId.m_135815_().startsWith("builtin/"))
            return Optional.empty();

        return loadFromModel(parentId, component, depth + 1, textures);
    }

    /**
     * Matches names ignoring case in the root locale and takes the first matching group that has a
     * children entry; a match without one is skipped. Only numeric children are kept, so nested
     * group objects add nothing. A match with no numeric children returns an empty list without
     * checking later groups. A name or children of the wrong kind can throw, which load catches.
     */
    private static List<Integer> findGroupElements(JsonObject json, String groupName)
    {
        if (!json.has("groups") || !json.get("groups").isJsonArray())
            return List.of();

        for (JsonElement groupElement : json.getAsJsonArray("groups"))
        {
            if (!groupElement.isJsonObject())
                continue;

            JsonObject group = groupElement.getAsJsonObject();
            if (!group.has("name") || !group.get("name").getAsString().toLowerCase(Locale.ROOT).equals(groupName.toLowerCase(Locale.ROOT)))
                continue;

            if (!group.has("children"))
                continue;

            JsonArray children = group.getAsJsonArray("children");
            List<Integer> indexes = new ArrayList<>(children.size());
            for (JsonElement child : children)
            {
                if (child.isJsonPrimitive() && child.getAsJsonPrimitive().isNumber())
                {
                    indexes.add(child.getAsInt());
                }
            }

            return indexes;
        }

        return List.of();
    }

    /**
     * Reads 4096 characters at a time until the reader reports end of stream; the caller closes
     * the reader.
     */
    private static String readAll(Reader reader) throws IOException
    {
        StringBuilder result = new StringBuilder();
        char[] buffer = new char[4096];
        int count;
        while ((count = reader.read(buffer)) >= 0)
        {
            result.append(buffer, 0, count);
        }

        return result.toString();
    }

    /**
     * Record equality on both fields makes each item and component pair load once.
     */
    private record ModelKey(ResourceLocation itemId, GrenadeComponent component)
    {
    }

    private record ComponentModel(ResourceLocation modelId, BlockModel model, List<BlockElement> elements)
    {
    }
}
