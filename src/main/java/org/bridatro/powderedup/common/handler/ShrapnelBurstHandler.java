/*
 * Applies shrapnel damage from a blast by casting rays in a sphere, a cone or a horizontal band,
 * then sends the matching ShapedExplosionEffect particles. Each shape gathers nearby living
 * entities once with collectCandidates(), builds ray directions the same way the particle shapes
 * do, and passes each ray to traceRay(). traceRay() stops a ray at the first colliding block and
 * damages the closest entities along it in order, up to the profile's limit, with damage shrinking
 * for each later target. The nail variant of radial() also spawns cosmetic nail entities and
 * counts nails stuck in damaged targets, syncing that count over the network.
 */
package org.bridatro.powderedup.common.handler;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.PowederedConfig;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.combat.GrenadeAttributedDamageSource;
import org.bridatro.powderedup.common.combat.ShrapnelProfile;
import org.bridatro.powderedup.common.entity.NailEntity;
import org.bridatro.powderedup.common.network.ModNetworking;

public final class ShrapnelBurstHandler {
    /**
     * This is the velocity length given to every cosmetic nail, since its direction is normalized
     * first.
     */
    private static final double COSMETIC_NAIL_SPEED = 1.8;

    private ShrapnelBurstHandler() {
    }

    public static void radial(ServerLevel level, Entity source, @Nullable LivingEntity owner, Vec3 origin, ShrapnelProfile profile) {
        radial(level, source, owner, origin, profile, false);
    }

    public static void radialNails(ServerLevel level, Entity source, @Nullable LivingEntity owner, Vec3 origin, ShrapnelProfile profile) {
        radial(level, source, owner, origin, profile, true);
    }

    private static void radial(ServerLevel level, Entity source, @Nullable LivingEntity owner, Vec3 origin, ShrapnelProfile profile, boolean launchCosmeticNails) {
        RandomSource random = level.f_46441_;
        // Candidates are gathered once, so every ray in the burst tests the same list.
        List<LivingEntity> candidates = collectCandidates(level, source, origin, profile.range());
        // Jittered Fibonacci spiral for an even spread of rays over the sphere
        for (int i = 0; i < profile.rayCount(); i++) {
            double y = 1.0 - 2.0 * ((i + random.m_188500_()) / profile.rayCount());
            double radius = Math.sqrt(Math.max(0.0, 1.0 - y * y));
            double theta = Math.PI * (3.0 - Math.sqrt(5.0)) * i + random.m_188500_() * 0.35;
            Vec3 direction = new Vec3(Math.cos(theta) * radius, y, Math.sin(theta) * radius);
            // Radial rays never mark impacts. The nail flag also turns on stuck-nail recording for
            // targets that take damage.
            traceRay(level, source, owner, origin, direction, candidates, profile, false, launchCosmeticNails);
            if (launchCosmeticNails) {
                launchCosmeticNail(level, origin, direction);
                // Every third ray adds a second nail whose start is nudged by up to 0.04 on each
                // axis, so 30 rays give 40 nails.
                if (i % 3 == 0) {
                    Vec3 offsetOrigin = origin.m_82520_((random.m_188500_() - 0.5) * 0.08, (random.m_188500_() - 0.5) * 0.08, (random.m_188500_() - 0.5) * 0.08);
                    launchCosmeticNail(level, offsetOrigin, direction);
                }
            }
        }
        ShapedExplosionEffect.sphere(level, origin, profile.visualParticleCount(), 0.75);
    }

