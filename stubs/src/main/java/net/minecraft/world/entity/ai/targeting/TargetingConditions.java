// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0D;
    private boolean checkLineOfSight = true;
    private boolean testInvisible = true;
    @Nullable private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions forCombat() { return new TargetingConditions(true); }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions selector(@Nullable Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    public TargetingConditions m_26893_() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions m_148355_() {
        this.testInvisible = false;
        return this;
    }

    public boolean test(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target || target.m_5833_() || !target.m_6084_()) return false;
        if (selector != null && !selector.test(target)) return false;
        if (isCombat && target instanceof Player p && p.m_150110_().f_35934_) return false;
        if (attacker == null) return true;
        if (isCombat && !attacker.m_6779_(target)) return false;
        if (range > 0.0D) {
            // Invisibility cuts the range to a fixed 0.07 of itself, with a floor of 2 blocks; in
            // the game this factor also depends on the armour worn and on a matching mob head.
            double d = Math.max(range * (testInvisible && target.m_20145_() ? 0.07D : 1.0D), 2.0D);
            if (attacker.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_()) > d * d) return false;
        }
        return !checkLineOfSight || !(attacker instanceof Mob mob) || mob.m_21574_().hasLineOfSight(target);
    }
}
