/*
 * Decides whether a mob may take a target by combining a timed flash blindness with smoke
 * line-of-sight checks from SmokeObscurantManager. flash stores an expiry time, the current level
 * m_46467_ value plus the duration, in the mob's persistent data. isFlashBlinded compares that
 * expiry with the current time and deletes it once it has passed or when the mob's type is
 * blacklisted.
 */
package org.bridatro.powderedup.common.perception;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.bridatro.powderedup.common.register.SulfurEntityTypeTags;

public final class MobPerceptionHandler {
    private static final String FLASH_BLINDED_UNTIL_TAG = "PowderedUpFlashBlindedUntil";

    private MobPerceptionHandler() {
    }

    public static void flash(Mob mob, int durationTicks) {
        if (isFlashbangAiBlacklisted(mob)) {
            return;
        }

        // The duration is at least one tick. For example, at time 1000 with durationTicks 0 the
        // mob stays blinded until 1001.
        long until = mob.m_9236_().m_46467_() + Math.max(1, durationTicks);
        mob.getPersistentData().m_128356_(FLASH_BLINDED_UNTIL_TAG, until);
        mob.m_6710_(null);
        mob.m_21573_().m_26573_();
    }

    public static boolean isFlashBlinded(Mob mob) {
        if (isFlashbangAiBlacklisted(mob)) {
            mob.getPersistentData().m_128473_(FLASH_BLINDED_UNTIL_TAG);
            return false;
        }

        long until = mob.getPersistentData().m_128454_(FLASH_BLINDED_UNTIL_TAG);
        // An expiry that is not in the future ends the blindness. A value of 0 is treated as no
        // entry and is left alone, so only a real expired value gets removed.
        if (until <= mob.m_9236_().m_46467_()) {
            if (until != 0L) {
                mob.getPersistentData().m_128473_(FLASH_BLINDED_UNTIL_TAG);
            }
            return false;
        }

        return true;
    }

    public static boolean isSmokeAiBlacklisted(Mob mob) {
        return mob.m_6095_().m_204039_(SulfurEntityTypeTags.SMOKE_AI_BLACKLIST);
    }

    public static boolean isFlashbangAiBlacklisted(Mob mob) {
        return mob.m_6095_().m_204039_(SulfurEntityTypeTags.FLASHBANG_AI_BLACKLIST);
    }

    public static boolean isObscuredBySmoke(Mob observer, Entity target) {
        if (isSmokeAiBlacklisted(observer)) {
            return false;
        }
        // True if the observer's m_146892_ point lies in a cloud, or if a cloud lies on the
        // segment between the two entities' m_146892_ points.
        return SmokeObscurantManager.isInsideSmoke(observer)
                || SmokeObscurantManager.obscures(observer, target);
    }

    public static boolean canAcquireTarget(Mob mob, LivingEntity target) {
        return !isFlashBlinded(mob) && !isObscuredBySmoke(mob, target);
    }
}
