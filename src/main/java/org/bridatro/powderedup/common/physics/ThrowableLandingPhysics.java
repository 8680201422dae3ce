/*
 * Decides what a thrown entity does when it hits a block: rebound off bouncy blocks, bounce when
 * fast, stop on floors, slide along walls and ceilings, or, for rolling bodies, blend between
 * stopping, rolling and bouncing. Each outcome is a LandingResult carrying the new velocity and
 * spin, plus a rest position when stopping. Both impact entry points check bouncy blocks first;
 * the rolling one handles only floor hits itself. Resting and support helpers defer to a rollable
 * charge entity's own geometry and otherwise use the entity's bounding box and world collisions.
 */
package org.bridatro.powderedup.common.physics;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.bridatro.powderedup.common.entity.AbstractRollableChargeEntity;

public final class ThrowableLandingPhysics {
    private ThrowableLandingPhysics() {}

    /**
     * When shouldStop is true, velocity and spin are zero and stopPosition is set; on every other
     * path stopPosition is null.
     */
    public record LandingResult(boolean shouldStop, Vec3 velocity, Vec3 spin, @Nullable Vec3 stopPosition, boolean bounced) {
        @Nullable
        public Vec3 stopPosition() {
            return stopPosition;
        }
    }

    public static LandingResult resolveBlockImpact(
        Entity entity, BlockHitResult hitResult, Vec3 velocity,
        Vec3 currentSpin, ThrowablePhysicsParams params, RandomSource random
    ) {
        Direction face = hitResult.m_82434_();
        Vec3 normal = entity instanceof AbstractRollableChargeEntity body
            ? body.getImpactNormal(hitResult)
            : Vec3.m_82528_(face.m_122436_());
        // Speed into the surface; zero when moving away from it.
        double normalImpactSpeed = Math.max(0.0, -velocity.m_82526_(normal));
        LandingResult surfaceBounce = bouncySurface(entity, hitResult, velocity, normal, params, random);
        if (surfaceBounce != null) {
            return surfaceBounce;
        }

        // Too fast to settle — bounce using whatever momentum we have
        if (normalImpactSpeed > params.stopSpeedThreshold()) {
            // Subtracts the normal component times the reflection factor: velocity (0,−1,0) on a
            // floor with factor 1.5 and scale 0.8 becomes (0,0.4,0).
            double dot = velocity.m_82526_(normal);
            Vec3 bounce = velocity.m_82546_(normal.m_82490_(dot * params.bounceReflectionFactor()))
                .m_82490_(params.bounceVelocityScale());
            Vec3 spin = ThrowablePhysicsUtil.randomSpin(random, params.randomSpinMagnitude());
            return new LandingResult(false, bounce, spin, null, true);
        }

        // Settle on top
        if (face == Direction.UP) {
            Vec3 restPos = computeRestingPosition(hitResult, entity, params.restingEpsilon());
            return new LandingResult(true, Vec3.f_82478_, Vec3.f_82478_, restPos, false);
        }

        // Wall or ceiling — keep sliding along it
        double normalSpeed = velocity.m_82526_(normal);
        Vec3 drift = velocity.m_82546_(normal.m_82490_(normalSpeed)).m_82490_(params.bounceVelocityScale());
        if (face.m_122434_() != Direction.Axis.Y && Math.abs(drift.f_82480_) < params.sideSlideSpeed()) {
            drift = new Vec3(drift.f_82479_, -params.sideSlideSpeed(), drift.f_82481_);
        }
        Vec3 dampedSpin = currentSpin.m_82490_(params.sideSpinDamping());
        return new LandingResult(false, drift, dampedSpin, null, false);
    }

