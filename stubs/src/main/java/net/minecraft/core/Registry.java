// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Ids to values and back; the map-backed implementation is MappedRegistry. */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    /** Adds a value; a second value under the same id is an error. */
    <U extends T> U add(ResourceLocation id, U value);

    default T get(ResourceKey<T> key) { return get(key.location()); }

    default HolderGetter<T> asLookup() { return key -> Optional.ofNullable(get(key)).map(Holder::direct); }

    default ResourceLocation m_7981_(T value) { return getKey(value); }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return registry.add(id, value);
    }

    /** Registers under minecraft:id (or ns:id when the id has a namespace). */
    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return registry.add(new ResourceLocation(id), value);
    }
}
