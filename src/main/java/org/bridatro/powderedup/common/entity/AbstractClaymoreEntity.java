/*
 * Base for claymore charges that stick only to the top face of blocks, arm over 30 server ticks,
 * then watch for living targets and burst as a forward cone of shrapnel. Subclasses choose the
 * sensor, either two angled trip lasers or a detection cone, along with its range, angles and
 * shrapnel. Server ticks count arming in synced data, then poll the sensor on a cooldown and prime
 * the charge when a target is found; client ticks only recompute laser lengths. All aiming comes
 * from model-space offsets rotated by the stuck rotation.
 */
package org.bridatro.powderedup.common.entity;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.bridatro.powderedup.common.combat.ShrapnelProfile;
import org.bridatro.powderedup.common.handler.ShrapnelBurstHandler;
import org.bridatro.powderedup.common.register.SulfurSounds;

public abstract class AbstractClaymoreEntity extends AbstractStickyChargeEntity {
	/**
	 * Synced so clients can read arming state and progress; both values are also written to NBT.
	 */
	private static final EntityDataAccessor<Boolean> ARMED = SynchedEntityData.m_135353_(AbstractClaymoreEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Integer> ARMING_TICKS = SynchedEntityData.m_135353_(AbstractClaymoreEntity.class, EntityDataSerializers.f_135028_);
	private static final int ARMING_TIME = 30;
	/**
	 * Each laser is turned this far off the forward axis, one to each side.
	 */
	public static final double TRIP_LASER_HALF_ANGLE_DEGREES = 12.0;
	/**
	 * Laser origins are given in model space and rotated by the stuck rotation before use.
	 */
	private static final double LEFT_LASER_ORIGIN_X = -0.125;
	private static final double RIGHT_LASER_ORIGIN_X = 0.125;
	private static final double LASER_ORIGIN_Y = 0.28125;
	private static final double LASER_ORIGIN_Z = 0.04;

	/**
	 * Ticks to skip before the next sensor scan; it only counts down once the claymore is armed.
	 */
	private int sensorCooldown;
	/**
	 * Laser lengths recomputed on the client every 5 ticks; they start at full detection range.
	 */
	public float cachedLeftLaserLength = (float) getDetectionRange();
	public float cachedRightLaserLength = (float) getDetectionRange();

	protected AbstractClaymoreEntity(EntityType<? extends AbstractClaymoreEntity> type, Level level) {
		super(type, level);
		// Set in both constructors, so claymores created either way share the same detonation
		// setting.
		this.setManualDetonation(true);
	}

	protected AbstractClaymoreEntity(EntityType<? extends AbstractClaymoreEntity> type, Level level, LivingEntity thrower) {
		super(type, level, thrower);
		this.setManualDetonation(true);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(ARMED, false);
		this.f_19804_.m_135372_(ARMING_TICKS, 0);
	}

	@Override
	protected boolean canStickToEntities() {
		return false;
	}

	@Override
	protected boolean canStickToBlock(Direction face) {
		// Only an upward face counts, so a claymore can rest only on top of a block.
		return face == Direction.UP;
	}

	@Override
	protected boolean keepsFlightOrientationBetweenImpacts() {
		return true;
	}

	@Override
	protected ThrowableFacingSide getFlightFacingSide() {
		return ThrowableFacingSide.FRONT;
	}

	@Override
	public SoundConfig getSoundConfig() {
		return new SoundConfig(1.2f, 2.4f, 1, 18, 0.7f, 0.8f);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Nothing below runs until the charge is stuck to a block, so a charge still in flight
		// neither arms nor senses.
		if (this.getStuckState() != StuckState.STUCK_TO_BLOCK) return;

		if (this.m_9236_().f_46443_) {
			// Clients never arm or sense; every 5 ticks they only recompute how far each laser
			// reaches before a block.
			if (this.hasTripLaser() && this.f_19797_ % 5 == 0) {
				this.updateClientLaserLength();
			}
			return;
		}

		int armingTicks = this.f_19804_.m_135370_(ARMING_TICKS);
		// Starting from 0, the count reaches 30 on the 30th stuck server tick; that tick sets
		// ARMED and plays the laser or beep sound, and it does no sensing.
		if (armingTicks < ARMING_TIME) {
			armingTicks++;
			this.f_19804_.m_135381_(ARMING_TICKS, armingTicks);
			if (armingTicks == ARMING_TIME) {
				this.f_19804_.m_135381_(ARMED, true);
				SoundEvent armedSound = this.hasTripLaser()
						? SulfurSounds.LASER_ON.get()
						: SulfurSounds.CHARGE_BEEP.get();
				float armedPitch = this.hasTripLaser() ? 1.2f : 1.0f;
				this.m_9236_().m_5594_(null, this.m_20183_(), armedSound, SoundSource.BLOCKS, 0.8f, armedPitch);
			}
			return;
		}

		// No scan runs while a detonation delay is active. Because of the post-decrement, a
		// cooldown of 2 skips two ticks and scans on the third, so laser claymores scan every 3
		// ticks and cone claymores every 5.
		if (this.f_19804_.m_135370_(DETONATION_DELAY_ACCESSOR) > 0 || this.sensorCooldown-- > 0) return;
		this.sensorCooldown = this.hasTripLaser() ? 2 : 4;

		boolean hasValidTarget = this.hasTripLaser() ? this.hasLaserTripTarget() : this.hasConeTarget();
		if (hasValidTarget) {
			this.m_9236_().m_5594_(null, this.m_20183_(), SulfurSounds.CHARGE_BEEP.get(), SoundSource.BLOCKS, 1.0f, 1.6f);
			// Laser trips prime with half the cone's value, 5 against 10.
			this.prime(this.hasTripLaser() ? 5 : 10);
		}
	}

	public boolean isArmed() {
		return this.f_19804_.m_135370_(ARMED);
	}

	public int getArmingTicks() {
		return this.f_19804_.m_135370_(ARMING_TICKS);
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_("ClaymoreArmed", this.isArmed());
		tag.m_128405_("ClaymoreArmingTicks", this.getArmingTicks());
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// Restores the synced values directly, so a reloaded claymore keeps its armed state and
		// progress without replaying the armed sound.
		this.f_19804_.m_135381_(ARMED, tag.m_128471_("ClaymoreArmed"));
		this.f_19804_.m_135381_(ARMING_TICKS, tag.m_128451_("ClaymoreArmingTicks"));
	}

	public Vec3 getForwardDirection() {
		// Model forward is +Z; it is rotated and normalised, and falls back to world +Z if the
		// result is close to zero length.
		Vector3f local = new Vector3f(0.0F, 0.0F, 1.0F);
		local.rotate(this.getStuckRotation());
		Vec3 forward = new Vec3(local.x, local.y, local.z);
		return forward.m_82556_() < 1.0E-6 ? new Vec3(0.0, 0.0, 1.0) : forward.m_82541_();
	}

	/**
	 * Converts a model-space offset to a world position by rotating it and adding it to the entity
	 * position.
	 */
	public Vec3 modelOffsetToWorld(double x, double y, double z) {
		Vector3f local = new Vector3f((float) x, (float) y, (float) z);
		local.rotate(this.getStuckRotation());
		return this.m_20182_().m_82520_(local.x, local.y, local.z);
	}

	@Override
	public void explode() {
		// The exploding flag blocks a second detonation, and on clients nothing happens at all.
		if (this.exploding || !(this.m_9236_() instanceof ServerLevel level)) return;
		this.exploding = true;

		LivingEntity owner = this.resolveLivingOwner(level);
		// Shrapnel starts from the same model point that the cone sensor uses.
		Vec3 launchCenter = this.modelOffsetToWorld(0.0, 0.22, 0.1);
		ShrapnelBurstHandler.cone(level, this, owner, launchCenter, this.getForwardDirection(),
				this.getShrapnelHalfAngleDegrees(), this.getShrapnelProfile()
						.scaled(this.getDetonationDamageScale(), this.getDetonationEffectScale()));

		level.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.BLOCKS, 2.0f, 1.1f);
		this.m_146870_();
	}