    public static LandingResult resolveRollableBlockImpact(
        Entity entity, BlockHitResult hitResult, Vec3 velocity,
        Vec3 currentSpin, ThrowablePhysicsParams params,
        RollablePhysicsProfile rolling, RandomSource random
    ) {
        Vec3 normal = entity instanceof AbstractRollableChargeEntity body
            ? body.getImpactNormal(hitResult)
            : Vec3.m_82528_(hitResult.m_82434_().m_122436_());
        LandingResult surfaceBounce = bouncySurface(entity, hitResult, velocity, normal, params, random);
        if (surfaceBounce != null) {
            return surfaceBounce;
        }
        // Non-floor hits use the general rules.
        if (hitResult.m_82434_() != Direction.UP) {
            return resolveBlockImpact(entity, hitResult, velocity, currentSpin, params, random);
        }

        Vec3 restPos = computeRestingPosition(hitResult, entity, params.restingEpsilon());
        return resolveRollableFloorImpact(restPos, velocity, params, rolling, random);
    }

    public static LandingResult resolveRollableFloorImpact(
        Vec3 restingPosition, Vec3 velocity, ThrowablePhysicsParams params,
        RollablePhysicsProfile rolling, RandomSource random
    ) {
        var normal = new Vec3(0.0, 1.0, 0.0);
        double normalImpactSpeed = Math.max(0.0, -velocity.m_82526_(normal));
        double threshold = params.stopSpeedThreshold();

        // A slow enough landing stops at the rest position.
        if (normalImpactSpeed <= threshold) {
            return new LandingResult(true, Vec3.f_82478_, Vec3.f_82478_, restingPosition, false);
        }

        // Fades the bounce in over twice the threshold; the 0.0001 floor prevents division by
        // zero. Threshold 0.1, impact 0.2, reflection 1.5 and scale 0.8 give transition 0.5,
        // restitution 0.4 and rebound 0.04, above the 0.0125 cutoff.
        double transitionWidth = Math.max(threshold * 2.0, 0.0001);
        double transition = smoothStep((normalImpactSpeed - threshold) / transitionWidth);
        double restitution = Math.max(0.0, (params.bounceReflectionFactor() - 1.0) * params.bounceVelocityScale());
        double reboundSpeed = normalImpactSpeed * restitution * transition;
        if (reboundSpeed < threshold * 0.125) {
            return new LandingResult(true, Vec3.f_82478_, Vec3.f_82478_, restingPosition, false);
        }

        Vec3 tangential = velocity.m_82546_(normal.m_82490_(velocity.m_82526_(normal)));
        // The tangential scale blends from the rolling scale at transition 0 to the bounce scale
        // at 1, and the random spin fades in the same way.
        double tangentialScale = rolling.impactRollingScale()
            + (params.bounceVelocityScale() - rolling.impactRollingScale()) * transition;
        Vec3 bounce = tangential.m_82490_(tangentialScale).m_82549_(normal.m_82490_(reboundSpeed));
        Vec3 spin = ThrowablePhysicsUtil.randomSpin(random, params.randomSpinMagnitude()).m_82490_(transition);
        return new LandingResult(false, bounce, spin, null, true);
    }

    /**
     * Clamped 3x²−2x³: 0, 0.5 and 1 map to themselves, with flat ends.
     */
    private static double smoothStep(double value) {
        double clamped = Math.max(0.0, Math.min(1.0, value));
        return clamped * clamped * (3.0 - 2.0 * clamped);
    }

    @Nullable
    private static LandingResult bouncySurface(
        Entity entity, BlockHitResult hit, Vec3 velocity, Vec3 normal,
        ThrowablePhysicsParams params, RandomSource random
    ) {
        // Applies only to bouncy blocks hit at an approach speed of at least max(0.05,
        // threshold/4); the restitution comes from the per-entity config, defaulting to 0.90.
        var state = entity.m_9236_().m_8055_(hit.m_82425_());
        if (ThrowableSurfacePhysics.behavior(state) != ThrowableSurfacePhysics.Behavior.BOUNCY
            || -velocity.m_82526_(normal) < Math.max(0.05, params.stopSpeedThreshold() * 0.25)) {
            return null;
        }
        double restitution = ObjectPhysicsConfig.get(
            entity, ObjectPhysicsConfig.Param.BOUNCY_BLOCK_RESTITUTION, 0.90);
        return new LandingResult(
            false,
            ThrowableSurfacePhysics.rebound(velocity, normal, restitution),
            ThrowablePhysicsUtil.randomSpin(random, params.randomSpinMagnitude()),
            null,
            true
        );
    }

