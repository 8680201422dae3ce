// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;

/** All registries live in BuiltInRegistries here, so access just looks there. */
public interface RegistryAccess {
}
