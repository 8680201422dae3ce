// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.resources.model;

/** A whole-model rotation applied while baking; only the identity is used. */
public interface ModelState {
}
