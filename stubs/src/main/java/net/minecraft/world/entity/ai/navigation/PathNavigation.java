// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Straight-line navigation: walks the mob toward its goal, hopping up when blocked. */
public class PathNavigation {
    protected final Mob mob;
    @Nullable private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speedModifier = speed;
        // Always reports success and only stores the point, whereas the game's navigation first
        // builds a path and returns false when it cannot.
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public void m_26573_() {
        this.target = null;
    }

    public void m_7638_() {
        if (target == null) return;
        double dx = target.f_82479_ - mob.m_20185_(), dz = target.f_82481_ - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 0.5D) {
            m_26573_();
            return;
        }
        double speed = Math.min(dist, speedModifier * mob.m_21133_(Attributes.MOVEMENT_SPEED));
        Vec3 v = mob.m_20184_();
        double vy = mob.f_19862_ && mob.m_20096_() ? 0.42D : v.f_82480_;
        mob.m_20334_(dx / dist * speed, vy, dz / dist * speed);
        mob.m_146922_((float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F);
    }
}