    public static void cone(ServerLevel level, Entity source, @Nullable LivingEntity owner, Vec3 origin, Vec3 forward, double halfAngleDegrees, ShrapnelProfile profile) {
        Vec3 normalizedForward = forward.m_82541_();
        // A zero forward returns before any damage or particles.
        if (normalizedForward.m_82556_() < 1.0E-6) {
            return;
        }
        Vec3 reference = Math.abs(normalizedForward.f_82480_) < 0.95 ? new Vec3(0.0, 1.0, 0.0) : new Vec3(1.0, 0.0, 0.0);
        Vec3 right = normalizedForward.m_82537_(reference).m_82541_();
        Vec3 up = right.m_82537_(normalizedForward).m_82541_();
        double tanAngle = Math.tan(halfAngleDegrees * 0.017453292F);
        RandomSource random = level.f_46441_;
        List<LivingEntity> candidates = collectCandidates(level, source, origin, profile.range());
        for (int i = 0; i < profile.rayCount(); i++) {
            // Uses the same cone cross-section sampling as ShapedExplosionEffect.emitCone, where
            // the rim of the plane one unit ahead sits at tanAngle.
            double radius = Math.sqrt(random.m_188500_()) * tanAngle;
            double theta = random.m_188500_() * 6.2831855F;
            Vec3 direction = normalizedForward
                    .m_82549_(right.m_82490_(Math.cos(theta) * radius))
                    .m_82549_(up.m_82490_(Math.sin(theta) * radius))
                    .m_82541_();
            traceRay(level, source, owner, origin, direction, candidates, profile, false, false);
        }
        ShapedExplosionEffect.cone(level, origin, normalizedForward, halfAngleDegrees, profile.visualParticleCount(), 0.9);
    }

    public static void horizontalBand(ServerLevel level, Entity source, @Nullable LivingEntity owner, Vec3 origin, double halfAngleDegrees, ShrapnelProfile profile) {
        double halfAngleRadians = halfAngleDegrees * 0.017453292F;
        RandomSource random = level.f_46441_;
        List<LivingEntity> candidates = collectCandidates(level, source, origin, profile.range());
        for (int i = 0; i < profile.rayCount(); i++) {
            double azimuth = 6.2831855F * i / profile.rayCount() + random.m_188500_() * 0.12;
            double elevation = Mth.m_14139_(random.m_188500_(), -halfAngleRadians, halfAngleRadians);
            double horizontalScale = Math.cos(elevation);
            Vec3 direction = new Vec3(Math.cos(azimuth) * horizontalScale, Math.sin(elevation), Math.sin(azimuth) * horizontalScale);
            // Only the band marks impacts, putting smoke where its rays hit entities and blocks.
            traceRay(level, source, owner, origin, direction, candidates, profile, true, false);
        }
        ShapedExplosionEffect.horizontalBand(level, origin, halfAngleDegrees, profile.visualParticleCount(), 0.95);
    }

    private static List<LivingEntity> collectCandidates(ServerLevel level, Entity source, Vec3 origin, double range) {
        // The box is a cube reaching range along each axis, so corner entities farther than range
        // can be listed. Rays are capped at range, so only the parts of those entities within that
        // distance can be hit.
        AABB bounds = new AABB(origin, origin).m_82400_(range);
        return level.m_6443_(LivingEntity.class, bounds, target -> target.m_6084_() && !target.m_5833_() && target != source);
    }

