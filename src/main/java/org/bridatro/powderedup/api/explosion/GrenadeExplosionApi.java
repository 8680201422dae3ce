/*
 * Routes detonation requests to entities that implement DetonatableExplosive; the shorter
 * overloads fill in a default or scaled DetonationContext.
 */
package org.bridatro.powderedup.api.explosion;

import net.minecraft.world.entity.Entity;

/** Public entry point for detonating explosive entities. */
public final class GrenadeExplosionApi {
    private GrenadeExplosionApi() {
    }

    public static boolean detonate(Entity entity) {
        return detonate(entity, DetonationContext.DEFAULT);
    }

    public static boolean detonate(Entity entity, float damageScale, float effectScale) {
        // Out-of-range scales throw IllegalArgumentException while the context is being built,
        // before any entity check runs.
        return detonate(entity, DetonationContext.scaled(damageScale, effectScale));
    }

    public static boolean detonate(Entity entity, DetonationContext context) {
        // Returns false without calling detonate unless the entity implements DetonatableExplosive
        // and both m_9236_().f_46443_ and m_213877_() are false.
        if (entity instanceof DetonatableExplosive detonatable && !entity.m_9236_().f_46443_ && !entity.m_213877_()) {
            return detonatable.detonate(context);
        }
        return false;
    }
}
