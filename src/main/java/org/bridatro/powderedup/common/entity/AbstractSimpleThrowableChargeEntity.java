/*
 * Base for thrown charges that carry a visual pitch, yaw and roll separate from the projectile's
 * own rotation. The three angles live in synced entity data and are saved to NBT together with an
 * angular velocity. Subclasses call beginVisualTick to snapshot the angles, then
 * tickClientVisualRotation to either turn the model toward its flight direction or keep it
 * spinning.
 */
package org.bridatro.powderedup.common.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractSimpleThrowableChargeEntity extends ThrowableItemProjectile {
	private static final EntityDataAccessor<Float> VISUAL_PITCH = SynchedEntityData.m_135353_(AbstractSimpleThrowableChargeEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> VISUAL_YAW = SynchedEntityData.m_135353_(AbstractSimpleThrowableChargeEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> VISUAL_ROLL = SynchedEntityData.m_135353_(AbstractSimpleThrowableChargeEntity.class, EntityDataSerializers.f_135029_);

	/**
	 * Degrees added each tick to pitch, yaw and roll, in x, y, z order; it is zero until setSpin
	 * or loading sets it.
	 */
	protected Vec3 angularVelocity = Vec3.f_82478_;

	public float prevVisualPitch;
	public float prevVisualYaw;
	public float prevVisualRoll;

	protected AbstractSimpleThrowableChargeEntity(EntityType<? extends AbstractSimpleThrowableChargeEntity> type, Level level) {
		super(type, level);
	}

	protected AbstractSimpleThrowableChargeEntity(EntityType<? extends AbstractSimpleThrowableChargeEntity> type,
												  LivingEntity thrower, Level level) {
		super(type, thrower, level);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(VISUAL_PITCH, 0.0F);
		this.f_19804_.m_135372_(VISUAL_YAW, 0.0F);
		this.f_19804_.m_135372_(VISUAL_ROLL, 0.0F);
	}

	/**
	 * Must run before the angles change within a tick; otherwise the previous and current values
	 * are the same.
	 */
	protected void beginVisualTick() {
		this.prevVisualPitch = this.getVisualPitch();
		this.prevVisualYaw = this.getVisualYaw();
		this.prevVisualRoll = this.getVisualRoll();
	}

	protected void tickClientVisualRotation(Vec3 velocity, double angularDamping) {
		double speedSqr = velocity.m_82556_();
		// Faces the flight direction only when moving faster than 0.1 blocks per tick (a squared
		// speed above 0.01) and when the squared spin is below 0.1; otherwise the model keeps
		// spinning.
		if (speedSqr > 0.01 && this.angularVelocity.m_82556_() < 0.1) {
			// The results of m_14136_ are multiplied by 57.2957..., the number of degrees per
			// radian.
			float yaw = (float) (Mth.m_14136_(velocity.f_82479_, velocity.f_82481_) * 57.2957763671875);
			float pitch = (float) (Mth.m_14136_(velocity.f_82480_, Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_)) * 57.2957763671875);
			// Pitch and yaw each close 20% of the remaining gap per tick through rotLerp.
			this.setVisualPitch(this.rotLerp(this.getVisualPitch(), pitch, 0.2F));
			this.setVisualYaw(this.rotLerp(this.getVisualYaw(), yaw, 0.2F));
			this.setVisualRoll(Mth.m_14179_(0.1F, this.getVisualRoll(), 0.0F));
		} else {
			// Spinning adds the angular velocity to each angle and then damps the spin. For
			// example, a damping of 0.9 turns a 10 degree per tick spin into 9, then 8.1, until it
			// falls below the threshold and the charge can turn to face its path.
			this.setVisualPitch(Mth.m_14177_(this.getVisualPitch() + (float) this.angularVelocity.f_82479_));
			this.setVisualYaw(Mth.m_14177_(this.getVisualYaw() + (float) this.angularVelocity.f_82480_));
			this.setVisualRoll(Mth.m_14177_(this.getVisualRoll() + (float) this.angularVelocity.f_82481_));
			this.angularVelocity = this.angularVelocity.m_82490_(angularDamping);
		}
	}

	protected float rotLerp(float current, float target, float step) {
		// Moves by the fraction step of the difference after it passes through m_14177_; a step of
		// 0 leaves the angle unchanged.
		float delta = Mth.m_14177_(target - current);
		return current + delta * step;
	}

	/**
	 * Angular velocity is a plain field rather than synced data, so each side keeps its own value.
	 */
	public void setSpin(Vec3 spin) {
		this.angularVelocity = spin;
	}

	public Vec3 getSpin() {
		return this.angularVelocity;
	}

	public float getVisualPitch() { return this.f_19804_.m_135370_(VISUAL_PITCH); }
	public float getVisualYaw() { return this.f_19804_.m_135370_(VISUAL_YAW); }
	public float getVisualRoll() { return this.f_19804_.m_135370_(VISUAL_ROLL); }

	public void setVisualPitch(float v) { this.f_19804_.m_135381_(VISUAL_PITCH, v); }
	public void setVisualYaw(float v) { this.f_19804_.m_135381_(VISUAL_YAW, v); }
	public void setVisualRoll(float v) { this.f_19804_.m_135381_(VISUAL_ROLL, v); }

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// Saving the angles and spin lets a reloaded charge keep both its pose and its rotation.
		tag.m_128350_("VPitch", this.getVisualPitch());
		tag.m_128350_("VYaw", this.getVisualYaw());
		tag.m_128350_("VRoll", this.getVisualRoll());
		tag.m_128347_("SpinX", this.angularVelocity.f_82479_);
		tag.m_128347_("SpinY", this.angularVelocity.f_82480_);
		tag.m_128347_("SpinZ", this.angularVelocity.f_82481_);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		this.setVisualPitch(tag.m_128457_("VPitch"));
		this.setVisualYaw(tag.m_128457_("VYaw"));
		this.setVisualRoll(tag.m_128457_("VRoll"));
		this.angularVelocity = new Vec3(tag.m_128459_("SpinX"), tag.m_128459_("SpinY"), tag.m_128459_("SpinZ"));
	}
}
