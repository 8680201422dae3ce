// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity.ambient;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Bat extends AmbientCreature {
    private boolean resting;
    @Nullable private BlockPos targetPosition;

    public Bat(EntityType<? extends Bat> type, Level level) {
        super(type, level);
        if (level != null && !level.m_5776_()) m_27456_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 6.0D);
    }

    public boolean m_27452_() { return resting; }
    public void m_27456_(boolean resting) { this.resting = resting; }

    @Override
    public boolean m_6097_() { return false; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (resting) {
            m_20256_(Vec3.f_82478_);
            m_6034_(m_20185_(), Math.floor(m_20186_()) + 1.0D - m_20206_(), m_20189_());
        } else {
            m_20256_(m_20184_().m_82542_(1.0D, 0.6D, 1.0D));
        }
    }

    @Override
    protected void customServerAiStep() {
        BlockPos pos = m_20183_();
        BlockPos above = pos.m_7494_();
        if (resting) {
            if (!m_9236_().m_8055_(above).m_60804_(m_9236_(), above)) {
                m_27456_(false);
            } else if (!m_9236_().m_6443_(Player.class, m_20191_().m_82400_(4.0D), p -> !p.m_5833_()).isEmpty()) {
                m_27456_(false);
            }
            return;
        }
        if (targetPosition != null && (!m_9236_().m_46859_(targetPosition) || targetPosition.m_123342_() <= m_9236_().m_141937_())) {
            targetPosition = null;
        }
        if (targetPosition == null || f_19796_.m_188503_(30) == 0 || m_20238_(Vec3.m_82512_(targetPosition)) < 4.0D) {
            targetPosition = BlockPos.m_274561_(m_20185_() + f_19796_.m_188503_(7) - f_19796_.m_188503_(7),
                    m_20186_() + f_19796_.m_188503_(6) - 2.0D, m_20189_() + f_19796_.m_188503_(7) - f_19796_.m_188503_(7));
        }
        double dx = targetPosition.m_123341_() + 0.5D - m_20185_();
        double dy = targetPosition.m_123342_() + 0.1D - m_20186_();
        double dz = targetPosition.m_123343_() + 0.5D - m_20189_();
        Vec3 v = m_20184_();
        m_20256_(v.m_82520_((Math.signum(dx) * 0.5D - v.f_82479_) * 0.1D, (Math.signum(dy) * 0.7D - v.f_82480_) * 0.1D,
                (Math.signum(dz) * 0.5D - v.f_82481_) * 0.1D));
        // Faces along the velocity from before this tick's nudge, while the game's bat turns
        // toward the updated velocity.
        m_146922_(m_146908_() + wrap((float) (Math.atan2(v.f_82481_, v.f_82479_) * (180.0D / Math.PI)) - 90.0F - m_146908_()));
        if (f_19796_.m_188503_(100) == 0 && m_9236_().m_8055_(above).m_60804_(m_9236_(), above)) m_27456_(true);
    }

    private static float wrap(float degrees) {
        return ((degrees % 360.0F) + 540.0F) % 360.0F - 180.0F;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("BatResting", resting);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.resting = tag.m_128471_("BatResting");
    }
}
