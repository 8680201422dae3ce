/*
 * Breaks blocks tagged as grenade soft materials inside a sphere around an explosion center, and
 * only on a ServerLevel. destroy() scans the cube that encloses the sphere and keeps positions
 * within the radius. It then removes each tagged block that isExposedToShockwave() finds reachable
 * from the center by an unobstructed line.
 */
package org.bridatro.powderedup.common.explosion;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.register.SulfurBlockTags;

public final class SoftMaterialShockwave {
    private SoftMaterialShockwave() {
    }

    public static void destroy(Entity source, Vec3 center, double baseRadius, float effectScale, boolean enabled) {
        if (!enabled || !(source.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Example: baseRadius 2 and effectScale 1.5 give radius 3, so extent 3 scans a 7x7x7 cube
        // of 343 positions against radiusSqr 9. A negative scale clamps to 0 and returns.
        double radius = Math.max(0.0, baseRadius * effectScale);
        if (radius <= 0.0) {
            return;
        }

        int extent = (int) Math.ceil(radius);
        BlockPos origin = BlockPos.m_274446_(center);
        double radiusSqr = radius * radius;
        for (BlockPos candidate : BlockPos.m_121940_(origin.m_7918_(-extent, -extent, -extent), origin.m_7918_(extent, extent, extent))) {
            BlockPos pos = candidate.m_7949_();
            if (Vec3.m_82512_(pos).m_82557_(center) > radiusSqr) {
                continue;
            }
            if (!level.m_8055_(pos).m_204336_(SulfurBlockTags.GRENADE_SOFT_MATERIALS) || !isExposedToShockwave(level, source, center, pos)) {
                continue;
            }
            level.m_46953_(pos, false, source);
        }
    }

    private static boolean isExposedToShockwave(ServerLevel level, Entity source, Vec3 center, BlockPos target) {
        BlockHitResult hit = level.m_45547_(new ClipContext(center, Vec3.m_82512_(target), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, source));
        // A position counts as exposed when the clip hits nothing or its first hit is the target
        // itself, so a tagged block behind another colliding block survives.
        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82425_().equals(target);
    }
}
