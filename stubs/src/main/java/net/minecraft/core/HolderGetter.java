// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/** Looks a value up by key (what Level.holderLookup hands to NbtUtils). */
public interface HolderGetter<T> {
    Optional<Holder<T>> get(ResourceKey<T> key);
}
