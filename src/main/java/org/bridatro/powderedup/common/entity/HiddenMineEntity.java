/*
 * A ground mine that sticks only to upward-facing block faces, never to entities, and detonates
 * when a living creature steps off it rather than onto it. Once it is no longer flying, each
 * update with the level's f_46443_ flag false runs checkStepCollision. The first tick that finds a
 * non-owner living entity near the mine sets steppedOn, raises the synced ARMED flag and plays the
 * arm sound. The first later tick that finds nobody calls explode. steppedOn is saved under
 * "SteppedOn", so an armed mine keeps waiting for the step-off after a reload.
 */
package org.bridatro.powderedup.common.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class HiddenMineEntity extends AbstractStickyChargeEntity {
    /**
     * Synced flag that starts false and is set true by the server when the mine arms; nothing in
     * this class reads it back.
     */
    private static final EntityDataAccessor<Boolean> ARMED =
            SynchedEntityData.m_135353_(HiddenMineEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Remembers whether someone was present on an earlier scan, which turns the plain presence
     * test into "arm on arrival, fire on departure".
     */
    private boolean steppedOn = false;

    public HiddenMineEntity(EntityType<? extends AbstractStickyChargeEntity> type, Level level) {
        super(type, level);
    }

    public HiddenMineEntity(Level level, LivingEntity thrower) {
        super(SulfurEntities.HIDDEN_MINE_ENTITY.get(), level, thrower);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ARMED, false);
        // Manual detonation is switched on here, so firing comes only from the explicit explode
        // call below.
        this.setManualDetonation(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_ && this.getStuckState() != StuckState.FLYING) {
            checkStepCollision();
        }
    }

    private void checkStepCollision() {
        // Once explode has set exploding, scanning stops, so a later empty scan cannot call
        // explode a second time.
        if (this.exploding) return;

        AABB detectionBox = this.m_20191_().m_82377_(0.5, 0.2, 0.5);
        UUID ownerUUID = this.getCustomOwnerUUID();

        // The thrower is filtered out by UUID so it can cross its own mine; with no owner UUID,
        // every living entity for which m_5833_ is false counts.
        List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, detectionBox,
                e -> !e.m_5833_() && (ownerUUID == null || !ownerUUID.equals(e.m_20148_())));

        boolean currentlySteppedOn = !entities.isEmpty();

        // Example: tick A finds a walker and arms the mine, tick B still finds them and does
        // nothing, and tick C finds the box empty and detonates.
        if (currentlySteppedOn && !this.steppedOn) {
            // Foot contact started - arm the mine
            this.steppedOn = true;
            this.f_19804_.m_135381_(ARMED, true);
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SulfurSounds.HIDDEN_MINE_ARM.get(), this.m_5720_(), 1.0f, 1.0f);
        } else if (!currentlySteppedOn && this.steppedOn) {
            // Foot contact ended - detonate
            this.explode();
        }
    }

    @Override
    protected boolean canStickToEntities() {
        return false; // Hidden mines only stick to terrain
    }

    @Override
    protected boolean canStickToBlock(Direction face) {
        return face == Direction.UP; // Only stick to top faces (ground placement)
    }

    @Override
    protected Item m_7881_() {
        return SulfurItems.HIDDEN_MINE.get();
    }

    @Override
    public SoundConfig getSoundConfig() {
        return new SoundConfig(0.5f, 1.5f, 5, 60, 2.0f, 3.0f);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("SteppedOn", this.steppedOn);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key reads as false, so a mine saved before arming stays unarmed.
        this.steppedOn = tag.m_128471_("SteppedOn");
    }
}
