// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byNumber = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public synchronized <U extends T> U add(ResourceLocation id, U value) {
        T old = byId.get(id);
        // Adding the same value again under its own id returns it without error; vanilla throws on
        // any second registration of an id.
        if (old == value) return value;
        if (old != null) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        byNumber.add(value);
        return value;
    }

    @Override
    public ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override
    public T get(ResourceLocation id) { return id == null ? null : byId.get(id); }

    @Override
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    public Iterator<T> iterator() { return Collections.unmodifiableList(byNumber).iterator(); }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
