// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/** The damage a mob took in its current fight; the last hit names the death message. */
public class CombatTracker {
    private final LivingEntity mob;
    private final List<CombatEntry> entries = new ArrayList<>();
    private int lastDamageTime;

    public record CombatEntry(DamageSource source, float damage) {
    }

    public CombatTracker(LivingEntity mob) {
        this.mob = mob;
    }

    public void m_289194_(DamageSource source, float damage) {
        m_19296_();
        entries.add(new CombatEntry(source, damage));
        lastDamageTime = mob.f_19797_;
    }

    public Component getDeathMessage() {
        if (entries.isEmpty()) {
            return Component.m_237110_("death.attack.generic", mob.m_5446_());
        }
        return entries.get(entries.size() - 1).source().m_6157_(mob);
    }

    public void m_19296_() {
        if (!entries.isEmpty() && mob.f_19797_ - lastDamageTime > (mob.m_6084_() ? 100 : 5)) {
            entries.clear();
        }
    }
}
