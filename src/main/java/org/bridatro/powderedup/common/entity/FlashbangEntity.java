/*
 * Flash grenade on the rollable charge base: it sets a randomised fuse and supplies its item,
 * sounds and upright-tube physics profile. On the server, explode() runs once, guarded by
 * exploding, and breaks soft material around the flash point. It then scales blindness by distance
 * for each living entity in range. Players get a visual or audio-only packet depending on
 * canSeeFlash. Other entities that see the flash get blindness, and mobs also get a perception
 * hook. Finally it spawns particles, plays a sound and removes itself.
 */
package org.bridatro.powderedup.common.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.common.explosion.SoftMaterialShockwave;
import org.bridatro.powderedup.common.network.ModNetworking;
import org.bridatro.powderedup.common.perception.MobPerceptionHandler;
import org.bridatro.powderedup.common.physics.RollablePhysicsProfile;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsProfile;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurParticles;

public class FlashbangEntity extends AbstractRollableChargeEntity {
	private static final int BASE_FUSE_TICKS = 80;
	private static final int FUSE_VARIANCE_TICKS = 4;
	private static final double EFFECT_RADIUS_EXTENDED = 24.0;
	private static final int MAX_BLIND_TICKS = 180;
	private static final double MIN_VIEW_DOT = -0.25;
	private static final double FALLOFF_SHARPNESS = 0.8;
	private static final float MIN_STRENGTH = 0.15F;

	public static final RollablePhysicsProfile DEFAULT_ROLL_PROFILE = new RollablePhysicsProfile(
		1.625, 4.0, 0.92, 0.008, 0.86, 0.64, 720.0,
		0.005, 0.08, 0.65F, 0.25F, 0.1F
	);
	public static final ThrowablePhysicsProfile DEFAULT_PHYSICS_PROFILE =
		ThrowablePhysicsProfile.uprightTube(DEFAULT_ROLL_PROFILE).withBodyCenter(new Vec3(-0.125, 0.5, 0.0));

	public FlashbangEntity(EntityType<? extends FlashbangEntity> type, Level level) {
		super(type, level);
		this.initializeFuseVariance();
	}

	public FlashbangEntity(Level level, LivingEntity owner) {
		super(SulfurEntities.FLASHBANG.get(), level, owner);
		this.initializeFuseVariance();
	}

	private void initializeFuseVariance() {
		// Centres the fuse on BASE_FUSE_TICKS: if m_188503_ yields 0 to 8 for the bound 9, the
		// fuse lands between 76 and 84.
		this.setFuse(BASE_FUSE_TICKS + this.f_19796_.m_188503_(FUSE_VARIANCE_TICKS * 2 + 1) - FUSE_VARIANCE_TICKS);
	}

	@Override
	protected Item m_7881_() {
		return SulfurItems.FLASH_GRENADE.get();
	}

	@Override
	public boolean hasDetachableComponents() {
		return true;
	}

	@Override
	public SoundConfig getSoundConfig() {
		return new SoundConfig(1.1F, 2.2F, 2, 30, 1.0F, 1.4F);
	}

	@Override
	protected boolean shouldBeep() {
		return false;
	}

	@Override
	protected ThrowablePhysicsProfile getDefaultPhysicsProfile() {
		return DEFAULT_PHYSICS_PROFILE;
	}

