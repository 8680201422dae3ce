// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected final boolean mustSee;
    @Nullable protected LivingEntity target;
    protected TargetingConditions f_26051_;
    private int unseenTicks;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, @Nullable Predicate<LivingEntity> selector) {
        this.mob = mob;
        this.targetType = targetType;
        this.randomInterval = reducedTickDelay(randomInterval);
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
        this.f_26051_ = TargetingConditions.forCombat().range(getFollowDistance()).selector(selector);
    }

    protected double getFollowDistance() {
        return mob.m_21133_(Attributes.FOLLOW_RANGE);
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0) return false;
        findTarget();
        return target != null;
    }

    protected void findTarget() {
        double d = getFollowDistance();
        AABB area = mob.m_20191_().m_82377_(d, 4.0D, d);
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (T candidate : mob.m_9236_().m_6443_(targetType, area, e -> true)) {
            double dist = mob.m_20280_(candidate);
            if (dist < bestDist && f_26051_.test(mob, candidate)) {
                best = candidate;
                bestDist = dist;
            }
        }
        this.target = best;
    }

    @Override
    public void start() {
        mob.m_6710_(target);
        unseenTicks = 0;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity current = mob.m_5448_();
        // Unlike the game's target goal, this check keeps a target that is on the mob's own team
        // or is a player whose abilities make it invulnerable.
        if (current == null || !current.m_6084_() || !mob.m_6779_(current)) return false;
        double d = getFollowDistance();
        if (mob.m_20280_(current) > d * d) return false;
        if (mustSee) {
            if (mob.m_21574_().hasLineOfSight(current)) unseenTicks = 0;
            else if (++unseenTicks > reducedTickDelay(60)) return false;
        }
        return true;
    }

    @Override
    public void stop() {
        mob.m_6710_(null);
        target = null;
    }
}
