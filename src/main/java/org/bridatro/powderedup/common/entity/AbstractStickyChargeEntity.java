/*
 * A throwable explosive projectile that sticks to blocks or entities and detonates from a
 * countdown fuse, a short priming delay, certain damage, or an external detonation request. Flight
 * is left to the superclass. Block hits snap the charge to a face-aligned pose, push it clear of
 * overlaps, then attach, rebound off bouncy surfaces, or deflect. Entity hits store an offset and
 * rotation in the target's local frame, which later ticks reapply. Synced entity data carries
 * stuck state, counters, rotations and detonation scales to both sides, and save/load mirrors them
 * into tag keys. Subclasses tune sticking, orientation and beeping through the protected hooks and
 * getSoundConfig.
 */
package org.bridatro.powderedup.common.entity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.bridatro.powderedup.api.explosion.DetonatableExplosive;
import org.bridatro.powderedup.api.explosion.DetonationContext;
import org.bridatro.powderedup.common.compat.TaczShotDetonation;
import org.bridatro.powderedup.common.explosion.ScaledExplosionHelper;
import org.bridatro.powderedup.common.physics.ObjectPhysicsConfig;
import org.bridatro.powderedup.common.physics.ThrowableAxisProfile;
import org.bridatro.powderedup.common.physics.ThrowableSurfacePhysics;
import org.bridatro.powderedup.common.register.SulfurEntityTypeTags;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.bridatro.powderedup.common.world.ChargeManager;

public abstract class AbstractStickyChargeEntity extends ThrowableItemProjectile implements TraceableEntity, DetonatableExplosive {

    /**
     * Stored in STUCK_STATE as an ordinal, and saved the same way, so reordering these constants
     * changes what existing synced and saved values mean.
     */
    public enum StuckState {
        FLYING, STUCK_TO_BLOCK, STUCK_TO_ENTITY
    }

    /**
     * Set only through prime(int, DetonationSource) and saved by constant name; loading an
     * unrecognised name falls back to NONE.
     */
    public enum DetonationSource {
        NONE, CHARGE_DETONATOR, DEADMANS_SWITCH, LASER_DETONATOR
    }

