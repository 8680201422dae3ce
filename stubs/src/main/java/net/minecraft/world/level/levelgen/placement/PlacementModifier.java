// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.levelgen.placement;

/** Where a placed feature goes; kept as data, since world generation is not rebuilt here. */
public abstract class PlacementModifier {
}
