/*
 * Defines a block-mounted laser tripwire that arms itself and then trips its charge when a living
 * entity crosses its beam. Once the mine is stuck to a block, the server counts a synced arming
 * timer up to 30 and plays a sound partway through. When the timer completes it sets the synced
 * ARMED flag and starts casting the beam. While the mine is stuck, the client separately
 * re-measures the beam length now and then into cachedLaserLength. A hit calls prime, and after
 * that the detonation delay stops any further scans.
 */
package org.bridatro.powderedup.common.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;

/**
 * Only block faces are valid anchors, and detonation is manual, so the only trigger shown here is
 * the beam scan calling prime.
 */
public class LaserMineEntity extends AbstractStickyChargeEntity {

  private static final EntityDataAccessor<Boolean> ARMED = SynchedEntityData.m_135353_(LaserMineEntity.class, EntityDataSerializers.f_135035_);
  private static final EntityDataAccessor<Integer> ARMING_TIMER = SynchedEntityData.m_135353_(LaserMineEntity.class, EntityDataSerializers.f_135028_);
  
  /**
   * Measured in calls to m_8119_: the LASER_ON sound plays when the timer reads 10 (30 / 3), and
   * ARMED is set on the call that takes the timer to 30.
   */
  private static final int ARMING_TIME = 30;
  
  /**
   * Distance from the beam start to the first blocking block, or 16.0 when nothing blocks it; it
   * is written only on the client and is public so other code can read it.
   */
  public float cachedLaserLength = 16.0f;
  /**
   * Counts down between client re-measures; starting at 0 means the first stuck update on the
   * client measures at once.
   */
  private int clientCheckCooldown = 0;

  public LaserMineEntity(EntityType<? extends AbstractStickyChargeEntity> pEntityType, Level pLevel) {
    super(pEntityType, pLevel);
  }
  
  public LaserMineEntity(Level pLevel, LivingEntity pOwner) {
    super(SulfurEntities.LASER_MINE_ENTITY.get(), pLevel, pOwner);
  }

  @Override
  protected boolean canStickToEntities() {
    return false;
  }

  @Override
  protected boolean canStickToBlock(Direction face) {
    return true;
  }

  @Override
  protected double getMaxValidAttachmentAdjustment() {
    // Any face is accepted, and the allowed adjustment when attaching is capped at 0.45.
    return 0.45D;
  }

  @Override
  protected Item m_7881_() {
    // The entity's item is the registered LASER_MINE.
    return SulfurItems.LASER_MINE.get();
  }

  @Override
  public SoundConfig getSoundConfig() {
    return new SoundConfig(1.5f, 2.5f, 1, 15, 0.5f, 0.5f);
  }

  @Override
  protected void m_8097_() {
    super.m_8097_();
    // Both synced values start cleared, so a freshly spawned mine is unarmed with its timer at 0.
    this.f_19804_.m_135372_(ARMED, false);
    this.f_19804_.m_135372_(ARMING_TIMER, 0);
    
    // Laser mine requires manual detonation
    setManualDetonation(true);
  }

  @Override
  public void m_8119_() {
    super.m_8119_();

    // The client branch never touches the timer or the beam scan; it only refreshes the cached
    // length and then returns.
    if (this.m_9236_().f_46443_) {
      if (getStuckState() == StuckState.STUCK_TO_BLOCK) {
        // The check reads the counter before decrementing it: after a reset to 10, the calls see
        // 10 down to 1 and are skipped, then 0 triggers, so the length is re-measured every 11th
        // call.
        if (clientCheckCooldown-- <= 0) {
          clientCheckCooldown = 10;
          updateClientLaserLength();
        }
      }
      return;
    }

    // A mine that is not stuck to a block neither arms nor scans, and its timer keeps its current
    // value.
    if (getStuckState() != StuckState.STUCK_TO_BLOCK) return;

    int timer = this.f_19804_.m_135370_(ARMING_TIMER);
    // The timer is checked before it is incremented, so the arming sound plays on the 11th stuck
    // update and ARMED turns true on the 30th, which then returns without scanning that tick.
    if (timer < ARMING_TIME) {
      if (timer == ARMING_TIME / 3) {
        this.m_5496_(SulfurSounds.LASER_ON.get(), 1.0f, 1.0f);
      }
      timer++;
      this.f_19804_.m_135381_(ARMING_TIMER, timer);
      
      if (timer == ARMING_TIME) {
        this.f_19804_.m_135381_(ARMED, true);
        this.m_5496_(SulfurSounds.CHARGE_BEEP.get(), 1.0f, 2.0f);
      }
      return;
    }

    // Once prime has started the detonation delay, the scan stops so the mine is not primed again
    // during the countdown.
    if (this.f_19804_.m_135370_(DETONATION_DELAY_ACCESSOR) > 0) return;

    checkLaserCollision();
  }

  public int getArmingTimer() {
    return this.f_19804_.m_135370_(ARMING_TIMER);
  }
  
  public boolean isArmed() {
    return this.f_19804_.m_135370_(ARMED);
  }
  
  /**
   * Repeats the block raycast from checkLaserCollision with the same 0.2 offset and 16.0 reach;
   * keep the two in step or the drawn beam will not match the tripping beam.
   */
  private void updateClientLaserLength() {
    Vector3f laserDirV = new Vector3f(0, 1, 0);
    // The beam runs along the mine's local up axis, which is (0, 1, 0) rotated by its stuck
    // rotation.
    laserDirV.rotate(getStuckRotation());
    
    Vec3 laserDir = new Vec3(laserDirV.x(), laserDirV.y(), laserDirV.z());
    Vec3 start = this.m_20182_().m_82549_(laserDir.m_82490_(0.2));
    Vec3 end = start.m_82549_(laserDir.m_82490_(16.0));
    
    BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
    
    if (blockHit.m_6662_() != HitResult.Type.MISS) {
      // The length is measured from the offset start, not the entity position, so a wall 5.0 past
      // the start gives 5.0.
      this.cachedLaserLength = (float) start.m_82554_(blockHit.m_82450_());
    } else {
      this.cachedLaserLength = 16.0f;
    }
  }

  private void checkLaserCollision() {
    Vector3f laserDirV = new Vector3f(0, 1, 0);
    laserDirV.rotate(getStuckRotation());
    
    Vec3 laserDir = new Vec3(laserDirV.x(), laserDirV.y(), laserDirV.z());
    Vec3 start = this.m_20182_().m_82549_(laserDir.m_82490_(0.2));
    // The beam begins 0.2 out from the mine and reaches at most 16.0 beyond that point.
    Vec3 end = start.m_82549_(laserDir.m_82490_(16.0));
    
    // 1. Raycast against blocks
    BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
    
    if (blockHit.m_6662_() != HitResult.Type.MISS) {
      end = blockHit.m_82450_();
    }
    
    // 2. Check entities along the shortened beam
    AABB beamBox = new AABB(start, end).m_82400_(0.2);
    UUID ownerUUID = getCustomOwnerUUID();
    
    // Only living entities count, those for which m_5833_ is true are skipped, and the owner is
    // excluded when an owner UUID is set.
    List<Entity> entities = this.m_9236_().m_6249_(this, beamBox, e -> 
        e instanceof LivingEntity && !e.m_5833_() && (ownerUUID == null || !ownerUUID.equals(e.m_20148_()))
    );
    
    if (!entities.isEmpty()) {
      // Found a target! Trip the charge into the delay state
      this.m_5496_(SulfurSounds.CHARGE_BEEP.get(), 1.0f, 1.5f);
      this.prime(15); // 0.75 seconds to escape
    }
  }
}
