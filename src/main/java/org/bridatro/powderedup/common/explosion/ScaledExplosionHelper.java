/*
 * Runs an explosion whose power is scaled by effectScale, and separately scales the damage it
 * deals to living entities by damageScale. explode() pushes an entry naming the source entity onto
 * a per-thread stack while the level call runs. scaleExplosionDamage() is subscribed on the Forge
 * bus and reads the top entry for hurt events that fire on that thread during that call. Nested
 * calls stack, so the innermost entry applies.
 */
package org.bridatro.powderedup.common.explosion;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "powderedup", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ScaledExplosionHelper {
    /**
     * Per-thread stack of explosions in progress. It is removed once it empties, so an idle thread
     * keeps no deque.
     */
    private static final ThreadLocal<Deque<ActiveExplosion>> ACTIVE = ThreadLocal.withInitial(ArrayDeque::new);

    private ScaledExplosionHelper() {
    }

    public static void explode(Entity source, double x, double y, double z, float basePower, float damageScale, float effectScale, Level.ExplosionInteraction interaction) {
        // Example: basePower 4 with effectScale 1.5 gives power 6. A zero or negative result skips
        // both the explosion and the damage scaling.
        float power = basePower * effectScale;
        if (power <= 0.0F) {
            return;
        }
        Deque<ActiveExplosion> stack = ACTIVE.get();
        stack.push(new ActiveExplosion(source, damageScale));
        try {
            source.m_9236_().m_254849_(source, x, y, z, power, interaction);
        } finally {
            stack.pop();
            if (stack.isEmpty()) {
                ACTIVE.remove();
            }
        }
    }

    @SubscribeEvent
    public static void scaleExplosionDamage(LivingHurtEvent event) {
        Deque<ActiveExplosion> stack = ACTIVE.get();
        if (stack.isEmpty() || !event.getSource().m_269533_(DamageTypeTags.f_268415_)) {
            return;
        }
        // Only scale damage caused by the explosion currently being triggered through explode()
        ActiveExplosion active = stack.peek();
        if (active != null && event.getSource().m_7640_() == active.source()) {
            // Example: damageScale 0.5 turns a hurt amount of 10 into 5.
            event.setAmount(event.getAmount() * active.damageScale());
        }
    }

    private record ActiveExplosion(Entity source, float damageScale) {
    }
}
