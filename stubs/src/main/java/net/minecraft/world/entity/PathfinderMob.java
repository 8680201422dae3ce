// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void tickLeash() {
        super.tickLeash();
        Entity holder = m_21524_();
        if (holder != null && holder.m_9236_() == m_9236_() && m_20270_(holder) > 6.0F) {
            double d = m_20270_(holder);
            // The pull is linear here; the game scales by the squared ratio.
            m_20256_(m_20184_().m_82520_((holder.m_20185_() - m_20185_()) / d * 0.4D, (holder.m_20186_() - m_20186_()) / d * 0.4D,
                    (holder.m_20189_() - m_20189_()) / d * 0.4D));
        }
    }
}