    /**
     * Each synced accessor gets its default in m_8097_, which must run before any of the getters
     * or setters below read or write it.
     */
    private static final EntityDataAccessor<Integer> STUCK_STATE = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Optional<UUID>> STUCK_TO_ENTITY_UUID = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> FUSE = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> MANUAL_DETONATION = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DETONATION_DELAY = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Public alias of the same accessor, so outside code can watch or read the priming delay
     * without widening DETONATION_DELAY itself.
     */
    public static final EntityDataAccessor<Integer> DETONATION_DELAY_ACCESSOR = DETONATION_DELAY;
    private static final EntityDataAccessor<Vector3f> STUCK_OFFSET = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_268676_);
    private static final EntityDataAccessor<Quaternionf> STUCK_ROTATION = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_268624_);
    private static final EntityDataAccessor<Quaternionf> FLIGHT_ROTATION = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_268624_);
    private static final EntityDataAccessor<Quaternionf> FIXED_FLIGHT_ROTATION = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_268624_);
    private static final EntityDataAccessor<Direction> ATTACHED_FACE = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_135040_);
    private static final EntityDataAccessor<Optional<UUID>> DETONATOR_ID = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> DETONATOR_CHANNEL = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DETONATION_DAMAGE_SCALE = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DETONATION_EFFECT_SCALE = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID_SYNCED = SynchedEntityData.m_135353_(AbstractStickyChargeEntity.class, EntityDataSerializers.f_135041_);

    /**
     * Default countdown in ticks; handleFuse lowers it by one per server tick, so an untouched
     * charge fires on the 80th tick.
     */
    private static final int FUSE_TIME = 80;
    /**
     * Beep pitch and speed ramp only over the last 160 ticks; with more time left, the ramp
     * progress stays at 0.
     */
    private static final int PANIC_BEEP_WINDOW_TICKS = 160;
    /**
     * Serves three purposes: minimum first push distance, inflation of the entity query box, and
     * the squared-speed floor in deflectFromNormal.
     */
    private static final double ATTACHMENT_CLEARANCE_EPSILON = 0.0001D;
    /**
     * With the default 0.01 surface offset, the pushes go 0.01, 0.04, ... up to 0.01 + 19 * 0.03 =
     * 0.58 blocks along the outward normal.
     */
    private static final int MAX_ATTACHMENT_PUSH_STEPS = 20;
    private static final double ATTACHMENT_PUSH_DISTANCE = 0.03D;
    // Beyond this correction distance the charge deflects instead of sticking.
    private static final double MAX_VALID_ATTACHMENT_ADJUSTMENT = 0.18D;
    /**
     * Each jitter angle is drawn uniformly within plus or minus this many degrees by
     * randomAngleRadians.
     */
    private static final float THROW_AXIAL_JITTER_DEGREES = 10.0F;
    private static final float ATTACHMENT_TILT_JITTER_DEGREES = 4.0F;
    private static final float ATTACHMENT_ROLL_JITTER_DEGREES = 8.0F;

    /**
     * Set once explode starts; blocks a second explosion and makes damage ignored from then on.
     */
    protected boolean exploding = false;
    /**
     * Set by the first accepted detonate call and saved, so later API requests are refused even
     * after a reload.
     */
    private boolean apiDetonationRequested;
    /**
     * Ticks left before the next beep may play; prime resets it to 0 so the first beep after
     * priming is immediate.
     */
    private int beepCooldown = 0;
    /**
     * Server-side owner record, filled only by the thrower constructor or by loading; clients read
     * the synced copy instead (see getCustomOwnerUUID).
     */
    private UUID ownerUUID;
    private DetonationSource detonationSource = DetonationSource.NONE;
    @Nullable
    private Entity cachedStuckToEntity;
    @Nullable
    private BlockPos attachedBlockPos;

    public AbstractStickyChargeEntity(EntityType<? extends AbstractStickyChargeEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Records the thrower three ways: through m_5602_, in ownerUUID, and in the synced owner slot
     * so clients can see it.
     */
    protected AbstractStickyChargeEntity(EntityType<? extends AbstractStickyChargeEntity> type, Level level, LivingEntity thrower) {
        super(type, thrower, level);
        m_5602_(thrower);
        this.ownerUUID = thrower.m_20148_();
        this.f_19804_.m_135381_(OWNER_UUID_SYNCED, Optional.of(thrower.m_20148_()));
    }

    /**
     * Hook for subclasses; when it returns false, entity hits are ignored entirely and the charge
     * keeps its flight.
     */
    protected boolean canStickToEntities() {
        return true;
    }

    /**
     * Hook checked before any block snapping; false sends the charge into deflectFromFace instead
     * of sticking.
     */
    protected boolean canStickToBlock(Direction face) {
        return true;
    }

    /**
     * When true, the visual rotation is an absolute stored pose (FIXED_FLIGHT_ROTATION) that
     * changes only on rebounds, instead of following the velocity's yaw and pitch.
     */
    protected boolean keepsFlightOrientationBetweenImpacts() {
        return false;
    }

    protected ThrowableFacingSide getFlightFacingSide() {
        return ThrowableFacingSide.BOTTOM;
    }

    /**
     * Gap kept between the charge's box and the surface; it is used in block snapping, entity
     * attachment, bounce repositioning, the first push step and the stored-block fallback.
     */
    protected double getSurfaceOffset() {
        return 0.01D;
    }

    /**
     * Stores FLIGHT_ROTATION as velocityAligned⁻¹ * desired, so getFlightVisualRotation
     * (velocityAligned * FLIGHT_ROTATION) reproduces the desired pose at launch and then turns
     * with later yaw and pitch. Velocity, yaw and pitch must already be set, because both
     * rotations read them.
     */
    public void initializeLaunchOrientation(LivingEntity thrower, ThrowableFacingSide sideToFaceThrowDirection) {
        Quaternionf desiredRotation = buildLaunchRotation(thrower, sideToFaceThrowDirection);
        Quaternionf velocityAligned = buildVelocityAlignedRotation(this.m_146908_(), this.m_146909_());
        Quaternionf adjustment = new Quaternionf(velocityAligned).invert().mul(desiredRotation).normalize();
        this.f_19804_.m_135381_(FLIGHT_ROTATION, adjustment);

        // In fixed-orientation mode the absolute desired pose is also stored, since that mode
        // ignores FLIGHT_ROTATION when rendering.
        if (this.keepsFlightOrientationBetweenImpacts()) {
            this.f_19804_.m_135381_(FIXED_FLIGHT_ROTATION, desiredRotation);
        }
    }

    public void initializeLaunchOrientation(LivingEntity thrower, ThrowableAxisProfile axisProfile) {
        initializeLaunchOrientation(thrower, axisProfile.launchFacingSide());
    }

    /**
     * Defaults give a flying charge with an 80-tick fuse, no delay, identity rotations, channel 1
     * and unit detonation scales.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STUCK_STATE, StuckState.FLYING.ordinal());
        this.f_19804_.m_135372_(STUCK_TO_ENTITY_UUID, Optional.empty());
        this.f_19804_.m_135372_(FUSE, FUSE_TIME);
        this.f_19804_.m_135372_(MANUAL_DETONATION, false);
        this.f_19804_.m_135372_(DETONATION_DELAY, 0);
        this.f_19804_.m_135372_(STUCK_OFFSET, new Vector3f(0, 0, 0));
        this.f_19804_.m_135372_(STUCK_ROTATION, new Quaternionf());
        this.f_19804_.m_135372_(FLIGHT_ROTATION, new Quaternionf());
        this.f_19804_.m_135372_(FIXED_FLIGHT_ROTATION, new Quaternionf());
        this.f_19804_.m_135372_(ATTACHED_FACE, Direction.DOWN);
        this.f_19804_.m_135372_(DETONATOR_ID, Optional.empty());
        this.f_19804_.m_135372_(DETONATOR_CHANNEL, 1);
        this.f_19804_.m_135372_(DETONATION_DAMAGE_SCALE, 1.0F);
        this.f_19804_.m_135372_(DETONATION_EFFECT_SCALE, 1.0F);
        this.f_19804_.m_135372_(OWNER_UUID_SYNCED, Optional.empty());
    }

    @Override
    public void m_8119_() {
        // Fuse and beep run before the stuck branch, so stuck charges still count down and beep.
        handleFuse();
        handleBeepingSound();

        // Copies the current position and rotation into the previous-tick fields before any
        // movement, so a stuck charge shows no interpolated motion between ticks.
        this.f_19854_ = this.m_20185_();
        this.f_19855_ = this.m_20186_();
        this.f_19856_ = this.m_20189_();
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();

        StuckState currentState = getStuckState();

        // A stuck charge has its motion zeroed each tick, and only the server re-validates its
        // attachment.
        if (currentState != StuckState.FLYING) {
            this.m_20256_(Vec3.f_82478_);
            this.m_20242_(true);

            if (!this.m_9236_().f_46443_) {
                checkStuckStatus(currentState);
            }
            // Returning here skips the superclass update, so stuck charges never move, collide or
            // register new hits.
            return;
        }

        super.m_8119_();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // On the server the charge is also dropped from ChargeManager's registry whenever it is
        // removed, for any reason.
        super.m_142687_(reason);
        if (!this.m_9236_().f_46443_) {
            ChargeManager.removeCharge(this);
        }
    }

    /**
     * A block attachment ends when the attached block's state passes the m_60795_ check. An entity
     * attachment ends when the target can't be found or is no longer alive; otherwise the charge
     * follows the target.
     */
    private void checkStuckStatus(StuckState currentState) {
        if (currentState == StuckState.STUCK_TO_BLOCK) {
            BlockPos attachedPos = resolveAttachedBlockPos();
            BlockState state = this.m_9236_().m_8055_(attachedPos);
            if (state.m_60795_()) {
                unstick();
            }
        } else if (currentState == StuckState.STUCK_TO_ENTITY) {
            Entity target = getStuckToEntity();
            if (target == null || !target.m_6084_()) {
                unstick();
            } else {
                this.updatePositionAndRotation(target);
            }
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Hits are ignored while stuck or on the client, so only a flying server-side charge
        // reaches the block and entity handlers.
        if (this.getStuckState() != StuckState.FLYING || this.m_9236_().f_46443_) return;
        super.m_6532_(result);
    }

    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        // Bouncy blocks reflect the velocity about the face normal with restitution (default 0.9)
        // and place the charge just off the hit point. It stays flying and never sticks to them.
        if (ThrowableSurfacePhysics.behavior(this.m_9236_().m_8055_(hitResult.m_82425_()))
                == ThrowableSurfacePhysics.Behavior.BOUNCY) {
            Vec3 normal = Vec3.m_82528_(hitResult.m_82434_().m_122436_());
            double restitution = ObjectPhysicsConfig.get(this,
                    ObjectPhysicsConfig.Param.BOUNCY_BLOCK_RESTITUTION,
                    0.9D);
            Vec3 reflected = ThrowableSurfacePhysics.rebound(this.m_20184_(), normal, restitution);
            this.m_20256_(reflected);
            updateFixedFlightRotation(reflected);

            // Repositions the charge along the normal by the surface offset so the next tick does
            // not immediately re-hit the same face.
            this.m_146884_(hitResult.m_82450_().m_82549_(normal.m_82490_(this.getSurfaceOffset())));
            return;
        }

        if (!canStickToBlock(hitResult.m_82434_())) {
            deflectFromFace(hitResult.m_82434_());
            return;
        }

        Direction face = hitResult.m_82434_();
        Vec3 hitPos = hitResult.m_82450_();
        BlockPos hitBlockPos = hitResult.m_82425_();
        double epsilon = this.getSurfaceOffset();
        double halfWidth = this.m_20205_() * 0.5D;
        double bbHeight = this.m_20206_();
        // Bounds keep the box centre inside the block's footprint. Example: for a block at x = 10,
        // width 0.25 and offset 0.01, halfWidth is 0.125, so x stays within 10.135 to 10.865. yMax
        // subtracts the full box height because y is the box bottom.
        double xMin = hitBlockPos.m_123341_() + halfWidth + epsilon;
        double xMax = hitBlockPos.m_123341_() + 1.0D - halfWidth - epsilon;
        double zMin = hitBlockPos.m_123343_() + halfWidth + epsilon;
        double zMax = hitBlockPos.m_123343_() + 1.0D - halfWidth - epsilon;
        double yMin = hitBlockPos.m_123342_() + epsilon;
        double yMax = hitBlockPos.m_123342_() + 1.0D - bbHeight - epsilon;
        // Snap the projectile to a face-specific surface pose so stuck charges do not
        // sink into blocks or hover above them when the raw hit position is slightly off.
        double x;
        double y;
        double z;

        Direction.Axis faceAxis = face.m_122434_();
        if (faceAxis == Direction.Axis.Y) {
            x = Mth.m_14008_(hitPos.f_82479_, xMin, xMax);
            z = Mth.m_14008_(hitPos.f_82481_, zMin, zMax);
            // On the top face the box bottom sits epsilon above the block. On the bottom face the
            // box top sits epsilon below it, so y is the block's base minus the box height minus
            // epsilon.
            y = (face == Direction.UP)
                    ? hitBlockPos.m_123342_() + 1.0D + epsilon
                    : hitBlockPos.m_123342_() - bbHeight - epsilon;
        } else {
            // On side faces the hit height is shifted down by half the box height, so the box is
            // centred on the hit point, and then clamped to the block's height range.
            y = Mth.m_14008_(hitPos.f_82480_ - bbHeight * 0.5D, yMin, yMax);
            if (faceAxis == Direction.Axis.X) {
                z = Mth.m_14008_(hitPos.f_82481_, zMin, zMax);
                // East places the centre half a width plus epsilon beyond the block's +X side;
                // West mirrors it below the block's minimum x.
                x = (face == Direction.EAST)
                        ? hitBlockPos.m_123341_() + 1.0D + halfWidth + epsilon
                        : hitBlockPos.m_123341_() - halfWidth - epsilon;
            } else {
                x = Mth.m_14008_(hitPos.f_82479_, xMin, xMax);
                z = (face == Direction.SOUTH)
                        ? hitBlockPos.m_123343_() + 1.0D + halfWidth + epsilon
                        : hitBlockPos.m_123343_() - halfWidth - epsilon;
            }
        }

        Vec3 candidatePos = new Vec3(x, y, z);
        // Pushes the snapped pose out of any overlap. If the needed correction exceeds
        // getMaxValidAttachmentAdjustment (0.18 by default), the charge bounces off instead of
        // sticking inside a crowded space.
        Vec3 safePos = resolveSafeAttachmentPosition(candidatePos, Vec3.m_82528_(face.m_122436_()));
        if (!isAttachmentAdjustmentValid(candidatePos, safePos)) {
            deflectFromFace(face);
            return;
        }

        // The thud plays at the pre-snap position, before setPos moves the charge.
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SulfurSounds.NITRO_THUD.get(), this.m_5720_(), 1.0F, 1.0F);

        setStuckState(StuckState.STUCK_TO_BLOCK);
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
        this.f_19804_.m_135381_(ATTACHED_FACE, face);
        // The hit block is kept so checkStuckStatus tests that exact block rather than estimating
        // it from position.
        this.attachedBlockPos = hitBlockPos.m_7949_();
        this.m_146884_(safePos);

        // The stuck pose keeps the twist the charge had on impact, turns its contact side into the
        // block, then adds small random tilt and roll.
        Quaternionf impactVisualRot = getCurrentVisualRotation();
        Quaternionf rot = applyAttachmentRandomRotation(deriveBlockAttachmentRotation(face, impactVisualRot));
        this.f_19804_.m_135381_(STUCK_ROTATION, rot);
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        if (!this.canStickToEntities()) return;

        Entity target = hitResult.m_82443_();
        // Blacklisted entity types are skipped here as well as in m_5603_.
        if (target.m_6095_().m_204039_(SulfurEntityTypeTags.STICKY_ATTACHMENT_BLACKLIST)) {
            return;
        }
        Quaternionf projectileVisualRot = getCurrentVisualRotation();
        Quaternionf targetRotation = getTargetRotation(target);
        // The visual rotation is stored relative to the target's own rotation, so it remains right
        // as the target turns.
        Quaternionf worldToLocal = new Quaternionf(targetRotation).invert();
        Quaternionf localVisualRot = applyAttachmentRandomRotation(new Quaternionf(worldToLocal).mul(projectileVisualRot).normalize());

        // The ray runs from the previous-tick position to 0.5 blocks past the current one, against
        // the target box grown by 0.1. If it misses, the current position is clamped into the box.
        Vec3 start = new Vec3(this.f_19854_, this.f_19855_, this.f_19856_);

        Vec3 dir = this.m_20182_().m_82546_(start).m_82541_();
        if (dir.m_82556_() == 0) dir = this.m_20252_(1.0f);

        Vec3 end = this.m_20182_().m_82549_(dir.m_82490_(0.5D));
        AABB targetBox = target.m_20191_().m_82400_(0.1D);

        Vec3 exactHitPos = targetBox.m_82371_(start, end).orElseGet(() ->
                clampToBoundingBox(this.m_20182_(), target.m_20191_())
        );
        Vec3 attachmentOrigin = getAttachmentOrigin(target);
        Vec3 outwardNormal = exactHitPos.m_82546_(attachmentOrigin);
        // When the hit point coincides with the box centre, there is no outward direction, so the
        // reversed travel direction serves as the normal.
        if (outwardNormal.m_82556_() < 1.0E-6D) {
            outwardNormal = dir.m_82490_(-1.0D);
        }

        Vec3 candidatePos = exactHitPos.m_82549_(normalizeAttachmentNormal(outwardNormal).m_82490_(this.getSurfaceOffset()));
        // The target itself is ignored in the overlap test; the pushes only clear blocks and other
        // entities.
        Vec3 safePos = resolveSafeAttachmentPosition(candidatePos, outwardNormal, target);
        if (!isAttachmentAdjustmentValid(candidatePos, safePos)) {
            deflectFromNormal(outwardNormal);
            return;
        }

        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SulfurSounds.NITRO_THUD.get(), this.m_5720_(), 1.0F, 1.0F);

        setStuckState(StuckState.STUCK_TO_ENTITY);
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
        this.setStuckToEntityUUID(target.m_20148_());
        this.cachedStuckToEntity = target;

        this.f_19804_.m_135381_(STUCK_ROTATION, localVisualRot);
        this.m_146884_(safePos);

        // The offset from the box centre to the final position is rotated into the target's frame;
        // updatePositionAndRotation applies the inverse each tick.
        Vec3 worldOffset = safePos.m_82546_(attachmentOrigin);
        Vector3f localOffset = new Vector3f((float) worldOffset.f_82479_, (float) worldOffset.f_82480_, (float) worldOffset.f_82481_);
        worldToLocal.transform(localOffset);
        this.f_19804_.m_135381_(STUCK_OFFSET, localOffset);
    }

    @Override
    protected boolean m_5603_(Entity target) {
        if (target.m_6095_().m_204039_(SulfurEntityTypeTags.STICKY_ATTACHMENT_BLACKLIST)) {
            return false;
        }
        return super.m_5603_(target);
    }

    /**
     * Turns the chosen side onto the throw direction, then twists about that direction. The twist
     * points the side's reference axis toward world up for FRONT/BACK, or toward the thrower's
     * look for other sides. A random world-axis roll of up to ±10° is then applied.
     */
    private Quaternionf buildLaunchRotation(LivingEntity thrower, ThrowableFacingSide sideToFaceThrowDirection) {
        Vec3 throwDirection = this.m_20184_();
        // If the projectile has no velocity yet, the thrower's look vector stands in for the throw
        // direction, and -Z is used as a last resort.
        if (throwDirection.m_82556_() < 1.0E-6D) {
            throwDirection = thrower.m_20154_();
        }

        Vector3f faceDirection = new Vector3f((float) throwDirection.f_82479_, (float) throwDirection.f_82480_, (float) throwDirection.f_82481_);
        if (faceDirection.lengthSquared() < 1.0E-6F) {
            faceDirection.set(0.0F, 0.0F, -1.0F);
        } else {
            faceDirection.normalize();
        }

        Quaternionf baseRotation = sideToFaceThrowDirection.rotationTo(faceDirection).normalize();
        Vector3f localTwistReference = getTwistReference(sideToFaceThrowDirection);
        Vector3f desiredTwistReference;
        if (sideToFaceThrowDirection == ThrowableFacingSide.FRONT || sideToFaceThrowDirection == ThrowableFacingSide.BACK) {
            desiredTwistReference = new Vector3f(0.0F, 1.0F, 0.0F);
        } else {
            desiredTwistReference = new Vector3f((float) thrower.m_20154_().f_82479_, (float) thrower.m_20154_().f_82480_, (float) thrower.m_20154_().f_82481_);
        }
        Vector3f desiredProjected = projectOntoPlane(desiredTwistReference, faceDirection);
        if (desiredProjected.lengthSquared() < 1.0E-6F) {
            // If the desired reference lies along the throw direction, its projection vanishes.
            // The horizontal forward from the thrower's body yaw, (-sin yaw, 0, cos yaw), is used
            // instead.
            float bodyYawRad = thrower.f_20883_ * ((float) Math.PI / 180.0F);
            Vector3f bodyForward = new Vector3f(-Mth.m_14031_(bodyYawRad), 0.0F, Mth.m_14089_(bodyYawRad));
            desiredProjected = projectOntoPlane(bodyForward, faceDirection);
        }

        Quaternionf throwAlignedRotation = alignRotationTwist(baseRotation, faceDirection, desiredProjected, localTwistReference);
        Quaternionf randomRoll = buildWorldAxisRandomRotation(faceDirection, THROW_AXIAL_JITTER_DEGREES);
        // The roll multiplies on the left, so it spins about the world throw axis rather than the
        // charge's local axes.
        return new Quaternionf(randomRoll)
                .mul(throwAlignedRotation)
                .normalize();
    }

    /**
     * JOML post-multiplies, so vectors are turned 90° about X first, then pitched about Z, then
     * yawed about Y by yaw - 180°.
     */
    private Quaternionf buildVelocityAlignedRotation(float yawDegrees, float pitchDegrees) {
        return new Quaternionf()
                .rotateY(((float) Math.PI / 180.0F) * (yawDegrees - 180.0F))
                .rotateZ(((float) Math.PI / 180.0F) * pitchDegrees)
                .rotateX((float) Math.PI / 2.0F);
    }

    /**
     * The jitter multiplies on the right, so it acts in the charge's local frame. Tilt is ±4°
     * about X and Z, and roll ±8° about Y. baseRotation is modified in place, so callers pass
     * fresh quaternions.
     */
    private Quaternionf applyAttachmentRandomRotation(Quaternionf baseRotation) {
        // Add subtle tilt/roll noise after twist alignment so repeated charges do not all sit identically.
        Quaternionf localJitter = new Quaternionf()
                .rotateX(randomAngleRadians(ATTACHMENT_TILT_JITTER_DEGREES))
                .rotateY(randomAngleRadians(ATTACHMENT_ROLL_JITTER_DEGREES))
                .rotateZ(randomAngleRadians(ATTACHMENT_TILT_JITTER_DEGREES));
        return baseRotation.mul(localJitter).normalize();
    }

    private Quaternionf buildWorldAxisRandomRotation(Vector3f normalizedWorldAxis, float maxDegrees) {
        float angle = randomAngleRadians(maxDegrees);
        if (Math.abs(angle) < 1.0E-6F) {
            return new Quaternionf();
        }
        // Throw jitter spins around the given world axis (the throw direction), not the local mesh axes.
        return new Quaternionf().rotateAxis(angle, normalizedWorldAxis.x, normalizedWorldAxis.y, normalizedWorldAxis.z);
    }

    /**
     * Maps a random float in [0, 1) to [-max, +max) degrees, then to radians. Example: 0.75 with
     * max 10 gives 5°, about 0.0873 rad.
     */
    private float randomAngleRadians(float maxDegrees) {
        return ((this.f_19796_.m_188501_() * 2.0F) - 1.0F) * maxDegrees * ((float) Math.PI / 180.0F);
    }

    /**
     * Takes yaw and pitch from the caller, so render code can pass interpolated angles; fixed mode
     * ignores them.
     */
    public Quaternionf getFlightVisualRotation(float yawDegrees, float pitchDegrees) {
        if (this.keepsFlightOrientationBetweenImpacts()) {
            return new Quaternionf(this.f_19804_.m_135370_(FIXED_FLIGHT_ROTATION));
        }

        return buildVelocityAlignedRotation(yawDegrees, pitchDegrees)
                .mul(new Quaternionf(this.f_19804_.m_135370_(FLIGHT_ROTATION)))
                .normalize();
    }

    /**
     * Same composition as getFlightVisualRotation but with the entity's current yaw and pitch; it
     * is used at impact and at rebounds.
     */
    private Quaternionf getCurrentVisualRotation() {
        if (this.keepsFlightOrientationBetweenImpacts()) {
            return new Quaternionf(this.f_19804_.m_135370_(FIXED_FLIGHT_ROTATION));
        }

        return buildVelocityAlignedRotation(this.m_146908_(), this.m_146909_())
                .mul(new Quaternionf(this.f_19804_.m_135370_(FLIGHT_ROTATION)))
                .normalize();
    }

    protected ThrowableFacingSide getBlockContactSide() {
        return ThrowableFacingSide.BOTTOM;
    }

    // Rotates the contact side so it faces into the attached block.
    private Quaternionf getBlockAttachmentRotation(Direction face) {
        Vector3f towardBlock = new Vector3f(face.m_122424_().m_253071_());
        return getBlockContactSide().rotationTo(towardBlock).normalize();
    }

    // Project the impact's "forward" axis onto the face plane and
    // align the base rotation around the new surface normal. The
    // result preserves the projectile's twist across the impact.
    private Quaternionf deriveBlockAttachmentRotation(Direction face, Quaternionf impactVisualRot) {
        Quaternionf baseRotation = getBlockAttachmentRotation(face);
        Vector3f surfaceNormal = new Vector3f(face.m_122424_().m_253071_()).normalize();
        // If the impact forward ends up parallel to the surface normal, its projection is zero and
        // alignRotationTwist returns the base rotation unchanged.
        Vector3f impactForward = new Vector3f(0.0F, 0.0F, 1.0F);
        impactVisualRot.transform(impactForward);
        Vector3f desiredProjected = projectOntoPlane(impactForward, surfaceNormal);
        return alignRotationTwist(baseRotation, surfaceNormal, desiredProjected);
    }

    // Uses +Z as the local twist reference.
    private Quaternionf alignRotationTwist(Quaternionf baseRotation, Vector3f axis, Vector3f desiredProjectedDirection) {
        return alignRotationTwist(baseRotation, axis, desiredProjectedDirection, new Vector3f(0.0F, 0.0F, 1.0F));
    }

    /**
     * Twists about axis so that the base-rotated reference, projected onto the plane, points along
     * the desired direction. The twist multiplies on the left, in world space, so the axis
     * alignment produced by baseRotation survives. Either projection being near zero returns a
     * copy of the base.
     */
    private Quaternionf alignRotationTwist(Quaternionf baseRotation, Vector3f axis, Vector3f desiredProjectedDirection, Vector3f localTwistReference) {
        Vector3f desired = new Vector3f(desiredProjectedDirection);
        if (desired.lengthSquared() < 1.0E-6F) {
            return new Quaternionf(baseRotation);
        }
        desired.normalize();

        Vector3f currentReference = new Vector3f(localTwistReference);
        baseRotation.transform(currentReference);
        Vector3f currentProjected = projectOntoPlane(currentReference, axis);
        if (currentProjected.lengthSquared() < 1.0E-6F) {
            return new Quaternionf(baseRotation);
        }

        currentProjected.normalize();
        float angle = signedAngleAroundAxis(currentProjected, desired, axis);
        Quaternionf twist = new Quaternionf().rotateAxis(angle, axis.x, axis.y, axis.z);
        return new Quaternionf(twist).mul(baseRotation).normalize();
    }

    /**
     * Removes the component along normal, which must be unit length. Example: (1, 1, 0) with
     * normal (0, 1, 0) gives (1, 0, 0).
     */
    private Vector3f projectOntoPlane(Vector3f vector, Vector3f normal) {
        float dot = vector.dot(normal);
        return new Vector3f(vector).sub(new Vector3f(normal).mul(dot));
    }

    /**
     * atan2 of (axis · (from × to)) and (from · to) gives a signed angle in (-π, π] using the
     * right-hand rule. Example: from +X to +Z about +Y gives a cross product of -Y, so the result
     * is -π/2.
     */
    private float signedAngleAroundAxis(Vector3f from, Vector3f to, Vector3f axis) {
        Vector3f cross = new Vector3f(from).cross(to);
        float sin = axis.dot(cross);
        float cos = from.dot(to);
        return (float) Math.atan2(sin, cos);
    }

    /**
     * FRONT and BACK twist against +Y; every other side twists against +Z.
     */
    private Vector3f getTwistReference(ThrowableFacingSide facingSide) {
        if (facingSide == ThrowableFacingSide.FRONT || facingSide == ThrowableFacingSide.BACK) {
            return new Vector3f(0.0F, 1.0F, 0.0F);
        }
        return new Vector3f(0.0F, 0.0F, 1.0F);
    }

    /**
     * After a rebound in fixed mode, turns the flight-facing side onto the new motion while
     * keeping its twist reference as close as possible to its previous world direction. The old
     * pose is read before the new one is written. Near-zero motion leaves the pose unchanged.
     */
    private void updateFixedFlightRotation(Vec3 movement) {
        if (!this.keepsFlightOrientationBetweenImpacts() || movement.m_82556_() < 1.0E-6D) {
            return;
        }

        Vector3f movementDirection = new Vector3f((float) movement.f_82479_, (float) movement.f_82480_, (float) movement.f_82481_).normalize();
        ThrowableFacingSide facingSide = getFlightFacingSide();
        Vector3f localTwistReference = getTwistReference(facingSide);
        Vector3f previousWorldReference = new Vector3f(localTwistReference);
        getCurrentVisualRotation().transform(previousWorldReference);

        Quaternionf baseRotation = facingSide.rotationTo(movementDirection).normalize();
        Quaternionf bounceRotation = alignRotationTwist(
                baseRotation,
                movementDirection,
                projectOntoPlane(previousWorldReference, movementDirection),
                localTwistReference
        );
        this.f_19804_.m_135381_(FIXED_FLIGHT_ROTATION, bounceRotation);
    }

    private Vec3 clampToBoundingBox(Vec3 pos, AABB box) {
        return new Vec3(
                Mth.m_14008_(pos.f_82479_, box.f_82288_, box.f_82291_),
                Mth.m_14008_(pos.f_82480_, box.f_82289_, box.f_82292_),
                Mth.m_14008_(pos.f_82481_, box.f_82290_, box.f_82293_)
        );
    }

    /**
     * Compares squared distances, so the default 0.18 limit becomes 0.0324.
     */
    private boolean isAttachmentAdjustmentValid(Vec3 candidatePos, Vec3 safePos) {
        double maxAdjustment = getMaxValidAttachmentAdjustment();
        double maxSqr = maxAdjustment * maxAdjustment;
        return safePos.m_82557_(candidatePos) <= maxSqr;
    }

    protected double getMaxValidAttachmentAdjustment() {
        return MAX_VALID_ATTACHMENT_ADJUSTMENT;
    }

    /**
     * Reverses the velocity component on the face's axis and keeps 30% of it; other components are
     * kept as they are. Example: (0.5, -0.2, 0) against a top face becomes (0.5, 0.06, 0). The
     * charge is then nudged 0.1 blocks out of the face.
     */
    private void deflectFromFace(Direction face) {
        Vec3 motion = this.m_20184_();
        double x = motion.f_82479_;
        double y = motion.f_82480_;
        double z = motion.f_82481_;

        if (face.m_122434_() == Direction.Axis.X) {
            x = -x * 0.3D;
        } else if (face.m_122434_() == Direction.Axis.Y) {
            y = -y * 0.3D;
        } else if (face.m_122434_() == Direction.Axis.Z) {
            z = -z * 0.3D;
        }

        this.m_20242_(false);
        this.m_20334_(x, y, z);
        updateFixedFlightRotation(this.m_20184_());
        this.m_6034_(this.m_20185_() + face.m_122429_() * 0.1D, this.m_20186_() + face.m_122430_() * 0.1D, this.m_20189_() + face.m_122431_() * 0.1D);
    }

    /**
     * Mirrors the velocity v - 2(v·n)n and keeps 35% of it. Example: (0, -1, 0) against normal (0,
     * 1, 0) becomes (0, 0.35, 0). A near-zero result is replaced by a 0.12 pop along the normal,
     * so the charge can't stay resting in the contact.
     */
    private void deflectFromNormal(Vec3 outwardNormal) {
        Vec3 normal = normalizeAttachmentNormal(outwardNormal);
        Vec3 motion = this.m_20184_();

        double dot = motion.m_82526_(normal);
        Vec3 reflected = motion.m_82546_(normal.m_82490_(2.0D * dot)).m_82490_(0.35D);
        if (reflected.m_82556_() < ATTACHMENT_CLEARANCE_EPSILON) {
            reflected = normal.m_82490_(0.12D);
        }

        this.m_20242_(false);
        this.m_20256_(reflected);
        updateFixedFlightRotation(reflected);
        this.m_146884_(this.m_20182_().m_82549_(normal.m_82490_(0.1D)));
    }

    private Vec3 resolveSafeAttachmentPosition(Vec3 candidatePos, Vec3 outwardNormal) {
        return resolveSafeAttachmentPosition(candidatePos, outwardNormal, null);
    }

    // The hit point is where the projectile struck, not where its own
    // AABB would fit. Step the candidate out along the outward normal
    // until the projectile's box stops intersecting blocks or other
    // entities (except the ignored one).
    private Vec3 resolveSafeAttachmentPosition(Vec3 candidatePos, Vec3 outwardNormal, @Nullable Entity ignoredEntity) {
        Vec3 normal = normalizeAttachmentNormal(outwardNormal);
        if (isAttachmentSpaceClear(candidatePos, ignoredEntity)) {
            return candidatePos;
        }

        Vec3 furthestCandidate = candidatePos;
        // With the default 0.01 offset, pushes of 0.01 through 0.16 stay within the 0.18 validity
        // limit, and 0.19 onward does not. If no step clears, the furthest pose (0.58) is
        // returned, and isAttachmentAdjustmentValid then rejects it.
        double startPush = Math.max(this.getSurfaceOffset(), ATTACHMENT_CLEARANCE_EPSILON);
        for (int step = 0; step < MAX_ATTACHMENT_PUSH_STEPS; step++) {
            double pushDistance = startPush + step * ATTACHMENT_PUSH_DISTANCE;
            Vec3 pushedCandidate = candidatePos.m_82549_(normal.m_82490_(pushDistance));
            furthestCandidate = pushedCandidate;
            if (isAttachmentSpaceClear(pushedCandidate, ignoredEntity)) {
                return pushedCandidate;
            }
        }

        return furthestCandidate;
    }

    /**
     * A near-zero normal falls back to world up so pushes and deflections still have a direction.
     */
    private Vec3 normalizeAttachmentNormal(Vec3 outwardNormal) {
        if (outwardNormal.m_82556_() < 1.0E-6D) {
            return new Vec3(0.0D, 1.0D, 0.0D);
        }
        return outwardNormal.m_82541_();
    }

    // Spectators, the ignored entity and sticky-attachment blacklisted
    // entity types do not count as blockers.
    private boolean isAttachmentSpaceClear(Vec3 candidatePos, @Nullable Entity ignoredEntity) {
        AABB candidateBox = getBoundingBoxAt(candidatePos);
        // Any block collision shape inside the candidate box counts as blocked.
        if (this.m_9236_().m_186434_(this, candidateBox).iterator().hasNext()) {
            return false;
        }

        // Entities are gathered from a box grown by the epsilon, but only those whose own boxes
        // intersect the unexpanded candidate box actually block.
        List<Entity> overlaps = this.m_9236_().m_6249_(
                this,
                candidateBox.m_82400_(ATTACHMENT_CLEARANCE_EPSILON),
                candidate -> candidate.m_6084_()
                        && !candidate.m_5833_()
                        && candidate != ignoredEntity
                        && !candidate.m_6095_().m_204039_(SulfurEntityTypeTags.STICKY_ATTACHMENT_BLACKLIST)
        );
        for (Entity other : overlaps) {
            if (candidateBox.m_82381_(other.m_20191_())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Moves the current box by the offset to the candidate, so its size always matches the
     * entity's box.
     */
    private AABB getBoundingBoxAt(Vec3 candidatePos) {
        return this.m_20191_().m_82383_(candidatePos.m_82546_(this.m_20182_()));
    }

    /**
     * Yaw is negated about Y and pitch applied about X. Living targets use body yaw and zero
     * pitch, so charges on mobs turn with the body and ignore head pitch.
     */
    private Quaternionf getTargetRotation(Entity target) {
        float yawDegrees = getTargetYawDegrees(target);
        float pitchDegrees = getTargetPitchDegrees(target);
        return new Quaternionf()
                .rotateY(-yawDegrees * ((float) Math.PI / 180.0F))
                .rotateX(pitchDegrees * ((float) Math.PI / 180.0F));
    }

    private float getTargetYawDegrees(Entity target) {
        if (target instanceof LivingEntity living) {
            return living.f_20883_;
        }
        return target.m_146908_();
    }

    private float getTargetPitchDegrees(Entity target) {
        if (target instanceof LivingEntity) {
            return 0.0F;
        }
        return target.m_146909_();
    }

    /**
     * The target's box centre is the anchor used both when storing the offset and when reapplying
     * it.
     */
    private Vec3 getAttachmentOrigin(Entity target) {
        return target.m_20191_().m_82399_();
    }

    private void updatePositionAndRotation(Entity target) {
        Quaternionf targetRotation = getTargetRotation(target);
        Vector3f offset = this.f_19804_.m_135370_(STUCK_OFFSET);
        Vector3f transformedOffset = new Vector3f(offset);
        targetRotation.transform(transformedOffset);

        Vec3 attachmentOrigin = getAttachmentOrigin(target);
        Vec3 newPos = attachmentOrigin.m_82520_(transformedOffset.x, transformedOffset.y, transformedOffset.z);

        // Moves only when the squared distance exceeds 0.005 (about 0.07 blocks), which skips tiny
        // per-tick corrections.
        if (newPos.m_82557_(this.m_20182_()) > 0.005D) {
            this.m_146884_(newPos);
        }
    }

    /**
     * Releases the charge with a small downward speed so it starts falling. Attached face, offset
     * and rotation stay as they were.
     */
    private void unstick() {
        setStuckState(StuckState.FLYING);
        this.m_20242_(false);
        setStuckToEntityUUID(null);
        this.attachedBlockPos = null;
        this.m_20334_(0, -0.05, 0);
    }

    /**
     * Fallback steps back through the attached face by the offset plus 0.05. Example: a charge on
     * a top face at y = 65.01 probes y = 64.95, which is block y 64.
     */
    private BlockPos resolveAttachedBlockPos() {
        if (this.attachedBlockPos != null) {
            return this.attachedBlockPos;
        }

        Direction facing = this.f_19804_.m_135370_(ATTACHED_FACE);
        double step = this.getSurfaceOffset() + 0.05D;
        return BlockPos.m_274561_(
                this.m_20185_() - facing.m_122429_() * step,
                this.m_20186_() - facing.m_122430_() * step,
                this.m_20189_() - facing.m_122431_() * step
        );
    }

    /**
     * Runs only on the server. An active delay takes priority and freezes the fuse. Manual
     * detonation stops the fuse from counting. A counter that reaches zero fires once, and a
     * counter at zero or below stays idle.
     */
    private void handleFuse() {
        if (this.m_9236_().f_46443_) return;

        int delay = this.f_19804_.m_135370_(DETONATION_DELAY);
        if (delay > 0) {
            delay--;
            if (delay == 0) {
                explode();
            }
            this.f_19804_.m_135381_(DETONATION_DELAY, delay);
        } else if (!this.f_19804_.m_135370_(MANUAL_DETONATION)) {
            int fuse = this.f_19804_.m_135370_(FUSE);
            if (fuse > 0) {
                fuse--;
                if (fuse == 0) {
                    explode();
                }
                this.f_19804_.m_135381_(FUSE, fuse);
            }
        }
    }

    /**
     * Beeps only on the server while the charge is present and a positive countdown exists. Manual
     * charges with no delay report -1 and stay silent.
     */
    private void handleBeepingSound() {
        if (!this.shouldBeep()) {
            return;
        }
        if (this.m_9236_().f_46443_ || this.m_213877_()) {
            return;
        }

        int ticksLeft = this.getTicksToExplosion();
        if (ticksLeft <= 0) {
            return;
        }
        if (beepCooldown > 0) {
            beepCooldown--;
            return;
        }

        SoundConfig soundConfig = this.getSoundConfig();
        // Example: 40 ticks left gives 1 - 40/160 = 0.75. Each easing exponent reshapes this
        // before pitch moves toward maxPitch and the delay toward minDelay.
        float rawProgress = 1F - Math.min(ticksLeft, PANIC_BEEP_WINDOW_TICKS) / (float) PANIC_BEEP_WINDOW_TICKS;
        float pitchProgress = (float) Math.pow(rawProgress, soundConfig.pitchEasing());
        float speedProgress = (float) Math.pow(rawProgress, soundConfig.speedEasing());
        float pitch = Mth.m_14179_(pitchProgress, soundConfig.minPitch(), soundConfig.maxPitch());
        int delay = (int) Mth.m_14179_(
                speedProgress,
                soundConfig.maxDelay(),
                soundConfig.minDelay()
        );
        // The gap between beeps never drops below 2 ticks, whatever the sound config gives.
        beepCooldown = Math.max(delay, 2);

        this.m_9236_().m_6263_(
                null,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SulfurSounds.CHARGE_BEEP.get(), SoundSource.BLOCKS,
                0.5F,
                pitch
        );
    }

    public void explode() {
        // The flag is set before exploding, so a re-entrant call made during the explosion does
        // nothing.
        if (this.exploding || this.m_9236_().f_46443_) return;

        this.exploding = true;

        // Base power 3.0 is passed with the current synced scales, which default to 1.0 or come
        // from the last detonate call. The charge is then discarded.
        ScaledExplosionHelper.explode(
                this,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                3.0f,
                getDetonationDamageScale(),
                getDetonationEffectScale(),
                Level.ExplosionInteraction.TNT
        );

        this.m_146870_();
    }

    /**
     * Accepts only on the server, for a present charge that is not yet exploding and has not
     * already been API-detonated. The context's scales are stored before explode reads them.
     * Returns true only when this call triggers the explosion.
     */
    @Override
    public boolean detonate(DetonationContext context) {
        if (context == null || this.m_9236_().f_46443_ || this.m_213877_() || this.exploding || this.apiDetonationRequested) {
            return false;
        }

        this.apiDetonationRequested = true;
        this.f_19804_.m_135381_(DETONATION_DAMAGE_SCALE, context.damageScale());
        this.f_19804_.m_135381_(DETONATION_EFFECT_SCALE, context.effectScale());
        explode();
        return true;
    }

    protected final float getDetonationDamageScale() {
        return this.f_19804_.m_135370_(DETONATION_DAMAGE_SCALE);
    }

    protected final float getDetonationEffectScale() {
        return this.f_19804_.m_135370_(DETONATION_EFFECT_SCALE);
    }

    /**
     * Delay wins over fuse. Manual charges with no delay report -1, and a spent fuse reports 0.
     */
    public int getTicksToExplosion() {
        int delay = this.f_19804_.m_135370_(DETONATION_DELAY);
        if (delay > 0) {
            return delay;
        }
        if (!this.f_19804_.m_135370_(MANUAL_DETONATION)) {
            return this.f_19804_.m_135370_(FUSE);
        }
        return -1;
    }

    /**
     * Reuses the cache while it matches the synced UUID and has not been removed. Otherwise the
     * server looks the entity up by UUID, and the client scans its entity list. Returns null when
     * the target isn't loaded.
     */
    @Nullable
    public Entity getStuckToEntity() {
        Optional<UUID> uuidOpt = getStuckToEntityUUID();

        if (uuidOpt.isEmpty()) {
            this.cachedStuckToEntity = null;
            return null;
        }

        UUID targetUUID = uuidOpt.get();

        if (this.cachedStuckToEntity != null && !this.cachedStuckToEntity.m_213877_() && targetUUID.equals(this.cachedStuckToEntity.m_20148_())) {
            return this.cachedStuckToEntity;
        }

        this.cachedStuckToEntity = null;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            this.cachedStuckToEntity = serverLevel.m_8791_(targetUUID);
        } else if (this.m_9236_() instanceof ClientLevel clientLevel) {
            for (Entity e : clientLevel.m_104735_()) {
                if (e.m_20148_().equals(targetUUID)) {
                    this.cachedStuckToEntity = e;
                    break;
                }
            }
        }

        return this.cachedStuckToEntity;
    }

    public StuckState getStuckState() {
        // Indexes values() directly, relying on STUCK_STATE holding a valid ordinal; setStuckState
        // and the range-checked load ensure this.
        return StuckState.values()[this.f_19804_.m_135370_(STUCK_STATE)];
    }

    private void setStuckState(StuckState state) {
        this.f_19804_.m_135381_(STUCK_STATE, state.ordinal());
    }

    public Optional<UUID> getStuckToEntityUUID() {
        return this.f_19804_.m_135370_(STUCK_TO_ENTITY_UUID);
    }

    private void setStuckToEntityUUID(@Nullable UUID uuid) {
        this.f_19804_.m_135381_(STUCK_TO_ENTITY_UUID, Optional.ofNullable(uuid));
    }

    public Direction getAttachedFace() {
        return this.f_19804_.m_135370_(ATTACHED_FACE);
    }

    public Vector3f getStuckOffset() {
        return this.f_19804_.m_135370_(STUCK_OFFSET);
    }

    public Quaternionf getStuckRotation() {
        return this.f_19804_.m_135370_(STUCK_ROTATION);
    }

    public Quaternionf getFlightRotation() {
        return this.f_19804_.m_135370_(FLIGHT_ROTATION);
    }

    /**
     * Writes the raw count; zero or negative leaves the countdown idle, since handleFuse only
     * decrements positive values.
     */
    public void setFuse(int fuse) {
        this.f_19804_.m_135381_(FUSE, fuse);
    }

    /**
     * Non-positive delays become 1, so the charge fires on the next server tick. Because the delay
     * takes priority, this overrides any running fuse.
     */
    public void prime(int delay) {
        if (delay <= 0) {
            delay = 1;
        }
        this.f_19804_.m_135381_(DETONATION_DELAY, delay);
        this.beepCooldown = 0;
    }

    public void prime(int delay, DetonationSource source) {
        // The source is held only in this server-side field and the save tag; it is not synced.
        this.detonationSource = source;
        prime(delay);
    }

    public void setManualDetonation(boolean manual) {
        this.f_19804_.m_135381_(MANUAL_DETONATION, manual);
    }

    public Optional<UUID> getDetonatorId() {
        return this.f_19804_.m_135370_(DETONATOR_ID);
    }

    public void setDetonatorId(UUID id) {
        this.f_19804_.m_135381_(DETONATOR_ID, Optional.ofNullable(id));
    }

    public int getDetonatorChannel() {
        return this.f_19804_.m_135370_(DETONATOR_CHANNEL);
    }

    public void setDetonatorChannel(int channel) {
        // Channels are clamped into 1 to 9; for example 0 becomes 1 and 12 becomes 9.
        this.f_19804_.m_135381_(DETONATOR_CHANNEL, Mth.m_14045_(channel, 1, 9));
    }

    public DetonationSource getDetonationSource() {
        return this.detonationSource;
    }

    public UUID getCustomOwnerUUID() {
        // Prefers the server field and otherwise falls back to the synced copy, which is what a
        // client can see.
        if (ownerUUID != null) return ownerUUID;
        return this.f_19804_.m_135370_(OWNER_UUID_SYNCED).orElse(null);
    }

    protected boolean shouldBeep() {
        return true;
    }

    public abstract SoundConfig getSoundConfig();

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!this.m_9236_().f_46443_ && this.f_19804_.m_135370_(MANUAL_DETONATION)) {
            if (this.ownerUUID != null && player.m_20148_().equals(this.ownerUUID)) {
                ItemStack stack = this.m_7846_();
                if (player.m_150109_().m_36054_(stack)) {
                    player.m_7938_(this, 1);
                    this.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, ((this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.7F + 1.0F) * 2.0F);
                    this.m_146870_();
                    return InteractionResult.SUCCESS;
                }
            }
        }
        return super.m_6096_(player, hand);
    }

    @Override
    public void m_7822_(byte id) {
        // Event id 3 spawns eight item particles of the charge's own stack at its position, with
        // zero speed.
        if (id == 3) {
            for (int i = 0; i < 8; i++) {
                this.m_9236_().m_7106_(new ItemParticleOption(ParticleTypes.f_123752_, this.m_7846_()), this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.0D, 0.0D);
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage the m_6673_ check rejects, and any damage once exploding, is refused.
        if (this.m_6673_(source) || this.exploding) return false;

        // TaczShotDetonation gets the first chance to handle the hit; if it reports handling it,
        // nothing else runs.
        if (TaczShotDetonation.tryDetonate(this, source))
            return true;

        // Damage with the f_268415_ tag primes a random 5 to 9 tick delay, since m_188503_(5)
        // yields 0 to 4.
        if (source.m_269533_(DamageTypeTags.f_268415_)) {
            int delay = this.f_19796_.m_188503_(5) + 5;
            this.prime(delay);
            return true;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("StuckState", getStuckState().ordinal());
        tag.m_128405_("Fuse", this.f_19804_.m_135370_(FUSE));
        tag.m_128379_("ManualDetonation", this.f_19804_.m_135370_(MANUAL_DETONATION));
        tag.m_128405_("DetonationDelay", this.f_19804_.m_135370_(DETONATION_DELAY));

        this.getStuckToEntityUUID().ifPresent(uuid -> tag.m_128362_("StuckToEntityUUID", uuid));
        if (this.ownerUUID != null) tag.m_128362_("OwnerUUID", this.ownerUUID);

        Vector3f off = this.f_19804_.m_135370_(STUCK_OFFSET);
        tag.m_128350_("OffX", off.x); tag.m_128350_("OffY", off.y); tag.m_128350_("OffZ", off.z);

        Quaternionf rot = this.f_19804_.m_135370_(STUCK_ROTATION);
        tag.m_128350_("RotX", rot.x); tag.m_128350_("RotY", rot.y); tag.m_128350_("RotZ", rot.z); tag.m_128350_("RotW", rot.w);

        Quaternionf flightRot = this.f_19804_.m_135370_(FLIGHT_ROTATION);
        tag.m_128350_("FlightRotX", flightRot.x);
        tag.m_128350_("FlightRotY", flightRot.y);
        tag.m_128350_("FlightRotZ", flightRot.z);
        tag.m_128350_("FlightRotW", flightRot.w);

        Quaternionf fixedFlightRot = this.f_19804_.m_135370_(FIXED_FLIGHT_ROTATION);
        tag.m_128350_("FixedFlightRotX", fixedFlightRot.x);
        tag.m_128350_("FixedFlightRotY", fixedFlightRot.y);
        tag.m_128350_("FixedFlightRotZ", fixedFlightRot.z);
        tag.m_128350_("FixedFlightRotW", fixedFlightRot.w);

        tag.m_128405_("AttachedFace", this.f_19804_.m_135370_(ATTACHED_FACE).m_122411_());
        if (this.attachedBlockPos != null) {
            tag.m_128405_("AttachedBlockX", this.attachedBlockPos.m_123341_());
            tag.m_128405_("AttachedBlockY", this.attachedBlockPos.m_123342_());
            tag.m_128405_("AttachedBlockZ", this.attachedBlockPos.m_123343_());
        }

        this.getDetonatorId().ifPresent(id -> tag.m_128362_("DetonatorId", id));
        tag.m_128405_("DetonatorChannel", this.getDetonatorChannel());
        tag.m_128359_("DetonationSource", this.detonationSource.name());
        tag.m_128350_("DetonationDamageScale", this.getDetonationDamageScale());
        tag.m_128350_("DetonationEffectScale", this.getDetonationEffectScale());
        tag.m_128379_("ApiDetonationRequested", this.apiDetonationRequested);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // An out-of-range stuck ordinal loads as FLYING. Missing integer or boolean keys read as 0
        // or false, so a tag without Fuse leaves the countdown idle.
        super.m_7378_(tag);
        int storedStuckState = tag.m_128451_("StuckState");
        StuckState[] stuckStates = StuckState.values();
        setStuckState(storedStuckState >= 0 && storedStuckState < stuckStates.length
                ? stuckStates[storedStuckState]
                : StuckState.FLYING);
        this.f_19804_.m_135381_(FUSE, tag.m_128451_("Fuse"));
        this.f_19804_.m_135381_(MANUAL_DETONATION, tag.m_128471_("ManualDetonation"));
        this.f_19804_.m_135381_(DETONATION_DELAY, tag.m_128451_("DetonationDelay"));

        if (tag.m_128403_("OwnerUUID")) {
            this.ownerUUID = tag.m_128342_("OwnerUUID");
            this.f_19804_.m_135381_(OWNER_UUID_SYNCED, Optional.of(this.ownerUUID));
        }
        if (tag.m_128403_("StuckToEntityUUID")) {
            setStuckToEntityUUID(tag.m_128342_("StuckToEntityUUID"));
        }

        if (tag.m_128441_("OffX")) {
            this.f_19804_.m_135381_(STUCK_OFFSET, new Vector3f(tag.m_128457_("OffX"), tag.m_128457_("OffY"), tag.m_128457_("OffZ")));
        }
        if (tag.m_128441_("RotX")) {
            this.f_19804_.m_135381_(STUCK_ROTATION, new Quaternionf(tag.m_128457_("RotX"), tag.m_128457_("RotY"), tag.m_128457_("RotZ"), tag.m_128457_("RotW")));
        }
        if (tag.m_128441_("FlightRotX")) {
            this.f_19804_.m_135381_(FLIGHT_ROTATION, new Quaternionf(
                    tag.m_128457_("FlightRotX"),
                    tag.m_128457_("FlightRotY"),
                    tag.m_128457_("FlightRotZ"),
                    tag.m_128457_("FlightRotW")
            ));
        } else {
            this.f_19804_.m_135381_(FLIGHT_ROTATION, new Quaternionf());
        }
        if (tag.m_128441_("FixedFlightRotX")) {
            this.f_19804_.m_135381_(FIXED_FLIGHT_ROTATION, new Quaternionf(
                    tag.m_128457_("FixedFlightRotX"),
                    tag.m_128457_("FixedFlightRotY"),
                    tag.m_128457_("FixedFlightRotZ"),
                    tag.m_128457_("FixedFlightRotW")
            ));
        } else {
            // Without a saved fixed pose, one is rebuilt from the loaded yaw, pitch and flight
            // rotation, so this must follow the FLIGHT_ROTATION load above.
            this.f_19804_.m_135381_(FIXED_FLIGHT_ROTATION, buildVelocityAlignedRotation(this.m_146908_(), this.m_146909_())
                    .mul(new Quaternionf(this.f_19804_.m_135370_(FLIGHT_ROTATION))).normalize());
        }

        if (tag.m_128441_("AttachedFace")) {
            int rawFace = tag.m_128451_("AttachedFace");
            // A face index outside the Direction range loads as DOWN.
            Direction face = rawFace >= 0 && rawFace < Direction.values().length ? Direction.m_122376_(rawFace) : null;
            this.f_19804_.m_135381_(ATTACHED_FACE, face != null ? face : Direction.DOWN);
        }
        if (tag.m_128441_("AttachedBlockX") && tag.m_128441_("AttachedBlockY") && tag.m_128441_("AttachedBlockZ")) {
            this.attachedBlockPos = new BlockPos(
                    tag.m_128451_("AttachedBlockX"),
                    tag.m_128451_("AttachedBlockY"),
                    tag.m_128451_("AttachedBlockZ")
            );
        }

        if (tag.m_128403_("DetonatorId")) {
            setDetonatorId(tag.m_128342_("DetonatorId"));
        }
        if (tag.m_128441_("DetonatorChannel")) {
            setDetonatorChannel(tag.m_128451_("DetonatorChannel"));
        } else {
            // A missing channel resets to 1, matching the synced default.
            setDetonatorChannel(1);
        }
        if (tag.m_128441_("DetonationSource")) {
            try {
                this.detonationSource = DetonationSource.valueOf(tag.m_128461_("DetonationSource"));
            } catch (IllegalArgumentException ignored) {
                this.detonationSource = DetonationSource.NONE;
            }
        }
        // Absent scale keys leave the synced defaults of 1.0 in place.
        if (tag.m_128441_("DetonationDamageScale")) {
            this.f_19804_.m_135381_(DETONATION_DAMAGE_SCALE, tag.m_128457_("DetonationDamageScale"));
        }
        if (tag.m_128441_("DetonationEffectScale")) {
            this.f_19804_.m_135381_(DETONATION_EFFECT_SCALE, tag.m_128457_("DetonationEffectScale"));
        }
        // The stuck-to entity cache is not restored here; getStuckToEntity fills it lazily from
        // the loaded UUID.
        this.apiDetonationRequested = tag.m_128471_("ApiDetonationRequested");
    }

}
