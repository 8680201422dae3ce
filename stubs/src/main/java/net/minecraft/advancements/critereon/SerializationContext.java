// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.advancements.critereon;

/** Passed to criterion writing; the stand-in's criteria need nothing from it. */
public class SerializationContext {
}
