/*
 * Turns an item model's JSON into oriented boxes for a thrown object's physical body, then places
 * those boxes in the world. load reads each model once through readModel and keeps the elements
 * listed under groups named body, or every element when no group lists any. It maps each kept
 * element to a Part in block units under the model's head display transform. create takes the
 * cached parts, shifts and rescales them from the source profile's body to the configured one, and
 * turns them by the body orientation around the world position. When loading fails or yields no
 * parts, create returns a single hull sized from the configured profile.
 */
package org.bridatro.powderedup.common.physics;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.bridatro.powderedup.Powderedup;

/**
 * Reads the body elements of an item model and places them using the model's head display transform.
 * Falls back to the configured body envelope when the model cannot be read.
 */
public final class ThrowableModelGeometry {
    /**
     * Parsed parts for each model, filled lazily by computeIfAbsent so a model is read once; a
     * failed load stores its empty list too, so later calls reuse the fallback hull without
     * reading again.
     */
    private static final Map<ResourceLocation, List<Part>> CACHE = new ConcurrentHashMap<>();

    private ThrowableModelGeometry() {
    }

    public static ThrowableBodyHull create(
            ResourceLocation model,
            ThrowablePhysicsProfile source,
            ThrowablePhysicsProfile configured,
            Vec3 position,
            Quaternionf bodyOrientation
    ) {
        List<Part> parts = CACHE.computeIfAbsent(model, ThrowableModelGeometry::load);
        // Per-axis ratio of the configured body size to the source body size, e.g. radius 3 over 2
        // and equal half lengths on a Y body axis give (1.5, 1, 1.5).
        Vec3 scale = configured.bodyScaleFrom(source);
        // Both body centers are kept in pixels and converted to blocks here so they match the part
        // centers.
        Vec3 sourceCenter = source.bodyCenterPixels().m_82490_(1.0 / RollablePhysicsProfile.PIXELS_PER_BLOCK);
        Vec3 targetCenter = configured.bodyCenterPixels().m_82490_(1.0 / RollablePhysicsProfile.PIXELS_PER_BLOCK);
        List<ThrowableBodyHull> hulls = new ArrayList<>(parts.size());
        for (Part part : parts) {
            // Moves the part so the source body center is the origin, stretches it per axis, then
            // re-centres it on the configured body; with scale (1.5, 1, 1.5), a part at (0.1, 0.2,
            // 0) from the source center ends at (0.15, 0.2, 0) from the target center.
            Vec3 local = part.center()
                    .m_82546_(sourceCenter)
                    .m_82559_(scale)
                    .m_82549_(targetCenter);
            // The offset is turned by the body orientation before being added to the world
            // position, while the half extents stay in the hull's own axes; the orientation is
            // copied before mul because JOML's mul changes its receiver, which would alter the
            // caller's quaternion.
            hulls.add(new ThrowableBodyHull(
                    position.m_82549_(rotate(local, bodyOrientation)),
                    part.halfExtents().m_82559_(scale),
                    new Quaternionf(bodyOrientation).mul(part.rotation())
            ));
        }
        // An empty part list means the model could not be read or had no elements, so one box with
        // the configured half extents is placed at the rotated target center.
        if (hulls.isEmpty()) {
            return new ThrowableBodyHull(
                    position.m_82549_(rotate(targetCenter, bodyOrientation)),
                    configured.bodyHalfExtents(),
                    bodyOrientation
            );
        }
        return ThrowableBodyHull.compound(hulls);
    }

