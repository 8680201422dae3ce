// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A named set of ids in one registry. Members come from data/<ns>/tags/<dir>/<path>.json on the class path
 * (merged over every copy, "#tag" references resolved) plus the fixed vanilla membership below.
 */
public final class TagKey<T> {
    /** Fixed members of the vanilla tags the mod uses: "registry path|tag id" -> ids. */
    private static final Map<String, List<String>> VANILLA = Map.of(
            "block|minecraft:leaves", List.of("oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves", "acacia_leaves",
                    "dark_oak_leaves", "mangrove_leaves", "cherry_leaves", "azalea_leaves", "flowering_azalea_leaves"),
            "block|minecraft:stone_ore_replaceables", List.of("stone", "granite", "diorite", "andesite"),
            "block|minecraft:deepslate_ore_replaceables", List.of("deepslate", "tuff"),
            "fluid|minecraft:water", List.of("water", "flowing_water"),
            "fluid|minecraft:lava", List.of("lava", "flowing_lava"),
            "damage_type|minecraft:is_explosion", List.of("explosion", "player_explosion", "fireworks", "bad_respawn_point"),
            "damage_type|minecraft:is_fire", List.of("in_fire", "on_fire", "lava", "hot_floor", "fireball", "unattributed_fireball"));
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /**
     * Each call builds a new key here, while Minecraft interns tag keys so that equal keys are the
     * same object; equals and hashCode here compare the registry id and the tag id.
     */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public boolean containsId(ResourceLocation id) { return members().contains(id); }

    /** Looks the value's id up in the BuiltInRegistries registry of this tag. */
    public boolean contains(T value) {
        ResourceLocation id = BuiltInRegistries.registry(registry).getKey(value);
        return id != null && containsId(id);
    }

    /**
     * Members are read once from the fixed list and the class path, then cached for the whole run;
     * in Minecraft a tag key holds no members, and its contents are bound to registry entries when
     * data packs load.
     */
    public Set<ResourceLocation> members() {
        Set<ResourceLocation> m = RESOLVED.get(this);
        if (m == null) {
            m = Collections.unmodifiableSet(resolve(location, new HashSet<>()));
            RESOLVED.put(this, m);
        }
        return m;
    }

    private Set<ResourceLocation> resolve(ResourceLocation tag, Set<ResourceLocation> visiting) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!visiting.add(tag)) return out;
        String kind = registry.location().m_135815_();
        for (String id : VANILLA.getOrDefault(kind + "|" + tag, List.of())) out.add(new ResourceLocation(id));
        String file = "data/" + tag.m_135827_() + "/tags/" + directory(kind) + "/" + tag.m_135815_() + ".json";
        try {
            ClassLoader loader = TagKey.class.getClassLoader();
            Enumeration<URL> urls = loader.getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        // The required flag is ignored, and a missing referenced tag adds nothing,
                        // where Minecraft fails the tag load on a missing required entry.
                        String ref = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (ref.startsWith("#")) out.addAll(resolve(new ResourceLocation(ref.substring(1)), visiting));
                        else out.add(new ResourceLocation(ref));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read tag " + file, e);
        }
        return out;
    }

    private static String directory(String registryPath) {
        return switch (registryPath) {
            case "block", "item", "entity_type", "fluid", "game_event" -> registryPath + "s";
            default -> registryPath;
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagKey<?> t && t.registry.location().equals(registry.location()) && t.location.equals(location);
    }

    @Override
    public int hashCode() { return Objects.hash(registry.location(), location); }

    @Override
    public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
