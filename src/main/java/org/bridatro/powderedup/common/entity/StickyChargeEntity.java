/*
 * Concrete sticky charge that supplies its registered entity type and item to
 * AbstractStickyChargeEntity and sets its own sound settings. The second constructor uses the
 * registered STICKY_CHARGE_ENTITY type with an owner.
 */
package org.bridatro.powderedup.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;

public class StickyChargeEntity extends AbstractStickyChargeEntity {
    public StickyChargeEntity(EntityType<? extends StickyChargeEntity> entityType, Level level) {
        super(entityType, level);
    }

    public StickyChargeEntity(Level level, LivingEntity owner) {
        super(SulfurEntities.STICKY_CHARGE_ENTITY.get(), level, owner);
    }

    protected Item m_7881_() {
        return SulfurItems.STICKY_CHARGE.get();
    }

    @Override
    public SoundConfig getSoundConfig() {
        // Compared with SoundConfig.DEFAULT, maxDelay drops from 40 to 15 and speedEasing rises to
        // 1.5.
        return new SoundConfig(1.0F, 2.0F, 2, 15, 1.0F, 1.5F);
    }
}
