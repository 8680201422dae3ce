/*
 * Counts down a per-entity nail number kept in persistent data under "PowderedUpNailCount". On
 * each living tick the count is clamped to the configured maximum and lowered by one every decay
 * interval. The key is removed whenever the count reaches zero or below, so entities without nails
 * skip all the work after one key check.
 */
package org.bridatro.powderedup.common.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.PowederedConfig;

@Mod.EventBusSubscriber(modid = "powderedup", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NailEventHandler {
    private NailEventHandler() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        CompoundTag data = living.getPersistentData();

        if (!data.m_128441_("PowderedUpNailCount")) {
            return;
        }

        int count = data.m_128451_("PowderedUpNailCount");
        // A stored value of zero or below is treated as no nails and is removed.
        if (count <= 0) {
            data.m_128473_("PowderedUpNailCount");
            return;
        }

        // A negative maximum counts as 0. With count 12 and a maximum of 8, 8 is written back, and
        // a maximum of 0 removes the key.
        int cappedCount = Math.min(count, Math.max(0, PowederedConfig.nailVisualMaxStuck));
        if (cappedCount != count) {
            count = cappedCount;
            if (count <= 0) {
                data.m_128473_("PowderedUpNailCount");
                return;
            }
            data.m_128405_("PowderedUpNailCount", count);
        }

        // The interval is at least 1, which keeps the modulo defined. With 40 ticks and a count of
        // 3, the key is gone after three tick counts that are multiples of 40.
        int decayTicks = Math.max(1, PowederedConfig.nailVisualDecayTicks);
        if (living.f_19797_ % decayTicks == 0) {
            count--;
            // The key is removed instead of storing 0, which keeps the cheap absent-key check at
            // the top.
            if (count <= 0) {
                data.m_128473_("PowderedUpNailCount");
            } else {
                data.m_128405_("PowderedUpNailCount", count);
            }
        }
    }
}
