/*
 * Supplies the shared claymore behaviour with fixed values: no trip laser, detection out to 4.5
 * blocks within a 48° half-angle, a 55° shrapnel half-angle, one constant shrapnel profile, and
 * the claymore item as its item.
 */
package org.bridatro.powderedup.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.bridatro.powderedup.common.combat.ShrapnelProfile;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;

public class ClaymoreEntity extends AbstractClaymoreEntity {
    private static final ShrapnelProfile SHRAPNEL = new ShrapnelProfile(52, 7.5, 7.0f, 2, 0.65f, 48);

    public ClaymoreEntity(EntityType<? extends ClaymoreEntity> type, Level level) {
        super(type, level);
    }

    public ClaymoreEntity(Level level, LivingEntity thrower) {
        super(SulfurEntities.CLAYMORE.get(), level, thrower);
    }

    @Override
    protected net.minecraft.world.item.Item m_7881_() {
        return SulfurItems.CLAYMORE.get();
    }

    @Override
    protected boolean hasTripLaser() {
        return false;
    }

    @Override
    protected double getDetectionRange() {
        return 4.5;
    }

    @Override
    protected double getDetectionHalfAngleDegrees() {
        return 48.0;
    }

    @Override
    protected double getShrapnelHalfAngleDegrees() {
        // The shrapnel spread is wider than the 48° detection cone.
        return 55.0;
    }

    @Override
    protected ShrapnelProfile getShrapnelProfile() {
        return SHRAPNEL;
    }
}