    /**
     * Any exception while reading or parsing, such as a missing file, an absent from or to array
     * or a non-object element, is logged and becomes an empty list.
     */
    private static List<Part> load(ResourceLocation model) {
        try {
            JsonObject root = readModel(model);
            JsonArray elements = root.getAsJsonArray("elements");
            // Element indices named under body groups; if this stays empty, every element counts
            // as body.
            Set<Integer> bodyIndices = new HashSet<>();
            if (root.has("groups")) {
                for (JsonElement groupElement : root.getAsJsonArray("groups")) {
                    JsonObject group = groupElement.getAsJsonObject();
                    if (group.has("name") && "body".equals(group.get("name").getAsString())) {
                        collectIndices(group, bodyIndices);
                    }
                }
            }
            // The model path pipe_bomb always adds elements 0, 1 and 2 to the body set, alongside
            // any indices from groups.
            if ("pipe_bomb".equals(model.m_135815_())) {
                bodyIndices.addAll(Set.of(0, 1, 2));
            }

            // Identity defaults, so a model without a head display transform keeps its own size,
            // position and orientation.
            Vec3 displayScale = new Vec3(1.0, 1.0, 1.0);
            Vec3 displayTranslation = Vec3.f_82478_;
            Quaternionf displayRotation = new Quaternionf();
            if (root.has("display") && root.getAsJsonObject("display").has("head")) {
                JsonObject head = root.getAsJsonObject("display").getAsJsonObject("head");
                if (head.has("scale")) {
                    displayScale = vector(head.getAsJsonArray("scale"));
                }
                if (head.has("translation")) {
                    // Translation is written in pixels and is converted to blocks here because it
                    // is added after the centers have been converted.
                    displayTranslation = vector(head.getAsJsonArray("translation")).m_82490_(1.0 / RollablePhysicsProfile.PIXELS_PER_BLOCK);
                }
                if (head.has("rotation")) {
                    // Degrees become radians and are combined through rotateXYZ into one
                    // quaternion that every part shares.
                    Vec3 radians = vector(head.getAsJsonArray("rotation")).m_82490_(Math.PI / 180.0);
                    displayRotation.rotateXYZ((float) radians.f_82479_, (float) radians.f_82480_, (float) radians.f_82481_);
                }
            }

            List<Part> parts = new ArrayList<>();
            for (int index = 0; index < elements.size(); index++) {
                if (!bodyIndices.isEmpty() && !bodyIndices.contains(index)) {
                    continue;
                }
                JsonObject element = elements.get(index).getAsJsonObject();
                Vec3 from = vector(element.getAsJsonArray("from"));
                Vec3 to = vector(element.getAsJsonArray("to"));
                // Center and half size in pixels, e.g. from (6, 0, 6) to (10, 4, 10) gives center
                // (8, 2, 8) and half extents (2, 2, 2).
                Vec3 center = from.m_82549_(to).m_82490_(0.5);
                Vec3 halfExtents = to.m_82546_(from).m_82490_(0.5);
                Quaternionf localRotation = new Quaternionf();

                // An element rotation moves only the center, about the given origin; the box size
                // stays unrotated and the rotation is carried in the part's quaternion instead. An
                // axis other than x, y or z leaves the identity, so the center does not move.
                if (element.has("rotation")) {
                    JsonObject rotation = element.getAsJsonObject("rotation");
                    Vec3 rotationOrigin = vector(rotation.getAsJsonArray("origin"));
                    float radians = (float) Math.toRadians(rotation.get("angle").getAsDouble());
                    switch (rotation.get("axis").getAsString()) {
                        case "x" -> localRotation.rotateX(radians);
                        case "y" -> localRotation.rotateY(radians);
                        case "z" -> localRotation.rotateZ(radians);
                        default -> {
                        }
                    }
                    center = rotate(center.m_82546_(rotationOrigin), localRotation).m_82549_(rotationOrigin);
                }

                // Moves the model's middle at pixel (8, 8, 8) to the origin before converting to
                // blocks, so (8, 2, 8) becomes (0, -6, 0) pixels; the display scale is then
                // applied along the model's axes, followed by the display rotation and
                // translation.
                Vec3 vanillaLocal = center.m_82492_(8.0, 8.0, 8.0).m_82490_(1.0 / RollablePhysicsProfile.PIXELS_PER_BLOCK);
                center = rotate(vanillaLocal.m_82559_(displayScale), displayRotation).m_82549_(displayTranslation);
                // Each half extent is raised to at least 0.001 pixels so that a flat element still
                // has volume, then converted to blocks and scaled the same way as the center.
                halfExtents = new Vec3(
                        Math.max(halfExtents.f_82479_, 0.001),
                        Math.max(halfExtents.f_82480_, 0.001),
                        Math.max(halfExtents.f_82481_, 0.001)
                ).m_82490_(1.0 / RollablePhysicsProfile.PIXELS_PER_BLOCK).m_82559_(displayScale);
                // displayRotation is copied because mul changes its receiver and the same
                // quaternion serves every element; the product applies the element rotation first
                // and the display rotation after it.
                parts.add(new Part(center, halfExtents, new Quaternionf(displayRotation).mul(localRotation)));
            }
            // The list is shared through the cache, so an unmodifiable copy is stored.
            return List.copyOf(parts);
        } catch (Exception exception) {
            Powderedup.LOGGER.warn("Could not load physical body for {}; using configured model envelope", model, exception);
            return List.of();
        }
    }

