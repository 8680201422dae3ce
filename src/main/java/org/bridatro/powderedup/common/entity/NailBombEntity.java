/*
 * Defines a rolling nail bomb whose detonation layers several effects in a fixed order on the
 * server. explode resolves the living owner from the stored UUID and runs a scaled explosion. It
 * then runs a soft-material shockwave and a box-shaped shard burst that damages every living
 * entity inside. After a sound, it fires radial nail shrapnel and removes the entity. Every stage
 * multiplies its size or damage by the entity's detonation damage and effect scales, and a server
 * config flag decides whether blocks are destroyed.
 */
package org.bridatro.powderedup.common.entity;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.combat.GrenadeAttributedDamageSource;
import org.bridatro.powderedup.common.combat.ShrapnelProfile;
import org.bridatro.powderedup.common.explosion.ScaledExplosionHelper;
import org.bridatro.powderedup.common.explosion.SoftMaterialShockwave;
import org.bridatro.powderedup.common.handler.ShrapnelBurstHandler;
import org.bridatro.powderedup.common.physics.RollablePhysicsProfile;
import org.bridatro.powderedup.common.physics.ThrowableAxisProfile;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsProfile;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class NailBombEntity extends AbstractRollableChargeEntity {
  public static final RollablePhysicsProfile DEFAULT_ROLL_PROFILE =
      new RollablePhysicsProfile(2.0D, 5.0D, 0.86D, 0.012D, 0.72D, 0.64D, 720.0D, 0.005D, 0.08D, 0.65F, 0.25F, 0.10F);

  public static final ThrowablePhysicsProfile DEFAULT_PHYSICS_PROFILE =
      ThrowablePhysicsProfile.uprightTube(DEFAULT_ROLL_PROFILE, 16.0D).withLanding(ThrowablePhysicsProfile.ROUGH_BODY_LANDING);
  public static final ThrowableAxisProfile DEFAULT_AXIS_PROFILE = DEFAULT_PHYSICS_PROFILE.axis();

  private static final ShrapnelProfile SHRAPNEL_PROFILE = new ShrapnelProfile(58, 8.0D, 6.0F, 2, 0.68F, 48);
  /**
   * Base explosion power handed to ScaledExplosionHelper, which also receives both detonation
   * scales.
   */
  private static final float BLAST_POWER = 1.5F;
  /**
   * Horizontal half-width of the shard burst box before the effect scale is applied.
   */
  private static final double BURST_RADIUS = 2.75D;
  /**
   * Damage applied to each target in the burst box, multiplied by the damage scale; a scale of 0.5
   * gives 7.0.
   */
  private static final float BURST_DAMAGE = 14.0F;

  public NailBombEntity(EntityType<? extends NailBombEntity> entityType, Level level) {
    super(entityType, level);
  }

  public NailBombEntity(Level level, LivingEntity owner) {
    super(SulfurEntities.NAIL_BOMB.get(), level, owner);
  }

  @Override
  protected Item m_7881_() {
    return SulfurItems.NAIL_BOMB.get();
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
  protected void playHitSound(float speedFactor) {
    if (!this.m_9236_().f_46443_) {
      // The null first argument excludes no listener. Pitch rises with impact speed, so a
      // speedFactor of 0.5 plays at 1.3.
      this.m_9236_().m_6263_(
          null,
          this.m_20185_(),
          this.m_20186_(),
          this.m_20189_(),
          SulfurSounds.NAIL_BOMB_CRUNCH.get(),
          SoundSource.NEUTRAL,
          0.6f,
          speedFactor + 0.8f
      );
    }
  }

  @Override
  public void explode() {
    // The flag is set before any effect runs, so a second call during or after detonation returns
    // at once; the client never detonates.
    if (this.exploding || this.m_9236_().f_46443_) return;
    this.exploding = true;

    LivingEntity livingOwner = null;
    // The owner is looked up by UUID in the server level, and if it is absent or not living the
    // detonation proceeds with a null owner and unattributed damage.
    if (this.getCustomOwnerUUID() != null && this.m_9236_() instanceof ServerLevel serverLevel) {
      Entity owner = serverLevel.m_8791_(this.getCustomOwnerUUID());
      if (owner instanceof LivingEntity resolvedOwner) {
        livingOwner = resolvedOwner;
      }
    }

    // One config value controls both the main explosion's block interaction (TNT versus NONE) and
    // whether the shockwave destroys blocks.
    boolean destroyBlocks = ServerConfig.shouldNailBombDestroyBlocks();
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
    SoftMaterialShockwave.destroy(this, this.m_20182_(), 4.5D, this.getDetonationEffectScale(), destroyBlocks);
    // This runs after the explosion, so targets in the box can take the explosion's damage and
    // then the shard burst on top of it.
    this.applyInitialShardBurstDamage(livingOwner);
    this.m_9236_().m_6263_(
        null,
        this.m_20185_(),
        this.m_20186_(),
        this.m_20189_(),
        SoundEvents.f_11983_,
        SoundSource.NEUTRAL,
        2.0f,
        0.50f + (this.f_19796_.m_188501_() * 0.20f)
    );

    // The cast relies on the client-side return at the top of explode; the nails start 0.2 above
    // the bomb's position.
    ShrapnelBurstHandler.radialNails(
        (ServerLevel) this.m_9236_(),
        this,
        livingOwner,
        this.m_20182_().m_82520_(0.0D, 0.2D, 0.0D),
        SHRAPNEL_PROFILE.scaled(this.getDetonationDamageScale(), this.getDetonationEffectScale())
    );

    this.m_146870_();
  }

  private void applyInitialShardBurstDamage(@Nullable LivingEntity livingOwner) {
    // The box extends BURST_RADIUS times the effect scale horizontally but only the effect scale
    // itself vertically: at scale 1.0 it is 5.5 wide, 2.0 tall and 5.5 deep around the bomb.
    AABB burstArea = new AABB(
        this.m_20185_() - (BURST_RADIUS * this.getDetonationEffectScale()),
        this.m_20186_() - this.getDetonationEffectScale(),
        this.m_20189_() - (BURST_RADIUS * this.getDetonationEffectScale()),
        this.m_20185_() + (BURST_RADIUS * this.getDetonationEffectScale()),
        this.m_20186_() + this.getDetonationEffectScale(),
        this.m_20189_() + (BURST_RADIUS * this.getDetonationEffectScale())
    );

    // The base damage source is attributed to the owner when one was resolved, and otherwise a
    // source with no attacker is used; either is wrapped so the grenade entity and owner travel
    // with it.
    DamageSource baseSource = livingOwner != null
        ? this.m_269291_().m_269333_(livingOwner)
        : this.m_269291_().m_269264_();
    DamageSource source = new GrenadeAttributedDamageSource(baseSource, this, livingOwner);

    for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, burstArea, LivingEntity::m_6084_)) {
      // f_19802_ is zeroed immediately before the damage call on every target, the same step
      // NailEntity takes before a nail hit.
      target.f_19802_ = 0;
      // The advancement hook runs only when the hurt call reports that damage was taken.
      if (target.m_6469_(source, BURST_DAMAGE * this.getDetonationDamageScale())) {
        PowderedUpAdvancements
            .handleDirectWeaponDamage(livingOwner, target, this);
      }
    }
  }
}
