/*
 * Implements a sticky mine that attaches only to the top face of a block and arms itself after 35
 * server ticks. Once armed, it checks every fourth tick for a living non-owner within 6 blocks
 * horizontally and 1 vertically. Finding one, or a call to explode before it has jumped, starts a
 * 10-tick hop that eases it up 0.65 blocks; the server then fires a horizontal shrapnel band and
 * removes the entity. ARMED and TRIGGERED are synced entity data, so the client animates the hop
 * too. Both flags, the tick counters and the jump origin are saved to NBT.
 */
package org.bridatro.powderedup.common.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.combat.ShrapnelProfile;
import org.bridatro.powderedup.common.handler.ShrapnelBurstHandler;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class BouncingBettyEntity extends AbstractStickyChargeEntity {
    private static final EntityDataAccessor<Boolean> ARMED = SynchedEntityData.m_135353_(BouncingBettyEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> TRIGGERED = SynchedEntityData.m_135353_(BouncingBettyEntity.class, EntityDataSerializers.f_135035_);

    private static final int ARMING_TIME = 35;
    private static final int JUMP_TIME = 10;
    private static final double TRIGGER_RADIUS = 6.0;
    private static final double MAX_JUMP_HEIGHT = 0.65;
    private static final double SHRAPNEL_HALF_ANGLE_DEGREES = 18.0;
    private static final ShrapnelProfile SHRAPNEL = new ShrapnelProfile(92, 10.0, 4.5f, 3, 0.72f, 72);

    private int armedTicks;
    private int jumpTicks;
    /**
     * Position at the start of the hop; each tick the lift is added to this fixed Y, so the rise
     * does not accumulate.
     */
    private Vec3 jumpOrigin;

    public BouncingBettyEntity(EntityType<? extends BouncingBettyEntity> type, Level level) {
        super(type, level);
        // Manual detonation is set in both constructors.
        setManualDetonation(true);
    }

    public BouncingBettyEntity(Level level, LivingEntity thrower) {
        super(SulfurEntities.BOUNCING_BETTY.get(), level, thrower);
        setManualDetonation(true);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ARMED, false);
        this.f_19804_.m_135372_(TRIGGERED, false);
    }

    @Override
    protected boolean canStickToEntities() {
        return false;
    }

    @Override
    protected boolean canStickToBlock(Direction face) {
        return face == Direction.UP;
    }

    @Override
    protected Item m_7881_() {
        return SulfurItems.BOUNCING_BETTY.get();
    }

    @Override
    public SoundConfig getSoundConfig() {
        return new SoundConfig(0.8f, 2.2f, 2, 24, 0.8f, 0.9f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Until the mine is stuck to a block, none of the hop, arming or trigger logic runs.
        if (getStuckState() != StuckState.STUCK_TO_BLOCK) {
            return;
        }

        if (this.f_19804_.m_135370_(TRIGGERED)) {
            // The origin can be missing when TRIGGERED arrived through synced data without
            // beginJump having run on this side.
            if (jumpOrigin == null) {
                jumpOrigin = this.m_20182_();
            }
            jumpTicks++;
            double progress = Math.min(1.0, jumpTicks / (double) JUMP_TIME);
            // Smoothstep easing: at tick 5 progress is 0.5, eased 0.5, giving a lift of 0.325; at
            // tick 10 the lift reaches 0.65.
            double easedProgress = progress * progress * (3.0 - 2.0 * progress);
            double lift = Mth.m_14139_(easedProgress, 0.0, MAX_JUMP_HEIGHT);
            this.m_6034_(jumpOrigin.f_82479_, jumpOrigin.f_82480_ + lift, jumpOrigin.f_82481_);
            // Only the server detonates; the client just animates the rise.
            if (!this.m_9236_().f_46443_ && jumpTicks >= JUMP_TIME) {
                explode();
            }
            return;
        }

        // Arming and detection run only on the server; the client sees the results through the
        // synced flags.
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (!this.f_19804_.m_135370_(ARMED)) {
            if (++armedTicks >= ARMING_TIME) {
                this.f_19804_.m_135381_(ARMED, true);
                this.m_9236_().m_5594_(null, this.m_20183_(), SulfurSounds.HIDDEN_MINE_ARM.get(), SoundSource.BLOCKS, 1.0f, 0.9f);
            }
            return;
        }

        // Detection runs only on every fourth tick (tick count divisible by 4).
        if ((this.f_19797_ & 3) == 0 && hasTriggerTarget()) {
            beginJump();
        }
    }

    @Override
    public void explode() {
        // Before triggering, explode only starts the hop and returns. tick calls explode again
        // when the hop ends, with TRIGGERED then set, so the burst proceeds. If the hop cannot
        // start because the mine is not stuck to a block, the burst happens at once.
        if (!this.f_19804_.m_135370_(TRIGGERED) && beginJump()) {
            return;
        }
        // The exploding guard stops a second burst, and client-side calls return here.
        if (exploding || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        exploding = true;
        LivingEntity owner = resolveLivingOwner(serverLevel);
        // The burst starts 0.2 blocks above the mine's position.
        Vec3 origin = this.m_20182_().m_82520_(0.0, 0.20, 0.0);
        // Shrapnel spreads within 18° of horizontal, using the fixed profile scaled by the
        // detonation damage and effect scales.
        ShrapnelBurstHandler.horizontalBand(serverLevel, this, owner, origin, SHRAPNEL_HALF_ANGLE_DEGREES, SHRAPNEL.scaled(getDetonationDamageScale(), getDetonationEffectScale()));
        serverLevel.m_5594_(null, this.m_20183_(), net.minecraft.sounds.SoundEvents.f_11913_, SoundSource.BLOCKS, 2.2f, 1.2f);
        this.m_146870_();
    }

    private boolean beginJump() {
        // Returns false when the mine is not stuck or is already triggered; explode treats that as
        // a signal to detonate now.
        if (getStuckState() != StuckState.STUCK_TO_BLOCK || this.f_19804_.m_135370_(TRIGGERED)) {
            return false;
        }
        this.f_19804_.m_135381_(TRIGGERED, true);
        jumpOrigin = this.m_20182_();
        this.m_9236_().m_5594_(null, this.m_20183_(), net.minecraft.sounds.SoundEvents.f_12312_, SoundSource.BLOCKS, 1.2f, 1.45f);
        return true;
    }

    private boolean hasTriggerTarget() {
        UUID ownerId = this.getCustomOwnerUUID();
        // The search box is the mine's own bounding box grown 6 blocks horizontally and 1 block
        // vertically.
        AABB bounds = this.m_20191_().m_82377_(TRIGGER_RADIUS, 1.0, TRIGGER_RADIUS);
        // Targets must be alive, not spectators and not the owner; with no owner set, any living
        // entity counts.
        return !this.m_9236_().m_6443_(LivingEntity.class, bounds, target -> target.m_6084_() && !target.m_5833_() && (ownerId == null || !ownerId.equals(target.m_20148_()))).isEmpty();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("BettyArmed", this.f_19804_.m_135370_(ARMED));
        tag.m_128379_("BettyTriggered", this.f_19804_.m_135370_(TRIGGERED));
        tag.m_128405_("BettyArmedTicks", armedTicks);
        tag.m_128405_("BettyJumpTicks", jumpTicks);
        // The origin is written only once a hop has started.
        if (jumpOrigin != null) {
            tag.m_128347_("BettyJumpX", jumpOrigin.f_82479_);
            tag.m_128347_("BettyJumpY", jumpOrigin.f_82480_);
            tag.m_128347_("BettyJumpZ", jumpOrigin.f_82481_);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(ARMED, tag.m_128471_("BettyArmed"));
        this.f_19804_.m_135381_(TRIGGERED, tag.m_128471_("BettyTriggered"));
        armedTicks = tag.m_128451_("BettyArmedTicks");
        jumpTicks = tag.m_128451_("BettyJumpTicks");
        // The origin is restored only if all three coordinates are present.
        if (tag.m_128441_("BettyJumpX") && tag.m_128441_("BettyJumpY") && tag.m_128441_("BettyJumpZ")) {
            jumpOrigin = new net.minecraft.world.phys.Vec3(tag.m_128459_("BettyJumpX"), tag.m_128459_("BettyJumpY"), tag.m_128459_("BettyJumpZ"));
        }
    }

    @Nullable
    private LivingEntity resolveLivingOwner(ServerLevel level) {
        UUID ownerId = this.getCustomOwnerUUID();
        if (ownerId == null) {
            return null;
        }
        // Returns null when the owner is not found in this level or is not a living entity.
        Entity owner = level.m_8791_(ownerId);
        return owner instanceof LivingEntity living ? living : null;
    }
}