    private static JsonObject readModel(ResourceLocation model) throws Exception {
        // The model is read as a classpath resource at assets/<namespace>/models/item/<path>.json.
        String resource = "/assets/" + model.m_135827_() + "/models/item/" + model.m_135815_() + ".json";
        try (InputStream input = ThrowableModelGeometry.class.getResourceAsStream(resource)) {
            if (input == null) {
                throw new IllegalArgumentException("Missing model " + resource);
            }
            JsonObject definition = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            // A model that has its own elements, or has no parent, is used as it is; otherwise the
            // elements come from the parent chain.
            if (definition.has("elements") || !definition.has("parent")) {
                return definition;
            }

            ResourceLocation parent = ResourceLocation.m_135820_(definition.get("parent").getAsString());
            // Only parents under item/ can be followed, because the lookup always reads from the
            // item folder; anything else throws, and load then falls back.
            if (parent == null || !parent.m_135815_().startsWith("item/")) {
                throw new IllegalArgumentException("Unsupported model parent");
            }
            JsonObject inherited = readModel(ResourceLocation.fromNamespaceAndPath(
                    parent.m_135827_(),
                    parent.m_135815_().substring("item/".length())
            ));
            // The child's display block replaces the inherited one so the child's head transform
            // applies; only display is copied, so the child's own groups are not included.
            if (definition.has("display")) {
                inherited.add("display", definition.get("display"));
            }
            return inherited;
        }
    }

    /**
     * Walks a group tree, adding numeric children as element indices and descending into nested
     * groups; any other kind of entry is skipped.
     */
    private static void collectIndices(JsonObject group, Set<Integer> indices) {
        if (!group.has("children")) {
            return;
        }
        for (JsonElement element : group.getAsJsonArray("children")) {
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
                indices.add(element.getAsInt());
            } else if (element.isJsonObject()) {
                collectIndices(element.getAsJsonObject(), indices);
            }
        }
    }

    /**
     * Reads the first three numbers of a JSON array as x, y and z; an array with fewer than three
     * entries throws.
     */
    private static Vec3 vector(JsonArray values) {
        return new Vec3(values.get(0).getAsDouble(), values.get(1).getAsDouble(), values.get(2).getAsDouble());
    }

    /**
     * Applies the quaternion to a float copy of the vector, so the result has float precision.
     */
    private static Vec3 rotate(Vec3 value, Quaternionf rotation) {
        Vector3f vector = new Vector3f((float) value.f_82479_, (float) value.f_82480_, (float) value.f_82481_);
        rotation.transform(vector);
        return new Vec3(vector.x, vector.y, vector.z);
    }

    /**
     * One body box: its center in blocks within the model's display frame, its half extents in
     * blocks along the box's own axes, and the box orientation.
     */
    private record Part(Vec3 center, Vec3 halfExtents, Quaternionf rotation) {
    }
}
