/*
 * Fragmentation grenade on the rollable charge base, with a randomised fuse, a sphere physics
 * profile and its own sounds. On the server, explode() runs once. It triggers a scaled explosion
 * of BLAST_POWER, breaks soft material within 5.0, and fires a radial shrapnel burst from just
 * above the entity, then removes itself. The damage and effect scales apply to both the explosion
 * and the shrapnel. Whether blocks break comes from shouldDestroyBlocks, and the protected
 * constructor lets subclasses reuse all this with their own entity type.
 */
package org.bridatro.powderedup.common.entity;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.common.combat.ShrapnelProfile;
import org.bridatro.powderedup.common.explosion.ScaledExplosionHelper;
import org.bridatro.powderedup.common.explosion.SoftMaterialShockwave;
import org.bridatro.powderedup.common.handler.ShrapnelBurstHandler;
import org.bridatro.powderedup.common.physics.RollablePhysicsProfile;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsProfile;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;

public class FragGrenadeEntity extends AbstractRollableChargeEntity {
	private static final int BASE_FUSE_TICKS = 80;
	private static final int FUSE_VARIANCE_TICKS = 4;
	private static final float BLAST_POWER = 2.25F;
	private static final ShrapnelProfile SHRAPNEL_PROFILE = new ShrapnelProfile(96, 14.0, 8.0F, 2, 0.7F, 84);

	public static final RollablePhysicsProfile DEFAULT_ROLL_PROFILE = new RollablePhysicsProfile(
		1.25, 2.25, 0.9, 0.008, 0.82, 0.6, 720.0,
		0.005, 0.08, 0.65F, 0.25F, 0.1F
	);
	public static final ThrowablePhysicsProfile DEFAULT_PHYSICS_PROFILE =
		ThrowablePhysicsProfile.sphere(DEFAULT_ROLL_PROFILE, 24.0).withBodyCenter(new Vec3(0.0, 0.75, 0.0));

	public FragGrenadeEntity(EntityType<? extends FragGrenadeEntity> type, Level level) {
		super(type, level);
		this.initializeFuseVariance();
	}

	public FragGrenadeEntity(Level level, LivingEntity owner) {
		super(SulfurEntities.FRAG_GRENADE.get(), level, owner);
		this.initializeFuseVariance();
	}

	protected FragGrenadeEntity(EntityType<? extends FragGrenadeEntity> type, Level level, LivingEntity owner) {
		super(type, level, owner);
		this.initializeFuseVariance();
	}

	private void initializeFuseVariance() {
		// The fuse is BASE_FUSE_TICKS plus an offset of -4 to +4 when m_188503_ yields 0 to 8, so
		// 76 to 84.
		this.setFuse(BASE_FUSE_TICKS + this.f_19796_.m_188503_(FUSE_VARIANCE_TICKS * 2 + 1) - FUSE_VARIANCE_TICKS);
	}

	@Override
	protected Item m_7881_() {
		return SulfurItems.FRAG_GRENADE.get();
	}

	@Override
	public boolean hasDetachableComponents() {
		return true;
	}

	@Override
	public SoundConfig getSoundConfig() {
		return new SoundConfig(1.0F, 2.1F, 2, 38, 1.0F, 1.5F);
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
			this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144120_, SoundSource.NEUTRAL, 0.5F, pitch);
		}
	}

	@Override
	public void explode() {
		// exploding prevents a repeat blast, and levels that are not a ServerLevel skip detonation
		// entirely.
		if (this.exploding || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
			return;
		}

		this.exploding = true;
		// The owner may be null; it is passed to the shrapnel burst as resolved.
		LivingEntity owner = this.resolveLivingOwner(serverLevel);
		boolean destroyBlocks = this.shouldDestroyBlocks();
		// The interaction switches between TNT and NONE on the same flag that
		// SoftMaterialShockwave receives, so one setting turns both kinds of block damage on or
		// off together.
		ScaledExplosionHelper.explode(
			this,
			this.m_20185_(),
			this.m_20186_(),
			this.m_20189_(),
			BLAST_POWER,
			this.getDetonationDamageScale(),
			this.getDetonationEffectScale(),
			destroyBlocks ? Level.ExplosionInteraction.TNT : Level.ExplosionInteraction.NONE
		);
		SoftMaterialShockwave.destroy(this, this.m_20182_(), 5.0, this.getDetonationEffectScale(), destroyBlocks);
		// Shrapnel starts 0.18 above the entity position, and the profile is rescaled on each
		// detonation by the same damage and effect scales as the explosion.
		ShrapnelBurstHandler.radial(serverLevel, this, owner, this.m_20182_().m_82520_(0.0, 0.18, 0.0), SHRAPNEL_PROFILE.scaled(this.getDetonationDamageScale(), this.getDetonationEffectScale()));
		this.m_146870_();
	}

	/**
	 * Protected so a subclass can substitute its own config flag.
	 */
	protected boolean shouldDestroyBlocks() {
		return ServerConfig.shouldFragGrenadeDestroyBlocks();
	}

	@Nullable
	private LivingEntity resolveLivingOwner(ServerLevel level) {
		// No stored owner UUID means no owner, and an entity found by that UUID that is not a
		// LivingEntity also yields null.
		if (this.getCustomOwnerUUID() == null) {
			return null;
		}
		Entity owner = level.m_8791_(this.getCustomOwnerUUID());
		return owner instanceof LivingEntity livingOwner ? livingOwner : null;
	}
}
