/*
 * A tickable sound bound to one sticky charge entity that plays a separate beep
 * SimpleSoundInstance at the entity's position, faster and at a changing pitch as detonation
 * nears. Each tick it moves to the entity and finds the ticks left, using the synced
 * DETONATION_DELAY_ACCESSOR when positive and getTicksToExplosion() otherwise. The ticks left
 * become progress through a 160-tick window, which is raised to the configured easing powers and
 * mapped to a delay and a pitch. A countdown field spaces the beeps.
 */
package org.bridatro.powderedup.client.sound;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class AcceleratingBeepSoundInstance extends AbstractTickableSoundInstance {

    private final AbstractStickyChargeEntity entity;
    /**
     * Counts down one per tick between beeps. A beep only plays on a tick where it is already 0.
     */
    private int beepCooldown = 0;

    private final float minPitch;
    private final float maxPitch;

    private final int minDelay;
    private final int maxDelay;
    private final float pitchEasing;
    private final float speedEasing;

    public AcceleratingBeepSoundInstance(AbstractStickyChargeEntity entity) {
        // All six tuning values come from the entity's getSoundConfig(), which is read once per
        // value.
        this(
                entity,
                entity.getSoundConfig().minPitch(),
                entity.getSoundConfig().maxPitch(),
                entity.getSoundConfig().minDelay(),
                entity.getSoundConfig().maxDelay(),
                entity.getSoundConfig().pitchEasing(),
                entity.getSoundConfig().speedEasing()
        );
    }

    public AcceleratingBeepSoundInstance(
            AbstractStickyChargeEntity entity,
            float minPitch,
            float maxPitch,
            int minDelay,
            int maxDelay,
            float pitchEasing,
            float speedEasing
    ) {
        super(SulfurSounds.CHARGE_BEEP.get(), SoundSource.BLOCKS, RandomSource.m_216327_());

        this.entity = entity;

        this.f_119578_ = true;
        this.f_119579_ = 0;

        this.f_119573_ = 0.001F;
        this.f_119574_ = 1.0F;

        this.f_119575_ = entity.m_20185_();
        this.f_119576_ = entity.m_20186_();
        this.f_119577_ = entity.m_20189_();

        this.minPitch = minPitch;
        this.maxPitch = maxPitch;

        this.minDelay = minDelay;
        this.maxDelay = maxDelay;

        this.pitchEasing = pitchEasing;
        this.speedEasing = speedEasing;
    }

    @Override
    public void m_7788_() {
        // When m_213877_ is true for the entity, m_119609_ is called and this tick does nothing
        // else.
        if (this.entity.m_213877_()) {
            this.m_119609_();
            return;
        }

        this.f_119575_ = this.entity.m_20185_();
        this.f_119576_ = this.entity.m_20186_();
        this.f_119577_ = this.entity.m_20189_();

        int ticksLeft = -1;

        int delay = this.entity.m_20088_().m_135370_(
                AbstractStickyChargeEntity.DETONATION_DELAY_ACCESSOR
        );

        if (delay > 0) {
            ticksLeft = delay;
        } else {
            ticksLeft = this.entity.getTicksToExplosion();
        }

        // Returning here, before the cooldown branch, leaves beepCooldown frozen while no timer is
        // running.
        if (ticksLeft <= 0) {
            return;
        }

        if (this.beepCooldown > 0) {
            this.beepCooldown--;
            return;
        }

        int timerTicks = 160;

        // Ticks left are capped at 160, so a longer timer gives a progress of 0 until its last 160
        // ticks. For example, 40 ticks left gives 1 − 40/160 = 0.75, and with an easing of 2 that
        // becomes 0.5625.
        float rawProgress = 1.0F - (Math.min(ticksLeft, timerTicks) / (float) timerTicks);

        float pitchProgress = (float) Math.pow(rawProgress, this.pitchEasing);
        float speedProgress = (float) Math.pow(rawProgress, this.speedEasing);

        // The delay call lists maxDelay before minDelay, the reverse of the pitch call's
        // min-then-max order. The int cast then truncates the result toward zero.
        int nextDelay = (int) Mth.m_14179_(
                speedProgress,
                this.maxDelay,
                this.minDelay
        );

        float nextPitch = Mth.m_14179_(
                pitchProgress,
                this.minPitch,
                this.maxPitch
        );

        // With the floor of 4, beeps are at least 5 ticks apart. The cooldown is decremented on 4
        // ticks and the beep plays on the tick after, so in general beeps are nextDelay + 1 ticks
        // apart.
        nextDelay = Math.max(nextDelay, 4);

        Minecraft.m_91087_().m_91106_().m_120367_(
                new SimpleSoundInstance(
                        SulfurSounds.CHARGE_BEEP.get(),
                        SoundSource.BLOCKS,
                        0.5F,
                        nextPitch,
                        RandomSource.m_216327_(),
                        this.entity.m_20185_(),
                        this.entity.m_20186_(),
                        this.entity.m_20189_()
                )
        );

        this.beepCooldown = nextDelay;
    }
}