    /**
     * Pushes the entity just outside the hit face by an epsilon of at least 0.0001; a hit on a
     * down face drops it by its full height so its top clears the face.
     */
    public static Vec3 computeRestingPosition(BlockHitResult hitResult, Entity entity, double epsilon) {
        if (entity instanceof AbstractRollableChargeEntity body) {
            return body.anchorOutsideContact(hitResult, epsilon);
        }
        Vec3 hitPos = hitResult.m_82450_();
        Direction face = hitResult.m_82434_();
        double clampedEpsilon = Math.max(0.0001, epsilon);
        double halfWidth = entity.m_20205_() * 0.5;
        double height = entity.m_20206_();
        if (face == Direction.UP) {
            return new Vec3(hitPos.f_82479_, hitPos.f_82480_ + clampedEpsilon, hitPos.f_82481_);
        } else if (face == Direction.DOWN) {
            return new Vec3(hitPos.f_82479_, hitPos.f_82480_ - height - clampedEpsilon, hitPos.f_82481_);
        } else {
            return hitPos.m_82520_(face.m_122429_() * (halfWidth + clampedEpsilon), 0.0, face.m_122431_() * (halfWidth + clampedEpsilon));
        }
    }

    public static boolean hasSupportBelow(Entity entity, Vec3 anchorPosition, double probeDepth) {
        if (entity instanceof AbstractRollableChargeEntity body) {
            return body.findRestingSupport(anchorPosition, probeDepth) != null;
        }
        // The entity's box, moved to the anchor and lowered by the probe depth; any collision
        // shape it meets counts as support.
        double clampedProbe = Math.max(0.0001, probeDepth);
        AABB anchoredBounds = getBoundingBoxAt(entity, anchorPosition);
        AABB supportProbeBounds = anchoredBounds.m_82386_(0.0, -clampedProbe, 0.0);
        return entity.m_9236_().m_186434_(entity, supportProbeBounds).iterator().hasNext();
    }

    @Nullable
    public static Vec3 computeRestingPositionOnSupport(Entity entity, Vec3 anchorPosition, double epsilon) {
        if (entity instanceof AbstractRollableChargeEntity body) {
            // Rolling bodies use their profile's probe depth, at least 0.05, and ignore epsilon.
            return body.findRestingSupport(anchorPosition, Math.max(0.05, body.getPhysicsProfile().rolling().supportProbeDepthBlocks()));
        }
        double clampedEpsilon = Math.max(0.0001, epsilon);
        AABB anchoredBounds = getBoundingBoxAt(entity, anchorPosition);
        AABB supportProbe = anchoredBounds.m_82386_(0.0, -0.05, 0.0);
        double topY = Double.NEGATIVE_INFINITY;
        for (VoxelShape collision : entity.m_9236_().m_186434_(entity, supportProbe)) {
            for (AABB box : collision.m_83299_()) {
                // Takes the highest box overlapping in X and Z whose top is at most 0.05 plus
                // epsilon above the entity's bottom, which skips taller neighbouring walls. Bottom
                // 64.02 over a top of 64.0 rests at 64.0 plus epsilon.
                if (box.f_82291_ > anchoredBounds.f_82288_ && box.f_82288_ < anchoredBounds.f_82291_
                    && box.f_82293_ > anchoredBounds.f_82290_ && box.f_82290_ < anchoredBounds.f_82293_
                    && box.f_82292_ <= anchoredBounds.f_82289_ + 0.05 + clampedEpsilon) {
                    topY = Math.max(topY, box.f_82292_);
                }
            }
        }
        if (!Double.isFinite(topY)) {
            return null;
        }
        return new Vec3(anchorPosition.f_82479_, topY + clampedEpsilon, anchorPosition.f_82481_);
    }

    private static AABB getBoundingBoxAt(Entity entity, Vec3 anchorPosition) {
        // Shifts the current box by the offset from the entity's position to the anchor.
        return entity.m_20191_().m_82383_(anchorPosition.m_82546_(entity.m_20182_()));
    }
}
