/*
 * Lets bullets whose damage type is in the tacz:bullets tag set off explosives that allow shot
 * detonation. tryDetonate returns false with no side effects unless both checks pass. Otherwise it
 * hands the detonation to GrenadeExplosionApi and returns that call's result.
 */
package org.bridatro.powderedup.common.compat;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

import org.bridatro.powderedup.api.explosion.DetonatableExplosive;
import org.bridatro.powderedup.api.explosion.DetonationContext;
import org.bridatro.powderedup.api.explosion.GrenadeExplosionApi;

public final class TaczShotDetonation {
    /**
     * If nothing adds damage types to tacz:bullets, the tag is empty and no shot matches.
     */
    private static final TagKey<DamageType> TACZ_BULLETS = TagKey.m_203882_(
            Registries.f_268580_,
            new ResourceLocation("tacz", "bullets")
    );

    private TaczShotDetonation() {
    }

    public static boolean tryDetonate(Entity target, DamageSource source) {
        if (!source.m_269533_(TACZ_BULLETS)) {
            return false;
        }
        if (!(target instanceof DetonatableExplosive explosive && explosive.canBeShotDetonated())) {
            return false;
        }

        // Whatever source.m_7639_() returns is passed on as the trigger, with both float factors
        // set to 1.0F.
        return GrenadeExplosionApi.detonate(target, DetonationContext.triggeredBy(1.0F, 1.0F, source.m_7639_()));
    }
}