	@Override
	protected void playHitSound(float pitch) {
		if (!this.m_9236_().f_46443_) {
			this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144120_, SoundSource.NEUTRAL, 0.45F, pitch);
		}
	}

	@Override
	public void explode() {
		// exploding blocks a second detonation, and nothing happens when the level is not a
		// ServerLevel.
		if (this.exploding || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
			return;
		}

		this.exploding = true;
		float scale = this.getDetonationEffectScale();
		double effectRadius = EFFECT_RADIUS_EXTENDED * scale;
		// The flash origin is the entity position raised by half its m_20206_ value.
		Vec3 flashOrigin = this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.5, 0.0);
		// The config flag decides whether the shockwave breaks blocks.
		SoftMaterialShockwave.destroy(this, flashOrigin, 2.25, scale, ServerConfig.shouldFlashbangDestroyBlocks());
		AABB area = new AABB(flashOrigin, flashOrigin).m_82400_(effectRadius);
		for (LivingEntity victim : serverLevel.m_6443_(LivingEntity.class, area, LivingEntity::m_6084_)) {
			double distance = victim.m_146892_().m_82554_(flashOrigin);
			// The box query is a cube, so entities in its corners lie beyond effectRadius by eye
			// distance and are skipped. A scale of zero gives radius 0 and skips everyone.
			if (effectRadius <= 0.0 || distance > effectRadius) {
				continue;
			}

			double normalized = distance / effectRadius;
			// Example at scale 1: the radius is 24, and a victim 12 away gives normalized 0.5,
			// strength 0.5^0.8 ≈ 0.574 and duration round(180 × 0.574) = 103. At 23 away the curve
			// gives about 0.079, which is raised to MIN_STRENGTH 0.15, giving 27 ticks.
			float strength = (float) Math.max(MIN_STRENGTH, Math.pow(1.0 - Math.min(1.0, normalized), FALLOFF_SHARPNESS));
			int duration = Math.max(1, Math.round(MAX_BLIND_TICKS * strength * scale));
			// Players get no effect here. Their client is told to show the flash when it is
			// visible and to play only the audio otherwise.
			if (victim instanceof ServerPlayer player) {
				if (this.canSeeFlash(victim, flashOrigin)) {
					ModNetworking.showFlashbangVisual(player, duration, strength);
				} else {
					ModNetworking.playFlashbangAudio(player, duration, strength);
				}
				continue;
			}
			if (!this.canSeeFlash(victim, flashOrigin)) {
				continue;
			}
			// Non-player entities that see the flash get blindness with both boolean flags false.
			victim.m_7292_(new MobEffectInstance(MobEffects.f_19610_, duration, 0, false, false));
			if (victim instanceof Mob mob) {
				MobPerceptionHandler.flash(mob, duration);
			}
		}

		// The particle count is round(2 × scale) but never below zero, spread 0.12 × scale on each
		// axis.
		serverLevel.m_8767_(
			SulfurParticles.FLASHBANG_BURST.get(),
			flashOrigin.f_82479_,
			flashOrigin.f_82480_,
			flashOrigin.f_82481_,
			Math.max(0, Math.round(2.0F * scale)),
			0.12 * scale, 0.12 * scale, 0.12 * scale,
			0.0
		);
		serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.NEUTRAL, 3, 1.65F);
		this.m_146870_();
	}

	private boolean canSeeFlash(LivingEntity victim, Vec3 flashOrigin) {
		Vec3 eyePosition = victim.m_146892_();
		Vec3 toFlash = flashOrigin.m_82546_(eyePosition);
		// A victim whose eyes sit at the origin counts as seeing the flash, which also avoids
		// normalizing a zero vector.
		if (toFlash.m_82556_() < 1.0E-6) {
			return true;
		}

		Vec3 lookVector = victim.m_20252_(1.0F);
		// With a unit lookVector, a dot product below -0.25 means the flash is more than about 104
		// degrees off the gaze.
		if (lookVector.m_82526_(toFlash.m_82541_()) < MIN_VIEW_DOT) {
			return false;
		}

		HitResult hitResult = this.m_9236_().m_45547_(new ClipContext(
			eyePosition,
			flashOrigin,
			ClipContext.Block.COLLIDER,
			ClipContext.Fluid.NONE,
			victim
		));
		// Sight holds when the collider ray from the eyes misses every block, or stops at a point
		// within the 0.16 threshold of the origin.
		return hitResult.m_6662_() == HitResult.Type.MISS || hitResult.m_82450_().m_82557_(flashOrigin) < 0.16;
	}
}
