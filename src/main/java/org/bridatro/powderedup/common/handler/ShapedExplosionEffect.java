/*
 * Sends server-side particle bursts shaped as a sphere, a cone, a horizontal band or a two-way
 * breaching jet. Every public shape first calls flash() at the origin, then picks directions and
 * hands each one to sendVelocityParticle(), which uses direction times speed as the particle's
 * velocity. Speeds vary per particle through variedSpeed(), and extra smoke or other particles are
 * added on a fixed stride of the loop index.
 */
package org.bridatro.powderedup.common.handler;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public final class ShapedExplosionEffect {
    private ShapedExplosionEffect() {
    }

    public static void sphere(ServerLevel level, Vec3 origin, int particleCount, double speed) {
        flash(level, origin);
        RandomSource random = level.f_46441_;
        // Jittered Fibonacci spiral for an even spread over the sphere
        for (int i = 0; i < particleCount; i++) {
            // y walks from 1 down to -1 in equal slots, with a random offset inside each slot.
            // Example: particleCount 4, i 0 and a draw of 0.5 give y 0.75 and a ring radius of
            // about 0.661. The max() keeps the sqrt argument non-negative.
            double y = 1.0 - 2.0 * ((i + random.m_188500_()) / particleCount);
            double radius = Math.sqrt(Math.max(0.0, 1.0 - y * y));
            // Each step turns by the golden angle, about 2.4 radians, plus up to 0.3 radians of
            // jitter, so neighboring indices land far apart around the axis.
            double theta = Math.PI * (3.0 - Math.sqrt(5.0)) * i + random.m_188500_() * 0.3;
            Vec3 direction = new Vec3(Math.cos(theta) * radius, y, Math.sin(theta) * radius);
            shrapnelParticle(level, origin, direction, variedSpeed(random, speed), i);
        }
    }

    public static void cone(ServerLevel level, Vec3 origin, Vec3 forward, double halfAngleDegrees, int particleCount, double speed) {
        flash(level, origin);
        emitCone(level, origin, forward, halfAngleDegrees, particleCount, speed, ParticleTypes.f_123797_, true);
        // The rim always gets at least 24 particles: particleCount 30 gives 24, and 100 gives 50.
        emitConeRim(level, origin, forward, halfAngleDegrees, Math.max(24, particleCount / 2), speed * 0.92);
    }

    public static void horizontalBand(ServerLevel level, Vec3 origin, double halfAngleDegrees, int particleCount, double speed) {
        flash(level, origin);
        RandomSource random = level.f_46441_;
        double halfAngleRadians = halfAngleDegrees * 0.017453292F;
        for (int i = 0; i < particleCount; i++) {
            // Azimuths are evenly spaced around the circle with up to 0.12 radians of jitter,
            // while elevation is drawn at random within ±halfAngleRadians. Scaling the horizontal
            // part by cos(elevation) keeps each direction at unit length.
            double azimuth = 6.2831855F * i / particleCount + random.m_188500_() * 0.12;
            double elevation = Mth.m_14139_(random.m_188500_(), -halfAngleRadians, halfAngleRadians);
            double horizontalScale = Math.cos(elevation);
            Vec3 direction = new Vec3(Math.cos(azimuth) * horizontalScale, Math.sin(elevation), Math.sin(azimuth) * horizontalScale);
            shrapnelParticle(level, origin, direction, variedSpeed(random, speed), i);
        }
    }

    public static void breachingJet(ServerLevel level, Vec3 origin, Vec3 intoSurface) {
        flash(level, origin);
        // First a fast, narrow cone with smoke pointing into the surface, then a slower, wider
        // cone of a second particle type pointing back out of it, without smoke.
        emitCone(level, origin, intoSurface, 18.0, 56, 1.25, ParticleTypes.f_123797_, true);
        emitCone(level, origin, intoSurface.m_82490_(-1.0), 48.0, 28, 0.34, ParticleTypes.f_123759_, false);
    }

    private static void emitCone(ServerLevel level, Vec3 origin, Vec3 forward, double halfAngleDegrees, int particleCount, double speed, net.minecraft.core.particles.ParticleOptions particle, boolean addSmoke) {
        Vec3 normalizedForward = forward.m_82541_();
        // A zero or near-zero forward fails this check and emits nothing, as does a non-positive
        // count.
        if (normalizedForward.m_82556_() < 1.0E-6 || particleCount <= 0) {
            return;
        }
        // The reference switches to the x-axis when forward is nearly vertical, so the cross
        // product that builds right never collapses toward zero. Right, up and forward then form
        // an orthonormal basis.
        Vec3 reference = Math.abs(normalizedForward.f_82480_) < 0.95 ? new Vec3(0.0, 1.0, 0.0) : new Vec3(1.0, 0.0, 0.0);
        Vec3 right = normalizedForward.m_82537_(reference).m_82541_();
        Vec3 up = right.m_82537_(normalizedForward).m_82541_();
        // Offsets lie in the plane one unit ahead of the origin, so an offset of tanAngle reaches
        // exactly the half-angle. For 18 degrees that is about 0.325.
        double tanAngle = Math.tan(halfAngleDegrees * 0.017453292F);
        RandomSource random = level.f_46441_;
        for (int i = 0; i < particleCount; i++) {
            // sqrt gives a uniform spread over the cone's cross-section
            double radius = Math.sqrt(random.m_188500_()) * tanAngle;
            double theta = random.m_188500_() * 6.2831855F;
            Vec3 direction = normalizedForward
                    .m_82549_(right.m_82490_(Math.cos(theta) * radius))
                    .m_82549_(up.m_82490_(Math.sin(theta) * radius))
                    .m_82541_();
            sendVelocityParticle(level, particle, origin, direction.m_82490_(variedSpeed(random, speed)));
            // Smoke is added on every sixth index at a fixed 0.32 of the base speed; 56 particles
            // give 10 puffs.
            if (addSmoke && i % 6 == 0) {
                sendVelocityParticle(level, ParticleTypes.f_123762_, origin, direction.m_82490_(speed * 0.32));
            }
        }
    }

    private static void emitConeRim(ServerLevel level, Vec3 origin, Vec3 forward, double halfAngleDegrees, int particleCount, double speed) {
        Vec3 normalizedForward = forward.m_82541_();
        if (normalizedForward.m_82556_() < 1.0E-6 || particleCount <= 0) {
            return;
        }
        Vec3 reference = Math.abs(normalizedForward.f_82480_) < 0.95 ? new Vec3(0.0, 1.0, 0.0) : new Vec3(1.0, 0.0, 0.0);
        Vec3 right = normalizedForward.m_82537_(reference).m_82541_();
        Vec3 up = right.m_82537_(normalizedForward).m_82541_();
        double tanAngle = Math.tan(halfAngleDegrees * 0.017453292F);
        RandomSource random = level.f_46441_;
        for (int i = 0; i < particleCount; i++) {
            // Unlike emitCone, directions sit evenly spaced on the rim at exactly the half-angle,
            // and every fourth one adds a slower secondary particle.
            double theta = 6.2831855F * i / particleCount;
            Vec3 direction = normalizedForward
                    .m_82549_(right.m_82490_(Math.cos(theta) * tanAngle))
                    .m_82549_(up.m_82490_(Math.sin(theta) * tanAngle))
                    .m_82541_();
            sendVelocityParticle(level, ParticleTypes.f_123797_, origin, direction.m_82490_(variedSpeed(random, speed)));
            if (i % 4 == 0) {
                sendVelocityParticle(level, ParticleTypes.f_123759_, origin, direction.m_82490_(speed * 0.36));
            }
        }
    }

    private static void shrapnelParticle(ServerLevel level, Vec3 origin, Vec3 direction, double speed, int index) {
        sendVelocityParticle(level, ParticleTypes.f_123797_, origin, direction.m_82490_(speed));
        // Every seventh index, starting at 0, adds smoke at 0.30 of this particle's already varied
        // speed.
        if (index % 7 == 0) {
            sendVelocityParticle(level, ParticleTypes.f_123762_, origin, direction.m_82490_(speed * 0.30));
        }
    }

    private static double variedSpeed(RandomSource random, double speed) {
        // The multiplier lies in [0.72, 1.10), so a speed of 1.0 yields between 0.72 and just
        // under 1.10.
        return speed * (0.72 + random.m_188500_() * 0.38);
    }

    private static void flash(ServerLevel level, Vec3 origin) {
        level.m_8767_(ParticleTypes.f_123747_, origin.f_82479_, origin.f_82480_, origin.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        level.m_8767_(ParticleTypes.f_123759_, origin.f_82479_, origin.f_82480_, origin.f_82481_, 8, 0.12, 0.12, 0.12, 0.04);
    }

    private static void sendVelocityParticle(ServerLevel level, net.minecraft.core.particles.ParticleOptions particle, Vec3 origin, Vec3 velocity) {
        // A count of 0 makes the offsets act as the particle's velocity
        level.m_8767_(particle, origin.f_82479_, origin.f_82480_, origin.f_82481_, 0, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, 1.0);
    }
}
