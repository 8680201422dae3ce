// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.block.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/** A model JSON: parent, textures, elements and display transforms. Texture references resolve through the parent once it is set. */
public class BlockModel {
    private static final Material MISSING = new Material(TextureAtlas.f_118259_, new ResourceLocation("minecraft", "missingno"));

    public final ResourceLocation parentLocation;
    public BlockModel parent;
    private final List<BlockElement> elements;
    private final Map<String, String> textureMap;
    private final ItemTransforms transforms;

    private BlockModel(ResourceLocation parentLocation, List<BlockElement> elements, Map<String, String> textureMap, ItemTransforms transforms) {
        this.parentLocation = parentLocation;
        this.elements = elements;
        this.textureMap = textureMap;
        this.transforms = transforms;
    }

    public static BlockModel m_111463_(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        ResourceLocation parent = root.has("parent") ? ResourceLocation.m_135820_(root.get("parent").getAsString()) : null;
        List<BlockElement> elements = new ArrayList<>();
        if (root.has("elements")) {
            for (JsonElement element : root.getAsJsonArray("elements")) {
                elements.add(element(element.getAsJsonObject()));
            }
        }
        Map<String, String> textures = new HashMap<>();
        if (root.has("textures")) {
            root.getAsJsonObject("textures").entrySet().forEach(entry -> textures.put(entry.getKey(), entry.getValue().getAsString()));
        }
        ItemTransforms transforms = null;
        if (root.has("display")) {
            Map<String, ItemTransform> byKey = new HashMap<>();
            root.getAsJsonObject("display").entrySet().forEach(entry -> {
                JsonObject display = entry.getValue().getAsJsonObject();
                // Translation and scale are taken unclamped, whereas Minecraft limits translation
                // to 80 and scale to 4 either way.
                byKey.put(entry.getKey(), new ItemTransform(vector(display, "rotation", 0.0F),
                        vector(display, "translation", 0.0F).mul(0.0625F), vector(display, "scale", 1.0F)));
            });
            transforms = new ItemTransforms(byKey);
        }
        return new BlockModel(parent, elements, textures, transforms);
    }

    private static BlockElement element(JsonObject json) {
        BlockElementRotation rotation = null;
        if (json.has("rotation")) {
            JsonObject rotationJson = json.getAsJsonObject("rotation");
            // Accepts any angle and defaults the origin to 8, 8, 8, whereas Minecraft requires an
            // origin and allows only -45, -22.5, 0, 22.5 and 45.
            rotation = new BlockElementRotation(vector(rotationJson, "origin", 8.0F),
                    Direction.Axis.valueOf(rotationJson.get("axis").getAsString().toUpperCase(Locale.ROOT)),
                    rotationJson.get("angle").getAsFloat(), rotationJson.has("rescale") && rotationJson.get("rescale").getAsBoolean());
        }
        Map<Direction, BlockElementFace> faces = new EnumMap<>(Direction.class);
        json.getAsJsonObject("faces").entrySet().forEach(entry -> {
            JsonObject face = entry.getValue().getAsJsonObject();
            float[] uvs = null;
            if (face.has("uv")) {
                JsonArray array = face.getAsJsonArray("uv");
                uvs = new float[] {array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat(), array.get(3).getAsFloat()};
            }
            Direction cull = face.has("cullface") ? Direction.valueOf(face.get("cullface").getAsString().toUpperCase(Locale.ROOT)) : null;
            faces.put(Direction.valueOf(entry.getKey().toUpperCase(Locale.ROOT)), new BlockElementFace(cull,
                    face.has("tintindex") ? face.get("tintindex").getAsInt() : -1, face.get("texture").getAsString(), uvs,
                    face.has("rotation") ? face.get("rotation").getAsInt() : 0));
        });
        // A missing from or to defaults to 0 or 16, and no bounds are checked, whereas Minecraft
        // requires both and rejects values outside -16 to 32.
        return new BlockElement(vector(json, "from", 0.0F), vector(json, "to", 16.0F), faces, rotation,
                !json.has("shade") || json.get("shade").getAsBoolean());
    }

    private static Vector3f vector(JsonObject json, String key, float fallback) {
        if (!json.has(key)) {
            return new Vector3f(fallback);
        }
        JsonArray array = json.getAsJsonArray(key);
        return new Vector3f(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat());
    }

    public List<BlockElement> m_111436_() {
        return elements.isEmpty() && parent != null ? parent.m_111436_() : elements;
    }

    public Material m_111480_(String name) {
        String reference = name.startsWith("#") ? name.substring(1) : name;
        for (int depth = 0; depth < 16; depth++) {
            String value = findTexture(reference);
            if (value == null) {
                return MISSING;
            }
            if (!value.startsWith("#")) {
                ResourceLocation texture = ResourceLocation.m_135820_(value);
                return texture == null ? MISSING : new Material(TextureAtlas.f_118259_, texture);
            }
            reference = value.substring(1);
        }
        return MISSING;
    }

    private String findTexture(String key) {
        String value = textureMap.get(key);
        return value != null || parent == null ? value : parent.findTexture(key);
    }

    /**
     * Takes the whole set from the nearest model that has a display block, whereas Minecraft
     * resolves each context separately and falls back to the parent one context at a time.
     */
    public ItemTransforms getTransforms() {
        if (transforms != null) {
            return transforms;
        }
        return parent != null ? parent.getTransforms() : ItemTransforms.NO_TRANSFORMS;
    }
}
