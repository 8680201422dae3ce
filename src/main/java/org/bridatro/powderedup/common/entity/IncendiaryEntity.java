/*
 * A rollable thermite charge that never explodes outright. It ignites into a burning field that
 * melts, clears and sets fire to blocks and hurts nearby creatures and their armour for a limited
 * time. Activation happens at most once, either from a stop by impact or from an explode call. It
 * sets the synced ACTIVATED flag and exploding, records the reaction centre, and on a ServerLevel
 * runs SoftMaterialShockwave and plays two sounds. From then on, each server update moves the
 * centre with the entity and advances processThermiteField, which runs a 60-tick particle ramp-up,
 * then does block, damage and particle work on fixed intervals until the scaled duration ends and
 * the entity is removed. Activation, tick count and centre are saved to the tag, so a reaction
 * resumes where it left off.
 */
package org.bridatro.powderedup.common.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.combat.GrenadeAttributedDamageSource;
import org.bridatro.powderedup.common.combat.GrenadeDeathMessages;
import org.bridatro.powderedup.common.explosion.SoftMaterialShockwave;
import org.bridatro.powderedup.common.physics.RollablePhysicsProfile;
import org.bridatro.powderedup.common.physics.ThrowableAxisProfile;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsProfile;
import org.bridatro.powderedup.common.register.SulfurBlockTags;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;