	protected abstract boolean hasTripLaser();

	protected abstract double getDetectionRange();

	protected abstract double getDetectionHalfAngleDegrees();

	protected abstract double getShrapnelHalfAngleDegrees();

	protected abstract ShrapnelProfile getShrapnelProfile();

	private boolean hasConeTarget() {
		Vec3 origin = this.modelOffsetToWorld(0.0, 0.22, 0.1);
		Vec3 forward = this.getForwardDirection();
		double range = this.getDetectionRange();
		// A target is inside the cone when the dot product of its unit direction with forward is
		// at least this cosine; for example, a 30 degree half angle gives about 0.866.
		double minDot = Math.cos(this.getDetectionHalfAngleDegrees() * Math.PI / 180.0);
		UUID ownerId = this.getCustomOwnerUUID();
		// A cube extending range in every direction is a coarse first filter; the exact distance
		// check below trims its corners.
		AABB bounds = new AABB(origin, origin).m_82400_(range);

		List<LivingEntity> nearby = this.m_9236_().m_6443_(LivingEntity.class, bounds,
				target -> this.isValidTriggerTarget(target, ownerId));
		for (LivingEntity target : nearby) {
			Vec3 toward = target.m_146892_().m_82546_(origin);
			double dist = toward.m_82553_();
			// Skips targets beyond range, and any whose eye position sits on the origin, where
			// dividing by the distance would blow up.
			if (dist > range || dist <= 0.0001) continue;
			if (toward.m_82490_(1.0 / dist).m_82526_(forward) < minDot) continue;
			// Needs a line free of block colliders to the target's eye position; the first target
			// that passes every test triggers the charge.
			if (this.hasClearPath(origin, target.m_146892_())) return true;
		}
		return false;
	}

