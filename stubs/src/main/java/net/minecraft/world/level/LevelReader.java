// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    boolean m_5776_();

    int m_46803_(BlockPos pos);

    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    default boolean m_46749_(BlockPos pos) {
        return !m_151570_(pos);
    }

    default boolean m_46805_(BlockPos pos) {
        return m_46749_(pos);
    }
}