public class IncendiaryEntity extends AbstractRollableChargeEntity {
    private static final EntityDataAccessor<Boolean> ACTIVATED =
            SynchedEntityData.m_135353_(IncendiaryEntity.class, EntityDataSerializers.f_135035_);
    /**
     * During these ticks only particles appear; no blocks change and nothing is damaged.
     */
    private static final int THERMITE_RAMP_UP_TICKS = 60;
    /**
     * The total lifetime in ticks, ramp-up included, scaled by the effect scale in
     * processThermiteField.
     */
    private static final int THERMITE_DURATION_TICKS = 180;
    /**
     * Damage pulses land on active ticks 0, 5, 10 and so on.
     */
    private static final int PULSE_INTERVAL = 5;
    /**
     * Base armour durability lost per slot per pulse, before the damage scale is applied.
     */
    private static final int ARMOR_DAMAGE_PER_PULSE = 20;
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.FEET,
            EquipmentSlot.LEGS,
            EquipmentSlot.CHEST,
            EquipmentSlot.HEAD
    };
    /**
     * The state written over every meltable block: Blocks.f_49991_ with LiquidBlock.f_54688_ set
     * to 4.
     */
    private static final BlockState FLOWING_LAVA_STATE = Blocks.f_49991_
            .m_49966_()
            .m_61124_(LiquidBlock.f_54688_, 4);
    public static final RollablePhysicsProfile DEFAULT_ROLL_PROFILE = new RollablePhysicsProfile(
            1.625, 4.0, 0.92,
            0.008, 0.84, 0.64,
            720.0,
            0.005, 0.08,
            0.65F, 0.25F, 0.1F
    );
    public static final ThrowablePhysicsProfile DEFAULT_PHYSICS_PROFILE =
            ThrowablePhysicsProfile.uprightTube(DEFAULT_ROLL_PROFILE)
                    .withBodyCenter(new Vec3(-0.125, 0.5, 0.0));
    public static final ThrowableAxisProfile DEFAULT_AXIS_PROFILE = DEFAULT_PHYSICS_PROFILE.axis();

    /**
     * Stays at the origin until activation. Once active, it is recomputed on every server update,
     * so the fire follows the charge if it keeps moving.
     */
    private Vec3 reactionCenter = Vec3.f_82478_;
    /**
     * Counts up from 0 at activation through both the ramp-up and the active phase; the removal
     * check compares against it.
     */
    private int reactionTicks;

    public IncendiaryEntity(EntityType<? extends IncendiaryEntity> type, Level level) {
        super(type, level);
        // Manual detonation is set in both constructors, so detonation only comes through the
        // explode override.
        this.setManualDetonation(true);
    }

    public IncendiaryEntity(Level level, LivingEntity thrower) {
        super(SulfurEntities.INCENDIARY.get(), level, thrower);
        this.setManualDetonation(true);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ACTIVATED, false);
    }

    @Override
    protected Item m_7881_() {
        return SulfurItems.INCENDIARY.get();
    }

    @Override
    public boolean hasDetachableComponents() {
        return true;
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
    protected void onStoppedByImpact(Vec3 stopPos, float impactSpeed) {
        // Only the first stop ignites the charge, but every stop plays the hit sound. Example: an
        // impact speed of 2.0 gives a pitch of 0.35 + 0.30 = 0.65.
        if (!this.isActivated()) {
            this.activateThermite(stopPos);
        }

        this.playHitSound(0.35f + impactSpeed * 0.15f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.isActivated() || this.m_9236_().f_46443_) {
            return;
        }

        // The centre is raised a quarter of m_20206_ above the entity's position and replaces the
        // point stored at activation.
        this.reactionCenter = this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.25, 0.0);
        this.processThermiteField();
    }

    /**
     * Detonation is turned into thermite activation at the current position; once activated,
     * further calls do nothing.
     */
    @Override
    public void explode() {
        if (!this.isActivated()) {
            this.activateThermite(this.m_20182_());
        }
    }

    private void activateThermite(Vec3 position) {
        if (this.isActivated()) {
            return;
        }

        this.exploding = true;
        this.setActivated(true);
        this.reactionCenter = position;
        this.reactionTicks = 0;

        // A stopped charge is snapped to the ignition point, has m_20242_ set true and its
        // velocity zeroed; a moving one gets m_20242_ false and keeps its motion.
        if (this.isStopped()) {
            this.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);
        } else {
            this.m_20242_(false);
        }

        // The flag and centre above are set on either side, but the shockwave and sounds happen
        // only on a ServerLevel.
        if (!(this.m_9236_() instanceof ServerLevel)) {
            return;
        }

        // The shockwave radius is 3.5; whether blocks are actually destroyed depends on the
        // incendiary switch in ServerConfig.
        SoftMaterialShockwave.destroy(this, position, 3.5, this.getDetonationEffectScale(), ServerConfig.shouldIncendiaryDestroyBlocks());
        this.m_9236_().m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_,
                SoundEvents.f_11874_, SoundSource.NEUTRAL, 1.0f, 0.7f);
        this.m_9236_().m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_,
                SoundEvents.f_12032_, SoundSource.NEUTRAL, 0.9f, 0.9f);
    }

    private void processThermiteField() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (this.reactionTicks < THERMITE_RAMP_UP_TICKS) {
            // Example: at reactionTicks 0 the progress is 1/60; at 59 it reaches exactly 1.0, just
            // before the active phase begins.
            float rampProgress = (this.reactionTicks + 1) / (float) THERMITE_RAMP_UP_TICKS;
            this.spawnRampUpParticles(serverLevel, this.reactionCenter, rampProgress);
            this.reactionTicks++;
            return;
        }

        // Active ticks count from 0, starting when reactionTicks reaches 60.
        int activeTicks = this.reactionTicks - THERMITE_RAMP_UP_TICKS;

        // Because 0 is even, this runs on every even active tick: 0, 2, 4 and so on.
        if (activeTicks == 0 || activeTicks % 2 == 0) {
            this.meltAndIgniteCube();
        }

        if (activeTicks % PULSE_INTERVAL == 0) {
            this.applyThermiteDamagePulse();
        }

        if (activeTicks % 2 == 0) {
            this.reinforceBurningArea();
        }

        this.spawnSustainedParticles(serverLevel, this.reactionCenter);
        this.reactionTicks++;

        // The check comes after the increment. With effect scale 1 the limit is 180, so the entity
        // is removed once reactionTicks reaches 181, after active tick 120. With scale 0.5 the
        // limit is 90. Any scale whose rounded product is below 60 uses 60, so removal follows the
        // first active tick.
        if (this.reactionTicks > Math.max(THERMITE_RAMP_UP_TICKS, Math.round(THERMITE_DURATION_TICKS * this.getDetonationEffectScale()))) {
            this.m_146870_();
        }
    }

    private void meltAndIgniteCube() {
        BlockPos center = BlockPos.m_274446_(this.reactionCenter);
        // Radius is Mth.m_14167_ of the effect scale, never below 0; a radius of 1 covers a 3x3x3
        // cube of 27 cells.
        int radius = Math.max(0, Mth.m_14167_(this.getDetonationEffectScale()));
        boolean destroyBlocks = ServerConfig.shouldIncendiaryDestroyBlocks();

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = this.m_9236_().m_8055_(pos);

                    // The checks run in order: meltable blocks become lava, destroyable blocks are
                    // removed with false and replaced by fire here or one block up, and cells
                    // passing m_60795_ just get fire. With destruction turned off, only the last
                    // branch can run.
                    if (destroyBlocks && this.isThermiteMeltable(state)) {
                        this.m_9236_().m_7731_(pos, FLOWING_LAVA_STATE, 3);
                    } else if (destroyBlocks && this.isThermiteDestroyable(state)) {
                        this.m_9236_().m_46961_(pos, false);
                        if (!this.tryPlaceFire(pos)) {
                            this.tryPlaceFire(pos.m_7494_());
                        }
                    } else if (state.m_60795_()) {
                        this.tryPlaceFire(pos);
                    }
                }
            }
        }
    }

    private void reinforceBurningArea() {
        BlockPos center = BlockPos.m_274446_(this.reactionCenter);
        int radius = Math.max(0, Mth.m_14167_(this.getDetonationEffectScale()));
        // Random touch-ups inside the same cube: round(12 × effect scale) tries, so 12 at scale 1.
        // This path never places lava.
        int attempts = Math.max(0, Math.round(12 * this.getDetonationEffectScale()));
        boolean destroyBlocks = ServerConfig.shouldIncendiaryDestroyBlocks();

        for (int i = 0; i < attempts; i++) {
            // Each axis offset is drawn from f_19796_ with bound 2r+1 and shifted by -r, centred
            // on the reaction cell.
            BlockPos pos = center.m_7918_(
                    this.f_19796_.m_188503_(radius * 2 + 1) - radius,
                    this.f_19796_.m_188503_(radius * 2 + 1) - radius,
                    this.f_19796_.m_188503_(radius * 2 + 1) - radius
            );
            BlockState state = this.m_9236_().m_8055_(pos);

            if (destroyBlocks && this.isThermiteDestroyable(state)) {
                this.m_9236_().m_46961_(pos, false);
                if (!this.tryPlaceFire(pos)) {
                    this.tryPlaceFire(pos.m_7494_());
                }
            } else if (state.m_60795_()) {
                this.tryPlaceFire(pos);
            }
        }
    }

    private void applyThermiteDamagePulse() {
        double radius = 1.5 * this.getDetonationEffectScale();
        // A cube of half-width 1.5 × effect scale around the centre, filtered by m_6084_.
        AABB hitBox = new AABB(this.reactionCenter, this.reactionCenter).m_82400_(radius);

        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, hitBox, LivingEntity::m_6084_)) {
            // Armour is damaged before the m_5825_ skip, so targets that skip the fire damage
            // still lose armour durability.
            this.damageArmor(target);
            if (target.m_5825_()) {
                continue;
            }

            // Attribution uses the owner only when it is a LivingEntity; otherwise both the fire
            // record and the damage source carry null.
            LivingEntity owner = this.m_19749_() instanceof LivingEntity livingOwner ? livingOwner : null;
            GrenadeDeathMessages.recordFireAttribution(target, owner, this);
            // Burn time is round(4 × effect scale) but at least 1, so even very small scales still
            // set targets alight.
            target.m_20254_(Math.max(1, Math.round(4 * this.getDetonationEffectScale())));

            DamageSource source = new GrenadeAttributedDamageSource(this.m_269291_().m_269549_(), this, owner);
            // Base damage is 5 scaled by the damage scale; the advancement hook runs only when
            // m_6469_ reports success.
            if (target.m_6469_(source, 5.0f * this.getDetonationDamageScale())) {
                PowderedUpAdvancements.handleDirectWeaponDamage(owner, target, this);
            }
        }
    }

    private void damageArmor(LivingEntity target) {
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack armor = target.m_6844_(slot);
            // Stacks for which m_41619_ is true or m_41763_ is false are skipped.
            if (armor.m_41619_() || !armor.m_41763_()) {
                continue;
            }

            // Example: a damage scale of 1.5 removes round(30) = 30 durability from each armour
            // piece per pulse; the callback passes the slot to m_21166_.
            armor.m_41622_(Math.max(0, Math.round(ARMOR_DAMAGE_PER_PULSE * this.getDetonationDamageScale())), target, entity -> entity.m_21166_(slot));
        }
    }

    private boolean isThermiteMeltable(BlockState state) {
        return state.m_204336_(SulfurBlockTags.THERMITE_MELTABLES);
    }

    private boolean isThermiteDestroyable(BlockState state) {
        // The tag test or m_278200_ alone is enough to qualify a block.
        return state.m_204336_(SulfurBlockTags.THERMITE_DESTROYABLES) || state.m_278200_();
    }

    /**
     * Fire is placed only when all three checks pass; the boolean return lets callers fall back to
     * the block above.
     */
    private boolean tryPlaceFire(BlockPos pos) {
        if (!this.m_9236_().m_8055_(pos).m_60795_()) {
            return false;
        }

        if (this.m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13131_)) {
            return false;
        }

        if (!BaseFireBlock.m_49255_(this.m_9236_(), pos, Direction.UP)) {
            return false;
        }

        return this.m_9236_().m_7731_(pos, Blocks.f_50083_.m_49966_(), 3);
    }

    private void spawnRampUpParticles(ServerLevel serverLevel, Vec3 center, float rampProgress) {
        // Counts and spread grow with the clamped progress times the effect scale, so the earliest
        // ticks may spawn none; zero counts are skipped below.
        float clamped = Mth.m_14036_(rampProgress, 0.0f, 1.0f);
        float effectScale = this.getDetonationEffectScale();
        int lavaCount = Mth.m_14143_(7.0f * clamped * effectScale);
        int flameCount = Mth.m_14143_(4.0f * clamped * effectScale);
        int smokeCount = Mth.m_14143_(6.0f * clamped * effectScale);
        // At scale 1 the spread grows from about 0.187 on the first tick to 0.60 at full progress.
        double spread = (0.18 + 0.42 * clamped) * effectScale;

        if (lavaCount > 0) {
            serverLevel.m_8767_(ParticleTypes.f_123756_, center.f_82479_, center.f_82480_ + 0.08, center.f_82481_, lavaCount,
                    spread, 0.18 + 0.15 * clamped, spread, 0.02);
        }
        if (flameCount > 0) {
            serverLevel.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_ + 0.10, center.f_82481_, flameCount,
                    spread, 0.16 + 0.11 * clamped, spread, 0.02);
        }
        if (smokeCount > 0) {
            serverLevel.m_8767_(ParticleTypes.f_123762_, center.f_82479_, center.f_82480_ + 0.16, center.f_82481_, smokeCount,
                    spread + 0.08, 0.20, spread + 0.08, 0.015);
        }
    }

    private void spawnSustainedParticles(ServerLevel serverLevel, Vec3 center) {
        // Unlike the ramp-up, counts here do not change over time: round(10, 7 and 12 × effect
        // scale) for the three particle types.
        float effectScale = this.getDetonationEffectScale();
        serverLevel.m_8767_(ParticleTypes.f_123762_, center.f_82479_, center.f_82480_ + 0.20, center.f_82481_, Math.round(10 * effectScale),
                0.45 * effectScale, 0.12, 0.45 * effectScale, 0.01);
        serverLevel.m_8767_(ParticleTypes.f_123756_, center.f_82479_, center.f_82480_ + 0.05, center.f_82481_, Math.round(7 * effectScale),
                0.32 * effectScale, 0.06, 0.32 * effectScale, 0.01);
        serverLevel.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_ + 0.08, center.f_82481_, Math.round(12 * effectScale),
                0.38 * effectScale, 0.08, 0.38 * effectScale, 0.01);
    }

    @Override
    protected void playHitSound(float pitch) {
        // The sound is played only when f_46443_ is false.
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_144120_, SoundSource.NEUTRAL, 0.45f, pitch);
        }
    }

    public boolean isActivated() {
        return this.f_19804_.m_135370_(ACTIVATED);
    }

    private void setActivated(boolean activated) {
        this.f_19804_.m_135381_(ACTIVATED, activated);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Activated", this.isActivated());
        tag.m_128405_("ReactionTicks", this.reactionTicks);
        tag.m_128347_("CenterX", this.reactionCenter.f_82479_);
        tag.m_128347_("CenterY", this.reactionCenter.f_82480_);
        tag.m_128347_("CenterZ", this.reactionCenter.f_82481_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setActivated(tag.m_128471_("Activated"));
        // exploding is restored from the saved activation so it matches the state activateThermite
        // leaves behind.
        this.exploding = this.isActivated();
        this.reactionTicks = tag.m_128451_("ReactionTicks");
        // The saved centre is used until the next active update recomputes it from the entity's
        // position.
        this.reactionCenter = new Vec3(
                tag.m_128459_("CenterX"),
                tag.m_128459_("CenterY"),
                tag.m_128459_("CenterZ")
        );
    }
}
