/*
 * Builds a damage source from the constructor data of an existing one and also carries the weapon
 * entity and an optional owner. GrenadeDeathMessages uses these in place of the source's own
 * entities when crediting a kill.
 */
package org.bridatro.powderedup.common.combat;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class GrenadeAttributedDamageSource extends DamageSource {
    private final Entity weapon;
    @Nullable
    private final LivingEntity weaponOwner;

    public GrenadeAttributedDamageSource(
            DamageSource original,
            Entity weapon,
            @Nullable LivingEntity weaponOwner) {
        super(original.m_269150_(), original.m_7640_(), original.m_7639_(), original.m_269181_());
        this.weapon = weapon;
        this.weaponOwner = weaponOwner;
    }

    public Entity weapon() {
        return weapon;
    }

    @Nullable
    public LivingEntity weaponOwner() {
        return weaponOwner;
    }
}
