/*
 * A claymore variant with a trip laser, a 14-block detection range and a detection half-angle of 0
 * degrees, whose shrapnel fans out over a 48-degree half-angle. All behaviour comes from
 * AbstractClaymoreEntity. This class only supplies these values, its item and one fixed shrapnel
 * profile.
 */
package org.bridatro.powderedup.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.bridatro.powderedup.common.combat.ShrapnelProfile;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;

public class LaserClaymoreEntity extends AbstractClaymoreEntity {
    /**
     * A single profile instance shared by every laser claymore; changing these numbers affects all
     * of them.
     */
    private static final ShrapnelProfile SHRAPNEL = new ShrapnelProfile(68, 12.0, 7.5f, 2, 0.68f, 60);

    public LaserClaymoreEntity(EntityType<? extends LaserClaymoreEntity> type, Level level) {
        super(type, level);
    }

    public LaserClaymoreEntity(Level level, LivingEntity thrower) {
        super(SulfurEntities.LASER_CLAYMORE.get(), level, thrower);
    }

    @Override
    protected Item m_7881_() {
        return SulfurItems.LASER_CLAYMORE.get();
    }

    @Override
    protected boolean hasTripLaser() {
        return true;
    }

    @Override
    protected double getDetectionRange() {
        return 14.0;
    }

    @Override
    protected double getDetectionHalfAngleDegrees() {
        // A half-angle of 0 is returned as it stands and passed to the parent's detection logic.
        return 0.0;
    }

    @Override
    protected double getShrapnelHalfAngleDegrees() {
        return 48.0;
    }

    @Override
    protected ShrapnelProfile getShrapnelProfile() {
        return SHRAPNEL;
    }
}