    private static void traceRay(ServerLevel level, Entity source, @Nullable LivingEntity owner, Vec3 origin, Vec3 direction, List<LivingEntity> candidates, ShrapnelProfile profile, boolean markImpacts, boolean recordNailHits) {
        Vec3 requestedEnd = origin.m_82549_(direction.m_82490_(profile.range()));
        HitResult blockHit = level.m_45547_(new ClipContext(origin, requestedEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, source));
        // end is the block hit point, or the full-range point when nothing blocks, so entities
        // behind a wall are out of reach.
        Vec3 end = blockHit.m_6662_() == HitResult.Type.MISS ? requestedEnd : blockHit.m_82450_();
        double maxDistance = origin.m_82554_(end);
        double previousDistance = -1.0;
        float damage = profile.damage();
        // With an owner the base source comes from m_269333_(owner), otherwise from m_269264_().
        // Either way it is wrapped so that it carries the grenade and the owner.
        DamageSource baseDamageSource = owner != null ? source.m_269291_().m_269333_(owner) : source.m_269291_().m_269264_();
        DamageSource damageSource = new GrenadeAttributedDamageSource(baseDamageSource, source, owner);

        // Each pass hits the next closest target beyond the previous one, with reduced damage
        for (int penetration = 0; penetration < profile.maxTargetsPerRay(); penetration++) {
            LivingEntity closest = null;
            Vec3 closestHitPosition = null;
            // Starting above maxDistance lets any intersection on the clipped segment win the
            // first comparison. A previousDistance of -1 lets a target at distance 0 qualify on
            // the first pass.
            double closestDistance = maxDistance + 1.0;
            for (LivingEntity candidate : candidates) {
                // Boxes are grown by 0.12 so near misses still count. A ray that starts inside a
                // box hits it at the origin.
                AABB box = candidate.m_20191_().m_82400_(0.12);
                Optional<Vec3> intersection = box.m_82390_(origin) ? Optional.of(origin) : box.m_82371_(origin, end);
                if (intersection.isEmpty()) {
                    continue;
                }
                Vec3 hitPosition = intersection.get();
                double distance = origin.m_82554_(hitPosition);
                // Only targets more than 0.0001 past the previous hit qualify, so an entity
                // already hit is not hit again. Of two entities at the same distance, only one is
                // hit.
                if (distance <= previousDistance + 0.0001 || distance >= closestDistance) {
                    continue;
                }
                closest = candidate;
                closestHitPosition = hitPosition;
                closestDistance = distance;
            }
            if (closest == null) {
                // When no target lies beyond the previous one, the ray ends early.
                break;
            }
            closest.f_19802_ = 0;
            // Nail recording and the advancement check run only when the hurt call returns true.
            // Impact smoke follows every chosen target either way.
            if (closest.m_6469_(damageSource, damage)) {
                if (recordNailHits) {
                    addStuckNailVisual(closest);
                }
                PowderedUpAdvancements.handleDirectWeaponDamage(owner, closest, source);
            }
            if (markImpacts && closestHitPosition != null) {
                spawnImpactSmoke(level, closestHitPosition);
            }
            previousDistance = closestDistance;
            // Example: damage 8, scale 0.5 and maxTargetsPerRay 3 give hits of 8, 4 and 2.
            damage *= profile.penetrationDamageScale();
        }

        if (markImpacts && blockHit.m_6662_() != HitResult.Type.MISS) {
            // The point is pulled 0.035 back along the ray so the smoke sits on the near side of
            // the struck block.
            spawnImpactSmoke(level, end.m_82546_(direction.m_82490_(0.035)));
        }
    }

    private static void launchCosmeticNail(ServerLevel level, Vec3 origin, Vec3 direction) {
        NailEntity nail = new NailEntity(level, origin.f_82479_, origin.f_82480_, origin.f_82481_);
        nail.configureCosmeticFlight(direction.m_82541_().m_82490_(COSMETIC_NAIL_SPEED));
        level.m_7967_(nail);
    }

    private static void spawnImpactSmoke(ServerLevel level, Vec3 impactPosition) {
        level.m_8767_(ParticleTypes.f_123762_, impactPosition.f_82479_, impactPosition.f_82480_, impactPosition.f_82481_,
                2, 0.025, 0.025, 0.025, 0.006);
    }

    private static void addStuckNailVisual(LivingEntity target) {
        // A negative config value counts as 0, which disables the visual.
        int cap = Math.max(0, PowederedConfig.nailVisualMaxStuck);
        if (cap == 0) {
            return;
        }
        int count = target.getPersistentData().m_128451_("PowderedUpNailCount");
        // The stored count is capped: with cap 5, a count of 2 becomes 3 and a count of 5 stays 5.
        // The sync call still runs every time.
        target.getPersistentData().m_128405_("PowderedUpNailCount", Math.min(cap, count + 1));
        ModNetworking.syncNailCount(target);
    }
}
