/*
 * Pipe bomb charge with an unreliable fuse. Each instance compares a random draw with DUD_CHANCE
 * at construction and, unless it is a dud, gets a random fuse built from MIN_FUSE_TICKS and
 * MAX_FUSE_TICKS. explode() either fizzles a dud with particles and a sound, or runs a scaled
 * explosion plus a soft-material shockwave, both multiplied by one random yield. A bomb armed
 * through armWithDetonator switches to manual detonation, and after INSTABILITY_START_TICKS armed
 * it may detonate on its own each server update. Dud and arming state are saved with the entity.
 */
package org.bridatro.powderedup.common.entity;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.common.explosion.ScaledExplosionHelper;
import org.bridatro.powderedup.common.explosion.SoftMaterialShockwave;
import org.bridatro.powderedup.common.physics.RollablePhysicsProfile;
import org.bridatro.powderedup.common.physics.ThrowableAxisProfile;
import org.bridatro.powderedup.common.physics.ThrowableLongAxis;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsProfile;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class PipeBombEntity extends AbstractRollableChargeEntity {
    private static final float DUD_CHANCE = 0.12F;

    private static final int MIN_FUSE_TICKS = 50;
    private static final int MAX_FUSE_TICKS = 120;
    private static final int INSTABILITY_START_TICKS = 10 * 60;
    private static final float INITIAL_INSTABILITY_CHANCE = 1.0e-4F;
    private static final float INSTABILITY_GROWTH_PER_TICK = 1.5e-6F;
    private static final float MAX_INSTABILITY_CHANCE = 2.5e-3F;
    private static final float MIN_EXPLOSION_YIELD = 0.8F;
    private static final float MAX_EXPLOSION_YIELD = 1.2F;
    private static final float BASE_BLAST_POWER = 3.0F;
    private static final double BASE_SHOCKWAVE_RADIUS = 5.5D;

    /**
     * Rolled in every constructor; on load it is overwritten only when PipeBombDud is present.
     */
    private boolean dud;
    private boolean remotelyArmed;
    private int remoteArmedTicks;

    public static final RollablePhysicsProfile DEFAULT_ROLL_PROFILE = new RollablePhysicsProfile(
            1.00, 4.25, 0.80, 0.01, 1.00, 0.64,
            360.0, 0.005, 0.08,
            1.0F, 0.25F, 0.10F
    );

    public static final ThrowablePhysicsProfile DEFAULT_PHYSICS_PROFILE =
            ThrowablePhysicsProfile.sidewaysTube(DEFAULT_ROLL_PROFILE, ThrowableLongAxis.X)
                    .withLanding(ThrowablePhysicsProfile.ROUGH_BODY_LANDING)
                    .withInitialSpinMagnitude(12.0);

    public static final ThrowableAxisProfile DEFAULT_AXIS_PROFILE = DEFAULT_PHYSICS_PROFILE.axis();

    public PipeBombEntity(EntityType<? extends PipeBombEntity> type, Level level) {
        super(type, level);
        initializeUnreliableFuse();
    }

    public PipeBombEntity(Level level, LivingEntity owner) {
        super(SulfurEntities.PIPE_BOMB.get(), level, owner);
        initializeUnreliableFuse();
    }

    private void initializeUnreliableFuse() {
        // A dud gets fuse 0 and skips the fuse roll.
        dud = this.f_19796_.m_188501_() < DUD_CHANCE;
        if (dud) {
            setFuse(0);
            return;
        }
        setFuse(MIN_FUSE_TICKS + this.f_19796_.m_188503_(MAX_FUSE_TICKS - MIN_FUSE_TICKS + 1));
    }

    public void armWithDetonator(UUID detonatorId, int channel) {
        // Re-arming resets the instability counter, so each arming gets a fresh 600-update grace
        // period.
        setManualDetonation(true);
        setDetonatorId(detonatorId);
        setDetonatorChannel(channel);
        remotelyArmed = true;
        remoteArmedTicks = 0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server counts, and only for a bomb that is armed and not m_213877_().
        if (m_9236_().f_46443_ || m_213877_() || !remotelyArmed) {
            return;
        }

        // A remotely armed bomb left too long becomes unstable and may go off by itself
        remoteArmedTicks++;
        if (remoteArmedTicks <= INSTABILITY_START_TICKS) {
            return;
        }

        int unstableTicks = remoteArmedTicks - INSTABILITY_START_TICKS;
        // Chance grows linearly and then caps: at remoteArmedTicks 700 it is 1e-4 + 100 × 1.5e-6 =
        // 2.5e-4, and the 2.5e-3 cap is reached at 2200.
        float spontaneousChance = Math.min(
                MAX_INSTABILITY_CHANCE,
                INITIAL_INSTABILITY_CHANCE + unstableTicks * INSTABILITY_GROWTH_PER_TICK
        );
        if (this.f_19796_.m_188501_() < spontaneousChance) {
            explode();
        }
    }

    @Override
    protected Item m_7881_() {
        return SulfurItems.PIPE_BOMB.get();
    }

    @Override
    public SoundConfig getSoundConfig() {
        return new SoundConfig(1.0f, 2.0f, 2, 40, 1.0f, 1.5f);
    }

    @Override
    protected ThrowablePhysicsProfile getDefaultPhysicsProfile() {
        return DEFAULT_PHYSICS_PROFILE;
    }

    @Override
    protected void playHitSound(float pitch) {
        if (!m_9236_().f_46443_) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SulfurSounds.PIPE_BOUNCE.get(), SoundSource.NEUTRAL, 0.2f, pitch + 0.8f);
        }
    }

    @Override
    public void explode() {
        // exploding is set before the dud check, so a dud also fizzles only once and never falls
        // through to a real blast.
        if (exploding || m_9236_().f_46443_) {
            return;
        }
        exploding = true;

        if (dud) {
            fizzleDud();
            return;
        }

        // A draw of 0.5 gives yield 1.0, so blast power 3.0 and shockwave radius 5.5; a draw of 0
        // gives 0.8, so 2.4 and 4.4.
        float yield = MIN_EXPLOSION_YIELD + this.f_19796_.m_188501_() * (MAX_EXPLOSION_YIELD - MIN_EXPLOSION_YIELD);
        // Both the blast and the shockwave are centred halfway up the body rather than at its
        // base.
        double centerY = m_20186_() + m_20206_() * 0.5;
        // One config value decides both the explosion's interaction mode (TNT or NONE) and whether
        // the shockwave breaks blocks.
        boolean destroyBlocks = ServerConfig.shouldPipeBombDestroyBlocks();
        Vec3 shockwaveCenter = new Vec3(m_20185_(), centerY, m_20189_());
        ScaledExplosionHelper.explode(
                this,
                m_20185_(),
                centerY,
                m_20189_(),
                BASE_BLAST_POWER * yield,
                getDetonationDamageScale(),
                getDetonationEffectScale(),
                destroyBlocks ? Level.ExplosionInteraction.TNT : Level.ExplosionInteraction.NONE
        );
        SoftMaterialShockwave.destroy(
                this,
                shockwaveCenter,
                BASE_SHOCKWAVE_RADIUS * yield,
                getDetonationEffectScale(),
                destroyBlocks
        );
        this.m_146870_();
    }

    private void fizzleDud() {
        // Particles and sound appear only on a ServerLevel, but the bomb is discarded either way.
        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123762_, m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(),
                    5, 0.08, 0.05, 0.08, 0.01);
            server.m_5594_(null, m_20183_(), SoundEvents.f_11937_, SoundSource.NEUTRAL, 0.6f, 1.4f);
        }
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PipeBombDud", dud);
        tag.m_128379_("PipeBombRemotelyArmed", remotelyArmed);
        tag.m_128405_("PipeBombRemoteArmedTicks", remoteArmedTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("PipeBombDud")) {
            dud = tag.m_128471_("PipeBombDud");
        }
        // Unlike the dud flag, missing arming keys read as unarmed with a zero counter.
        remotelyArmed = tag.m_128471_("PipeBombRemotelyArmed");
        remoteArmedTicks = tag.m_128451_("PipeBombRemoteArmedTicks");
    }
}
