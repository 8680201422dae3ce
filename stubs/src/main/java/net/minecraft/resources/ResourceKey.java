// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

/** An id inside a registry; interned so keys compare by identity too. */
public class ResourceKey<T> {
    /**
     * Keys stay in this map for the whole run, unlike Minecraft's intern map, which holds them
     * with weak values so that unused keys can be collected.
     */
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(ResourceLocation registryName, ResourceLocation location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registryName + " / " + location, k -> new ResourceKey<>(registryName, location));
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return intern(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation registryName) {
        return intern(new ResourceLocation("root"), registryName);
    }

    public ResourceLocation location() { return location; }

    @Override
    public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
