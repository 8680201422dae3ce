// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelReader;

public interface VerticalAnchor {
    int resolveY(LevelReader level);

    static VerticalAnchor m_158922_(int y) {
        return level -> y;
    }

    static VerticalAnchor m_158921_() {
        return LevelReader::m_141937_;
    }
}
