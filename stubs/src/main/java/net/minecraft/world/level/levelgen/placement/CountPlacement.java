// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.levelgen.placement;

public class CountPlacement extends PlacementModifier {
    private CountPlacement(int count) {
    }

    public static CountPlacement m_191628_(int count) {
        return new CountPlacement(count);
    }
}
