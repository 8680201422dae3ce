/*
 * Finds the earliest contact a body hull makes while moving by a given vector, first against block
 * collision boxes and then against entities. Both searches test candidates with
 * ThrowableBodyHull.sweep and keep the smallest hit time. The winner is wrapped as a Contact with
 * a vanilla hit result, the normal, the time and the penetration. unobstructed reuses the block
 * search with zero movement to detect an existing overlap.
 */
package org.bridatro.powderedup.common.physics;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Shared rigid-body block/entity first-impact collection. */
public final class ThrowableBodyCollisions {
    private ThrowableBodyCollisions() {}

    @Nullable
    public static Contact first(Entity owner, ThrowableBodyHull body, Vec3 movement, Predicate<Entity> canHit) {
        Level level = owner.m_9236_();
        AABB area = body.bounds().m_82369_(movement).m_82400_(1.0e-5);
        Contact first = firstBlock(owner, body, movement);
        // Only entities accepted by canHit are tested, and an entity replaces the current contact
        // only when its time is strictly earlier, so a tie with a block keeps the block.
        for (Entity target : level.m_6249_(owner, area, canHit)) {
            AABB bounds = target.m_20191_().m_82400_(target.m_6143_());
            ThrowableBodyHull.Sweep sweep = body.sweep(bounds, movement);
            if (sweep != null && (first == null || sweep.time() < first.time())) {
                Vec3 point = contactPoint(body, movement, sweep, bounds);
                first = new Contact(new EntityHitResult(target, point), sweep.normal(), sweep.time(), sweep.penetration());
            }
        }
        return first;
    }

    @Nullable
    public static Contact firstBlock(Entity owner, ThrowableBodyHull body, Vec3 movement) {
        Level level = owner.m_9236_();
        AABB area = body.bounds().m_82369_(movement).m_82400_(1.0e-5);
        CollisionContext context = CollisionContext.m_82750_(owner);
        Contact first = null;
        // The lower y bound starts one block below the area, so a shape from the block beneath
        // that reaches up into the area is still swept.
        for (BlockPos pos : BlockPos.m_121976_(
                Mth.m_14107_(area.f_82288_), Mth.m_14107_(area.f_82289_)-1, Mth.m_14107_(area.f_82290_),
                Mth.m_14107_(area.f_82291_), Mth.m_14107_(area.f_82292_), Mth.m_14107_(area.f_82293_))) {
            if (!level.m_46805_(pos)) continue;
            // A block's collision shape may hold several boxes; each is offset by pos and swept
            // separately.
            for (AABB localBox : level.m_8055_(pos).m_60742_(level, pos, context).m_83299_()) {
                AABB box = localBox.m_82338_(pos);
                ThrowableBodyHull.Sweep sweep = body.sweep(box, movement);
                // When two hits share a time, the deeper penetration wins, so the box the body
                // overlaps more supplies the face and normal.
                if (sweep != null && (first == null || sweep.time() < first.time() ||
                        sweep.time() == first.time() && sweep.penetration() > first.penetration())) {
                    Vec3 point = contactPoint(body, movement, sweep, box);
                    Direction face = Direction.m_122366_(sweep.normal().f_82479_, sweep.normal().f_82480_, sweep.normal().f_82481_);
                    first = new Contact(new BlockHitResult(point, face, pos.m_7949_(), false), sweep.normal(), sweep.time(), sweep.penetration());
                }
            }
        }
        return first;
    }

    public static boolean unobstructed(Entity owner, ThrowableBodyHull body) {
        // With zero movement, any contact found is an existing overlap; an overlap shallower than
        // 1.0e-6 still counts as unobstructed.
        Contact contact = firstBlock(owner, body, Vec3.f_82478_);
        return contact == null || contact.penetration() < 1.0e-6;
    }

    private static Vec3 contactPoint(ThrowableBodyHull body, Vec3 movement,
                                     ThrowableBodyHull.Sweep hit, AABB box) {
        // Starts from the body's support point for the hit normal, advances it along the movement
        // by the hit time, then bounds each axis by the hit box's extents so the point lies on
        // that box.
        Vec3 point = body.support(hit.normal().m_82548_()).m_82549_(movement.m_82490_(hit.time()));
        return new Vec3(Mth.m_14008_(point.f_82479_, box.f_82288_, box.f_82291_),
                Mth.m_14008_(point.f_82480_, box.f_82289_, box.f_82292_),
                Mth.m_14008_(point.f_82481_, box.f_82290_, box.f_82293_));
    }

    /**
     * A smaller time means an earlier hit. Penetration breaks ties between block hits and decides
     * unobstructed.
     */
    public record Contact(HitResult result, Vec3 normal, double time, double penetration) {}
}
