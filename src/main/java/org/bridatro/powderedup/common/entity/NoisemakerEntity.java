/*
 * Thrown charge that flies under landing physics until a block impact resolves to a stop. From
 * then on it stays fixed in place, spawns a NoiseBaitEntity that it keeps dragging to its own
 * position, and raises PLAYING_SOUND so the f_46443_ side starts NoisemakerSoundManager once.
 * STOPPED, PLAYING_SOUND and LIFE_TICKS are the synced state the two sides share. Only the server
 * advances lifeTicks and durability, while the other side follows LIFE_TICKS. Each of the three
 * discard paths (worn out, picked up, below m_141937_()) calls removeBait first, so the bait goes
 * with it.
 */
package org.bridatro.powderedup.common.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.bridatro.powderedup.client.sound.NoisemakerSoundManager;
import org.bridatro.powderedup.common.physics.ObjectPhysicsConfig;
import org.bridatro.powderedup.common.physics.ThrowableLandingPhysics;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsParams;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;

/**
 * Thrown noisemaker.
 * Once it comes to rest it stays active and plays its sound, gaining one point of durability
 * damage per second until it breaks, or until a player picks it up with an empty hand.
 */
public class NoisemakerEntity extends AbstractSimpleThrowableChargeEntity {
    /**
     * Set once a block impact resolves to a stop; the update, interaction and both hit handlers
     * branch on it, and syncing keeps both sides in agreement.
     */
    private static final EntityDataAccessor<Boolean> STOPPED =
            SynchedEntityData.m_135353_(NoisemakerEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Raised by stop() and re-raised on any stopped server update that finds it clear; the
     * f_46443_ side starts the sound the first time it reads true.
     */
    private static final EntityDataAccessor<Boolean> PLAYING_SOUND =
            SynchedEntityData.m_135353_(NoisemakerEntity.class, EntityDataSerializers.f_135035_);

    /**
     * The server's lifeTicks, written every 5 ticks, so a client copy that appears late resumes
     * from it instead of 0.
     */
    private static final EntityDataAccessor<Integer> LIFE_TICKS =
            SynchedEntityData.m_135353_(NoisemakerEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Defaults handed to ObjectPhysicsConfig.landing in getLandingParams; the block and entity hit
     * handlers use that call's result.
     */
    private static final ThrowablePhysicsParams LANDING_PARAMS = new ThrowablePhysicsParams(
            0.24F, 1.35, 0.42, 0.03, 0.25,
            7.5, 0.01, 0.92, new Vec3(4.0, 8.0, 4.0)
    );

    /**
     * When true, m_5603_ returns false for every entity; persisted as NoEntityCollision.
     */
    private boolean noEntityCollision = false;

    /**
     * Counts f_46443_-side updates while STOPPED reads true and resets to 0 while moving; the
     * server never advances it.
     */
    public int clientSideStoppedTicks = 0;
    /**
     * Visual pose captured once, on the first stopped update seen on the f_46443_ side, along with
     * targets derived from it; impactSnapshotTaken guards the capture and is cleared whenever
     * STOPPED reads false.
     */
    public float impactPitch;
    public float impactYaw;
    public float impactRoll;
    public float targetPitch;
    public float targetRoll;
    private boolean impactSnapshotTaken = false;

    /**
     * Set at most once by spawnBait and saved as BaitUUID, so the link survives a reload; the bait
     * is looked up through the ServerLevel each time rather than held.
     */
    private UUID baitUuid;

    /**
     * On the server, updates spent stopped; on the other side, a local estimate kept at or above
     * the synced LIFE_TICKS.
     */
    private int lifeTicks = 0;
    /**
     * Damage points: starts from setDurability, grows by one per 20 stopped updates, and is copied
     * onto the item stack when the noisemaker is picked up.
     */
    private int currentDurability = 0;
    /**
     * Keeps handleClientSound from starting the sound more than once for this instance.
     */
    private boolean clientSoundPlayed = false;

    public NoisemakerEntity(EntityType<? extends NoisemakerEntity> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    public NoisemakerEntity(Level level, LivingEntity owner) {
        super(SulfurEntities.NOISEMAKER.get(), owner, level);
        this.f_19811_ = true;
    }

    /**
     * Registers the three synced values with their defaults next to the parent's; every read or
     * write of STOPPED, PLAYING_SOUND and LIFE_TICKS depends on this.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STOPPED, false);
        this.f_19804_.m_135372_(PLAYING_SOUND, false);
        this.f_19804_.m_135372_(LIFE_TICKS, 0);
    }

    public void setDurability(int durability) {
        this.currentDurability = durability;
    }

    @Override
    protected float m_7139_() {
        return 0.05f;
    }

    @Override
    public void m_8119_() {
        beginVisualTick();
        super.m_8119_();
        
        if (m_9236_().f_46443_) {
            handleClientSound();
        }

        if (!m_9236_().f_46443_ && isStopped()) {
            // LIFE_TICKS is written on multiples of 5, so the synced copy trails this counter by
            // at most 4.
            lifeTicks++;
            if (lifeTicks % 5 == 0) {
                this.f_19804_.m_135381_(LIFE_TICKS, lifeTicks);
            }

            updateBaitPosition();

            // One durability point per second; the noisemaker breaks at 60
            if (lifeTicks % 20 == 0) {
                currentDurability++;
                // Counting starts from the initial durability: one thrown at 40 breaks after 20
                // more points, at lifeTicks 400, while one starting at 0 lasts 1200, matching
                // getMaxLife.
                if (currentDurability >= 60) {
                    this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            SoundEvents.f_12018_, SoundSource.NEUTRAL, 1.0f, 1.0f);
                    removeBait();
                    this.m_146870_();
                    // Returning skips the rest of the update for the discarded entity.
                    return;
                }
            }

            // Also covers a noisemaker loaded already stopped, since loading restores STOPPED but
            // not PLAYING_SOUND.
            if (!this.f_19804_.m_135370_(PLAYING_SOUND)) {
                this.f_19804_.m_135381_(PLAYING_SOUND, true);
            }
        }

        if (this.m_9236_().f_46443_) {
            if (isStopped()) {
                if (!impactSnapshotTaken) {
                    impactPitch = getVisualPitch();
                    impactYaw = getVisualYaw();
                    impactRoll = getVisualRoll();

                    targetPitch = 0.0f;
                    // Target roll adds ten times the spin's f_82481_ component: impact roll 30
                    // with a component of 1.5 gives 45.
                    float extraSpin = (float)getSpin().f_82481_ * 10.0f;
                    targetRoll = impactRoll + extraSpin;

                    impactSnapshotTaken = true;
                }
                clientSideStoppedTicks++;
                // Never falls behind the synced LIFE_TICKS; the local +1 moves it between writes.
                lifeTicks = Math.max(lifeTicks + 1, this.f_19804_.m_135370_(LIFE_TICKS));
            } else {
                clientSideStoppedTicks = 0;
                impactSnapshotTaken = false;
            }
        }

        // A stopped noisemaker is pinned on both sides and skips the visual rotation and the
        // height check below.
        if (isStopped()) {
            this.m_20256_(Vec3.f_82478_);
            this.m_20242_(true);
            return;
        }

        if (this.m_9236_().f_46443_) {
            tickClientVisualRotation(this.m_20184_(), getLandingParams().angularDamping());
        }

        // Falling to or below m_141937_() discards it together with its bait.
        if (this.m_20186_() <= this.m_9236_().m_141937_()) {
            removeBait();
            this.m_146870_();
        }
    }

    private void handleClientSound() {
        if (this.f_19804_.m_135370_(PLAYING_SOUND) && !clientSoundPlayed) {
            NoisemakerSoundManager.playNoisemakerSound(this);
            clientSoundPlayed = true;
        }
    }

    /**
     * Does nothing without a bait id, off a ServerLevel, or when the id no longer resolves to an
     * entity.
     */
    private void updateBaitPosition() {
        if (baitUuid != null && m_9236_() instanceof ServerLevel serverLevel) {
            Entity bait = serverLevel.m_8791_(baitUuid);
            if (bait != null) {
                bait.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            }
        }
    }

    private void removeBait() {
        if (baitUuid != null && m_9236_() instanceof ServerLevel serverLevel) {
            Entity bait = serverLevel.m_8791_(baitUuid);
            if (bait != null) {
                bait.m_146870_();
            }
        }
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Pickup needs the server side, a stopped noisemaker and an empty hand; any other case
        // falls through to the parent.
        if (!m_9236_().f_46443_ && isStopped() && player.m_21120_(hand).m_41619_()) {
            ItemStack stack = m_7846_().m_41777_();
            // Carries the accumulated damage onto the copied stack only when m_41763_ holds.
            if (stack.m_41763_()) {
                stack.m_41721_(currentDurability);
            }

            // The noisemaker and its bait are removed only if m_36054_ accepts the stack;
            // otherwise it stays and the parent handles the interaction.
            if (player.m_150109_().m_36054_(stack)) {
                player.m_7938_(this, 1);
                m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2f,
                        ((f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.7f + 1.0f) * 2.0f);

                removeBait();
                this.m_146870_();
                return InteractionResult.SUCCESS;
            }
        }
        return super.m_6096_(player, hand);
    }

    @Override
    public void m_6123_(Player player) {
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Later block hits are ignored once stopped.
        if (isStopped()) return;

        Vec3 currentVel = this.m_20184_();
        // Measured before the velocity is replaced, so the bounce pitch reflects impact speed:
        // speed 1.0 gives 0.7.
        float speed = (float) currentVel.m_82553_();

        ThrowableLandingPhysics.LandingResult landing =
                ThrowableLandingPhysics.resolveBlockImpact(
                        this,
                        result,
                        currentVel,
                        getSpin(),
                        getLandingParams(),
                        this.f_19796_
                );

        if (landing.shouldStop()) {
            stop(landing.stopPosition());
            playHitSound(0.3f);
            return;
        }

        this.m_20256_(landing.velocity());
        this.setSpin(landing.spin());

        if (landing.bounced()) {
            playHitSound(0.5f + speed * 0.2f);
        }
    }

    /**
     * Moves to restPos when given, otherwise keeps the current position. It then levels the pose,
     * marks STOPPED and fixes the entity. Only the server also emits the game event, spawns the
     * bait and raises PLAYING_SOUND.
     */
    private void stop(@Nullable Vec3 restPos) {
        if (restPos != null) {
            this.m_6034_(restPos.f_82479_, restPos.f_82480_, restPos.f_82481_);
        }
        snapToRestPose();
        setStopped(true);
        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(true);
        this.setSpin(Vec3.f_82478_);

        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_214171_(GameEvent.f_157777_, this.m_20182_(), GameEvent.Context.m_223717_(this));
            spawnBait();
            this.f_19804_.m_135381_(PLAYING_SOUND, true);
        }
    }

    private void spawnBait() {
        // The null check stops a second bait from being spawned, including after a reload that
        // restored baitUuid.
        if (!this.m_9236_().f_46443_ && baitUuid == null) {
            NoiseBaitEntity bait = new NoiseBaitEntity(SulfurEntities.NOISE_BAIT.get(), this.m_9236_());
            bait.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            this.m_9236_().m_7967_(bait);
            baitUuid = bait.m_20148_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (isStopped()) return;
        super.m_5790_(result);
        // Scales the current velocity by the negated configured retention, 0.3 by default, then
        // applies the fixed entity-hit spin.
        this.m_20256_(this.m_20184_().m_82490_(-ObjectPhysicsConfig.get(this, ObjectPhysicsConfig.Param.ENTITY_HIT_RETENTION, 0.3)));
        this.setSpin(getLandingParams().entityHitSpin());
        playHitSound(1.0f);
    }

    private ThrowablePhysicsParams getLandingParams() {
        return ObjectPhysicsConfig.landing(this, LANDING_PARAMS);
    }

    private void snapToRestPose() {
        setVisualPitch(0.0F);
        setVisualRoll(0.0F);
        // Pitch and roll are levelled to 0, while yaw is kept and only passed through
        // Mth.m_14177_.
        setVisualYaw(Mth.m_14177_(getVisualYaw()));
    }

    private void playHitSound(float pitch) {
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_144120_, SoundSource.NEUTRAL, 0.5f, pitch);
        }
    }

    public void setNoEntityCollision(boolean val) {
        this.noEntityCollision = val;
    }

    @Override
    public boolean m_5603_(Entity entity) {
        if (noEntityCollision) return false;
        return super.m_5603_(entity);
    }

    @Override
    protected Item m_7881_() {
        return SulfurItems.NOISEMAKER.get();
    }

    public boolean isStopped() {
        return this.f_19804_.m_135370_(STOPPED);
    }

    public void setStopped(boolean val) {
        this.f_19804_.m_135381_(STOPPED, val);
    }

    public boolean isPlayingSound() {
        return this.f_19804_.m_135370_(PLAYING_SOUND);
    }

    public int getLifeTicks() {
        return lifeTicks;
    }

    /**
     * Fixed at 60 points times 20 updates, the lifetime when durability starts at 0; it does not
     * follow currentDurability.
     */
    public int getMaxLife() {
        return 1200;
    }

    /**
     * PLAYING_SOUND and the visual fields are not saved; the update re-raises PLAYING_SOUND for a
     * stopped noisemaker.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Stopped", isStopped());
        tag.m_128405_("LifeTicks", lifeTicks);
        tag.m_128405_("CurrentDurability", currentDurability);
        tag.m_128379_("NoEntityCollision", noEntityCollision);
        if (baitUuid != null) {
            tag.m_128362_("BaitUUID", baitUuid);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setStopped(tag.m_128471_("Stopped"));
        lifeTicks = tag.m_128451_("LifeTicks");
        currentDurability = tag.m_128451_("CurrentDurability");
        noEntityCollision = tag.m_128471_("NoEntityCollision");
        // Without BaitUUID, baitUuid keeps its current value.
        if (tag.m_128403_("BaitUUID")) {
            baitUuid = tag.m_128342_("BaitUUID");
        }
        // Restores the fixed state for a noisemaker saved while stopped, because stop() will not
        // run again for it.
        if (isStopped()) {
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);
        }
    }
}