	private boolean hasLaserTripTarget() {
		UUID ownerId = this.getCustomOwnerUUID();
		// The left laser uses side -1 and the right uses +1; crossing either one is enough.
		return this.hasLaserTripTarget(LEFT_LASER_ORIGIN_X, -1.0, ownerId)
				|| this.hasLaserTripTarget(RIGHT_LASER_ORIGIN_X, 1.0, ownerId);
	}

	private boolean hasLaserTripTarget(double originX, double side, @Nullable UUID ownerId) {
		Vec3 start = this.modelOffsetToWorld(originX, LASER_ORIGIN_Y, LASER_ORIGIN_Z);
		// The beam stops at the first block collider, so a target behind a wall cannot trip it.
		Vec3 end = this.clippedBeamEnd(start, this.getTripLaserDirection(side));
		// The grown beam box is a coarse filter; each candidate's own box, grown by 0.12, must
		// then actually intersect the segment from start to end.
		AABB beamBounds = new AABB(start, end).m_82400_(0.22);
		return !this.m_9236_().m_6443_(LivingEntity.class, beamBounds, target ->
				this.isValidTriggerTarget(target, ownerId)
						&& target.m_20191_().m_82400_(0.12).m_82371_(start, end).isPresent()
		).isEmpty();
	}

	private void updateClientLaserLength() {
		Vec3 leftStart = this.modelOffsetToWorld(LEFT_LASER_ORIGIN_X, LASER_ORIGIN_Y, LASER_ORIGIN_Z);
		Vec3 rightStart = this.modelOffsetToWorld(RIGHT_LASER_ORIGIN_X, LASER_ORIGIN_Y, LASER_ORIGIN_Z);
		this.cachedLeftLaserLength = (float) leftStart.m_82554_(this.clippedBeamEnd(leftStart, this.getTripLaserDirection(-1.0)));
		this.cachedRightLaserLength = (float) rightStart.m_82554_(this.clippedBeamEnd(rightStart, this.getTripLaserDirection(1.0)));
	}

	private Vec3 getTripLaserDirection(double side) {
		double halfAngleRadians = TRIP_LASER_HALF_ANGLE_DEGREES * Math.PI / 180.0;
		// In model space the direction is (sin 12°·side, 0, cos 12°), about (±0.208, 0, 0.978),
		// and it is then rotated into the world.
		Vector3f localDirection = new Vector3f(
				(float) (Math.sin(halfAngleRadians) * side),
				0.0F,
				(float) Math.cos(halfAngleRadians)
		);
		localDirection.rotate(this.getStuckRotation());
		Vec3 worldDirection = new Vec3(localDirection.x, localDirection.y, localDirection.z);
		return worldDirection.m_82556_() < 1.0E-6 ? this.getForwardDirection() : worldDirection.m_82541_();
	}

	private Vec3 clippedBeamEnd(Vec3 start, Vec3 direction) {
		// The requested end lies range blocks along the direction; a block hit moves it back to
		// the hit point, and fluids are ignored.
		Vec3 requestedEnd = start.m_82549_(direction.m_82490_(this.getDetectionRange()));
		HitResult hit = this.m_9236_().m_45547_(new ClipContext(start, requestedEnd,
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		return hit.m_6662_() == HitResult.Type.MISS ? requestedEnd : hit.m_82450_();
	}

	private boolean hasClearPath(Vec3 start, Vec3 end) {
		HitResult hit = this.m_9236_().m_45547_(new ClipContext(start, end,
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		return hit.m_6662_() == HitResult.Type.MISS;
	}

	private boolean isValidTriggerTarget(LivingEntity target, @Nullable UUID ownerId) {
		// m_6084_ must hold and m_5833_ must not. The owner, matched by UUID, never triggers the
		// charge; with no owner UUID, any entity that passes the first two checks can.
		return target.m_6084_()
				&& !target.m_5833_()
				&& (ownerId == null || !ownerId.equals(target.m_20148_()));
	}

	@Nullable
	private LivingEntity resolveLivingOwner(ServerLevel level) {
		UUID ownerId = this.getCustomOwnerUUID();
		if (ownerId == null) return null;
		// Yields null when the lookup finds nothing or finds a non-living entity, and the shrapnel
		// burst then has no owner.
		Entity owner = level.m_8791_(ownerId);
		return owner instanceof LivingEntity living ? living : null;
	}
}
