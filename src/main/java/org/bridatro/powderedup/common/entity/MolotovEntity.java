/*
 * Runs a thrown incendiary charge that burns out on impact and leaves a spreading ring of fire.
 * Any of four routes starts the burn through triggerImpact: a BlockHitResult hit that isn't in
 * fluid, an EntityHitResult hit, explode(), or detonate(). triggerImpact plays sounds, runs
 * SoftMaterialShockwave, scorches nearby blocks and burns nearby living entities once. On later
 * updates processIgnitionWave grows a fire ring for nine updates, biased toward splashDirection,
 * then removes the entity. A hit in the FluidTags.f_13131_ fluid, or extinguishBySmoke, instead
 * ends it through fizzleOut. The ACTIVATED flag, the two synced scales and the impact fields are
 * shared by every path and are written to the save tag.
 */
package org.bridatro.powderedup.common.entity;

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
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.api.explosion.DetonatableExplosive;
import org.bridatro.powderedup.api.explosion.DetonationContext;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.combat.GrenadeAttributedDamageSource;
import org.bridatro.powderedup.common.combat.GrenadeDeathMessages;
import org.bridatro.powderedup.common.compat.TaczShotDetonation;
import org.bridatro.powderedup.common.explosion.SoftMaterialShockwave;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;

/**
 * Once ACTIVATED is set by triggerImpact or fizzleOut, no code here clears it, so each charge
 * burns or fizzles at most once.
 */
public class MolotovEntity extends AbstractSimpleThrowableChargeEntity implements DetonatableExplosive {
    /**
     * Synced flag that every hit handler, explode, detonate and m_8119_ checks first; it is set
     * before any effect so a repeat hit in the same update does nothing.
     */
    private static final EntityDataAccessor<Boolean> ACTIVATED = SynchedEntityData.m_135353_(
            MolotovEntity.class, EntityDataSerializers.f_135035_
    );
    /**
     * Multiplier for entity damage; it defaults to 1.0 and only detonate or a loaded tag changes
     * it.
     */
    private static final EntityDataAccessor<Float> DETONATION_DAMAGE_SCALE = SynchedEntityData.m_135353_(
            MolotovEntity.class, EntityDataSerializers.f_135029_
    );
    /**
     * Multiplier for the shockwave, the ring radius, the initial burst radius and burn time; same
     * defaults as the damage scale.
     */
    private static final EntityDataAccessor<Float> DETONATION_EFFECT_SCALE = SynchedEntityData.m_135353_(
            MolotovEntity.class, EntityDataSerializers.f_135029_
    );

    /**
     * The ring grows over impactTicks 0 to 8, and the entity is removed once the count passes 8,
     * so nine wave updates run.
     */
    private static final int MAX_RING_TICKS = 8;
    private static final double MAX_RING_RADIUS = 4.5D;
    /**
     * 4.5 / 8 = 0.5625 blocks per update, used only to set particle speed.
     */
    private static final double FIRE_WAVE_EXPANSION_SPEED = MAX_RING_RADIUS / MAX_RING_TICKS;
    /**
     * Offset from the body centre in the entity's own frame, turned by the visual yaw, pitch and
     * roll to find where trail particles start.
     */
    private static final Vec3 WICK_LOCAL_OFFSET = new Vec3(0.08D, 0.22D, 0.01D);
    private static final Vec3 DEFAULT_SPLASH_DIRECTION = new Vec3(0.0D, 0.0D, 1.0D);

    /**
     * Set by triggerImpact and read back from the save tag; every wave is centred here.
     */
    private Vec3 impactCenter = Vec3.f_82478_;
    /**
     * Always kept horizontal and of unit length by resolveSplashDirection, so dot products with it
     * fall in [-1, 1].
     */
    private Vec3 splashDirection = DEFAULT_SPLASH_DIRECTION;
    private int impactTicks;

    public MolotovEntity(EntityType<? extends MolotovEntity> entityType, Level level) {
        super(entityType, level);
    }

    public MolotovEntity(Level level, LivingEntity owner) {
        super(SulfurEntities.MOLOTOV.get(), owner, level);
    }

    /**
     * Sets the synced defaults: not activated, and both scales at 1.0, which holds until detonate
     * or a loaded tag overrides them.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ACTIVATED, false);
        this.f_19804_.m_135372_(DETONATION_DAMAGE_SCALE, 1.0F);
        this.f_19804_.m_135372_(DETONATION_EFFECT_SCALE, 1.0F);
    }

    @Override
    protected Item m_7881_() {
        return SulfurItems.MOLOTOV.get();
    }

    /**
     * Frozen charges skip the parent update entirely, so they neither move nor collide again. Each
     * wave step runs only when f_46443_ is false.
     */
    @Override
    public void m_8119_() {
        this.beginVisualTick();

        if (this.isActivated()) {
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);
            if (!this.m_9236_().f_46443_) {
                this.processIgnitionWave();
            }
            return;
        }

        // Submerged in flight with f_46443_ false, the charge fizzles before the parent update can
        // report a hit.
        if (!this.m_9236_().f_46443_ && this.m_20072_()) {
            this.fizzleOut(this.m_20182_());
            return;
        }

        // The parent update may call the hit handlers below, which can set the activated flag
        // during this call.
        super.m_8119_();

        // The flag is checked again because the parent update may have just activated the charge;
        // visuals run only when f_46443_ is true.
        if (!this.isActivated() && this.m_9236_().f_46443_) {
            this.handleRotationPhysics(this.m_20184_());
            this.spawnFlightTrailParticles();
        }
    }

    /**
     * A block hit counts as a fizzle when the hit block, the block on the hit face, or the entity
     * itself is in the f_13131_ fluid.
     */
    @Override
    protected void m_8060_(BlockHitResult result) {
        if (this.isActivated()) {
            return;
        }

        if (this.isWaterImpact(result)) {
            this.fizzleOut(result.m_82450_());
            return;
        }
        this.triggerImpact(result.m_82450_());
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (this.isActivated()) {
            return;
        }
        this.triggerImpact(result.m_82450_());
    }

    /**
     * Burns at the current position with whatever scales are set; nothing happens if already
     * activated.
     */
    public void explode() {
        if (!this.isActivated()) {
            this.triggerImpact(this.m_20182_());
        }
    }

    /**
     * Returns false for a null context, when f_46443_ is true, when the entity is removed, or when
     * it is already activated. The scales are written before explode so triggerImpact's shockwave,
     * ring and damage use them. Example: damageScale 2.0 makes the first burst 8 and each wave hit
     * 4.
     */
    @Override
    public boolean detonate(DetonationContext context) {
        if (context == null || this.m_9236_().f_46443_ || this.m_213877_() || this.isActivated()) {
            return false;
        }
        this.f_19804_.m_135381_(DETONATION_DAMAGE_SCALE, context.damageScale());
        this.f_19804_.m_135381_(DETONATION_EFFECT_SCALE, context.effectScale());
        this.explode();
        return true;
    }

    private float getDetonationDamageScale() {
        return this.f_19804_.m_135370_(DETONATION_DAMAGE_SCALE);
    }

    private float getDetonationEffectScale() {
        return this.f_19804_.m_135370_(DETONATION_EFFECT_SCALE);
    }

    /**
     * If TaczShotDetonation.tryDetonate reports true, the hit is consumed and the parent damage
     * handling is skipped.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (TaczShotDetonation.tryDetonate(this, source)) {
            return true;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Returns true until m_213877_ reports removal, so a burning charge can still be targeted.
     */
    @Override
    public boolean m_6087_() {
        return !this.m_213877_();
    }

    /**
     * Order matters here: the splash direction is read from the current velocity before the
     * velocity is zeroed. Reversing those lines would always fall back to the visual yaw.
     */
    private void triggerImpact(Vec3 position) {
        if (this.isActivated()) {
            return;
        }

        this.setActivated(true);
        this.impactCenter = position;
        this.splashDirection = resolveSplashDirection(this.m_20184_());
        this.impactTicks = 0;
        this.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
        this.setSpin(Vec3.f_82478_);

        // Everything below needs a ServerLevel. On any other level the charge is only frozen and
        // flagged, and the first wave comes on a later update.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            this.m_9236_().m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_, SoundEvents.f_11983_, SoundSource.NEUTRAL, 1.8F, 0.9F + this.f_19796_.m_188501_() * 0.25F);
            this.m_9236_().m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_, SoundEvents.f_11874_, SoundSource.NEUTRAL, 1.0F, 0.95F + this.f_19796_.m_188501_() * 0.1F);
            // The shockwave radius of 3.25 is passed unscaled, together with the effect scale and
            // the block-destruction setting, for SoftMaterialShockwave to apply.
            SoftMaterialShockwave.destroy(this, position, 3.25D, this.getDetonationEffectScale(), ServerConfig.shouldMolotovDestroyBlocks());
            this.spawnInitialImpactParticles(serverLevel, position);
            this.scorchInitialFlammables();
            // Example: at effect scale 1.0 the first burst reaches 2.8 blocks horizontally and 1.5
            // blocks up and down, and deals 4 damage.
            this.igniteEntities(position, 2.8D * this.getDetonationEffectScale(), true);
        }
    }

    /**
     * Sets the flag before removal so no hit handler or wave step acts on this charge again. It
     * places no fire and damages nothing.
     */
    private void fizzleOut(Vec3 position) {
        if (this.isActivated()) {
            return;
        }

        this.setActivated(true);
        this.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            this.m_9236_().m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_, SoundEvents.f_11983_, SoundSource.NEUTRAL, 0.8F, 1.3F);
            this.m_9236_().m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_, SoundEvents.f_11937_, SoundSource.NEUTRAL, 0.8F, 1.2F);
            serverLevel.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(Items.f_42590_)), position.f_82479_, position.f_82480_, position.f_82481_, 18, 0.22D, 0.22D, 0.22D, 0.12D);
            serverLevel.m_8767_(ParticleTypes.f_123772_, position.f_82479_, position.f_82480_, position.f_82481_, 18, 0.28D, 0.18D, 0.28D, 0.04D);
            serverLevel.m_8767_(ParticleTypes.f_123762_, position.f_82479_, position.f_82480_, position.f_82481_, 24, 0.35D, 0.15D, 0.35D, 0.02D);
        }

        this.m_146870_();
    }

    /**
     * Does nothing when f_46443_ is true or the entity is already removed. A charge still in
     * flight fizzles with fizzleOut's effects. A burning charge is removed here, ending the wave
     * early; fire blocks it already placed are left in the world.
     */
    public void extinguishBySmoke() {
        if (this.m_9236_().f_46443_ || this.m_213877_()) {
            return;
        }

        if (!this.isActivated()) {
            this.fizzleOut(this.m_20182_());
            return;
        }

        Vec3 position = this.m_20182_();
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            this.m_9236_().m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_, SoundEvents.f_11937_, SoundSource.NEUTRAL, 1.0F, 0.85F);
            serverLevel.m_8767_(ParticleTypes.f_123762_, position.f_82479_, position.f_82480_, position.f_82481_, 28, 0.55D, 0.25D, 0.55D, 0.03D);
        }

        this.m_146870_();
    }

    /**
     * Example at effect scale 1.0: update 0 gives radius 0.8, update 4 gives 0.8 + 0.5 × 4.5 =
     * 3.05, and update 8 gives 5.3. The clamp keeps progress at 1 if a loaded tag carries more
     * ticks.
     */
    private void processIgnitionWave() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        double progress = Mth.m_14008_((double) this.impactTicks / MAX_RING_TICKS, 0.0D, 1.0D);
        double radius = (0.8D + progress * MAX_RING_RADIUS) * this.getDetonationEffectScale();
        this.placeFireRing(radius, this.splashDirection);
        this.spawnWaveParticles(serverLevel, this.impactCenter, radius, FIRE_WAVE_EXPANSION_SPEED * this.getDetonationEffectScale(), this.splashDirection);

        // Entities are burned on updates 0, 2, 4, 6 and 8 only, five hits of 2 × damage scale
        // each, at 0.75 blocks beyond the ring radius.
        if ((this.impactTicks & 1) == 0) {
            this.igniteEntities(this.impactCenter, radius + 0.75D, false);
        }

        // The increment comes after the ring so update 8 still places a full-size ring before
        // removal.
        this.impactTicks++;
        if (this.impactTicks > MAX_RING_TICKS) {
            this.m_146870_();
        }
    }

    /**
     * Checks the hit block, the neighbour on the struck face, and the entity's own state, so a
     * glancing hit on a block beside the f_13131_ fluid still counts as a fizzle.
     */
    private boolean isWaterImpact(BlockHitResult result) {
        BlockPos blockPos = result.m_82425_();
        return this.m_9236_().m_6425_(blockPos).m_205070_(FluidTags.f_13131_)
                || this.m_9236_().m_6425_(blockPos.m_121945_(result.m_82434_())).m_205070_(FluidTags.f_13131_)
                || this.m_20072_();
    }

    /**
     * Scans a 5×3×5 box of 75 positions around the impact block and does nothing unless
     * ShouldMolotovDestroyBlocks is on. Blocks tagged BlockTags.f_13035_ are always broken and
     * replaced with fire. Other blocks matching m_278200_ are broken 55% of the time, and m_46961_
     * is called with false.
     */
    private void scorchInitialFlammables() {
        BlockPos center = BlockPos.m_274446_(this.impactCenter);
        Vec3 forward = this.resolveSplashDirection(this.splashDirection);
        boolean destroyBlocks = ServerConfig.shouldMolotovDestroyBlocks();
        for (int x = -2; x <= 2; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -2; z <= 2; z++) {
                    Vec3 lateral = new Vec3(x, 0.0D, z);
                    // The centre column (x = z = 0) has no lateral direction, so it is never
                    // skipped.
                    if (lateral.m_82556_() > 0.0D) {
                        // Blocks behind the splash direction are scorched less often
                        double frontDot = lateral.m_82541_().m_82526_(forward);
                        // Example: a column directly behind (frontDot = -1) is kept 30% of the
                        // time, and one at frontDot = -0.5 is kept 0.30 + 0.5 × 0.35 = 47.5% of
                        // the time.
                        double keepChance = frontDot >= 0.0D ? 1.0D : 0.30D + (1.0D + frontDot) * 0.35D;
                        if (this.f_19796_.m_188500_() > keepChance) {
                            continue;
                        }
                    }

                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = this.m_9236_().m_8055_(pos);
                    if (destroyBlocks && state.m_204336_(BlockTags.f_13035_)) {
                        this.m_9236_().m_46961_(pos, false);
                        this.tryPlaceFire(pos);
                    } else if (destroyBlocks && state.m_278200_() && this.f_19796_.m_188501_() < 0.55F) {
                        this.m_9236_().m_46961_(pos, false);
                        this.tryPlaceFire(pos);
                    }
                }
            }
        }
    }

    /**
     * Samples points around a horizontal ring at the impact height and tries to set fire in each
     * column, stretched toward the splash direction.
     */
    private void placeFireRing(double radius, Vec3 splashDir) {
        // At least 12 samples; with radius 0.8 the product 9.6 is under 12, so the floor applies,
        // and larger rings get denser sampling.
        int sampleCount = Math.max(12, Mth.m_14167_((float) (radius * 12.0D)));
        double centerX = this.impactCenter.f_82479_;
        double centerY = this.impactCenter.f_82480_;
        double centerZ = this.impactCenter.f_82481_;
        Vec3 forward = this.resolveSplashDirection(splashDir);
        // right is forward turned 90 degrees in the horizontal plane, so the sample direction's
        // dot with forward is just the sine of the angle.
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);

        for (int i = 0; i < sampleCount; i++) {
            // The angle jitter is up to ±0.10 radians, so successive waves don't land on identical
            // columns.
            double angle = (Math.PI * 2.0D * i) / sampleCount + (this.f_19796_.m_188500_() - 0.5D) * 0.20D;
            Vec3 sampleDir = right.m_82490_(Math.cos(angle)).m_82549_(forward.m_82490_(Math.sin(angle)));
            double frontDot = Mth.m_14008_(sampleDir.m_82526_(forward), -1.0D, 1.0D);
            // Example at radius 3.05: straight ahead the scale is 1.7 (5.19 blocks), sideways 0.65
            // (1.98 blocks), and straight back 0.45 (1.37 blocks).
            double directionalScale = frontDot >= 0.0D
                    ? 0.65D + frontDot * 1.05D
                    : 0.45D + (1.0D + frontDot) * 0.25D;
            double directionalRadius = radius * directionalScale;
            double ringX = centerX + sampleDir.f_82479_ * directionalRadius;
            double ringZ = centerZ + sampleDir.f_82481_ * directionalRadius;
            this.igniteAtOrAbove(BlockPos.m_274561_(ringX, centerY, ringZ));
        }
    }

    /**
     * Tries the candidates from one block above the ring height down to two below, stopping at the
     * first fire placed. This lets the ring climb one-block steps and follow ground that drops
     * away.
     */
    private void igniteAtOrAbove(BlockPos startPos) {
        for (int dy = 1; dy >= -2; dy--) {
            BlockPos candidate = startPos.m_7918_(0, dy, 0);
            BlockState state = this.m_9236_().m_8055_(candidate);
            // Where the candidate state passes m_60795_ but fire can't go there, the search moves
            // one block lower instead of stopping.
            if (state.m_60795_()) {
                if (this.tryPlaceFire(candidate)) {
                    return;
                }
                continue;
            }

            // A destructible block is broken and set alight, and the search ends even if the fire
            // fails to place.
            if (ServerConfig.shouldMolotovDestroyBlocks() && (state.m_204336_(BlockTags.f_13035_) || state.m_278200_())) {
                this.m_9236_().m_46961_(candidate, false);
                this.tryPlaceFire(candidate);
                return;
            }

            // For any other solid block, fire is tried on top of it; if that fails, the loop
            // continues downward.
            if (this.tryPlaceFire(candidate.m_7494_())) {
                return;
            }
        }
    }

    /**
     * Returns true only when the position passes m_60795_, holds no f_13131_ fluid, passes
     * BaseFireBlock.m_49255_ facing up, and m_7731_ accepts the block with flag 3.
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

    /**
     * The box extends radius blocks horizontally but a fixed 1.5 blocks vertically, whatever the
     * scale. Targets that fail m_6084_ or match m_5825_ are skipped.
     */
    private void igniteEntities(Vec3 center, double radius, boolean initialBurst) {
        AABB bounds = new AABB(center, center).m_82377_(radius, 1.5D, radius);
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, bounds, LivingEntity::m_6084_)) {
            if (target.m_5825_()) {
                continue;
            }

            LivingEntity owner = this.m_19749_() instanceof LivingEntity livingOwner ? livingOwner : null;
            GrenadeDeathMessages.recordFireAttribution(target, owner, this);
            // Burn time is 10 plus m_188503_(6), times the effect scale and rounded. A tiny scale
            // still gives at least 1, for example 12 × 0.05 = 0.6 rounds to 1.
            target.m_20254_(Math.max(1, Math.round((10 + this.f_19796_.m_188503_(6)) * this.getDetonationEffectScale())));
            DamageSource source = new GrenadeAttributedDamageSource(
                    this.m_269291_().m_269387_(),
                    this,
                    owner
            );
            // Example: a wave hit at damage scale 1.5 deals 2 × 1.5 = 3. The advancement hook runs
            // only when the m_6469_ call returns true.
            float damage = initialBurst ? 4.0F : 2.0F;
            damage *= this.getDetonationDamageScale();
            if (target.m_6469_(source, damage)) {
                PowderedUpAdvancements.handleDirectWeaponDamage(owner, target, this);
            }
        }
    }

    /**
     * Sends six server-side particle bursts at the impact point with spreads up to 0.9
     * horizontally, the same for every impact.
     */
    private void spawnInitialImpactParticles(ServerLevel serverLevel, Vec3 center) {
        serverLevel.m_8767_(ParticleTypes.f_123755_, center.f_82479_, center.f_82480_, center.f_82481_, 84, 0.90D, 0.42D, 0.90D, 0.035D);
        serverLevel.m_8767_(ParticleTypes.f_123778_, center.f_82479_, center.f_82480_ + 0.20D, center.f_82481_, 18, 0.45D, 0.30D, 0.45D, 0.01D);
        serverLevel.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_ + 0.05D, center.f_82481_, 34, 0.50D, 0.25D, 0.50D, 0.02D);
        serverLevel.m_8767_(ParticleTypes.f_123756_, center.f_82479_, center.f_82480_ + 0.08D, center.f_82481_, 20, 0.35D, 0.18D, 0.35D, 0.03D);
        serverLevel.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(Items.f_42590_)), center.f_82479_, center.f_82480_, center.f_82481_, 26, 0.30D, 0.20D, 0.30D, 0.12D);
        serverLevel.m_8767_(ParticleTypes.f_123755_, center.f_82479_, center.f_82480_ + 0.10D, center.f_82481_, 42, 0.90D, 0.30D, 0.90D, 0.03D);
    }

    private void spawnWaveParticles(ServerLevel serverLevel, Vec3 center, double radius, double expansionSpeed, Vec3 splashDir) {
        this.spawnExpandingFireSphere(serverLevel, center, radius, expansionSpeed, splashDir);
        serverLevel.m_8767_(ParticleTypes.f_123762_, center.f_82479_, center.f_82480_ + 0.15D, center.f_82481_, 10, radius * 0.30D, 0.12D, radius * 0.30D, 0.01D);
    }

    /**
     * Particle count is at least 22 and grows with radius. Base speed is 0.22 of the wave speed,
     * so at scale 1.0 it is 0.5625 × 0.22 ≈ 0.124.
     */
    private void spawnExpandingFireSphere(ServerLevel serverLevel, Vec3 center, double radius, double expansionSpeed, Vec3 splashDir) {
        int particleCount = Math.max(22, Mth.m_14167_((float) (radius * 22.0D)));
        double outwardSpeed = expansionSpeed * 0.22D;
        Vec3 forward = this.resolveSplashDirection(splashDir);

        for (int i = 0; i < particleCount; i++) {
            // Uniformly distributed direction on the unit sphere
            double theta = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double phi = Math.acos(this.f_19796_.m_188500_() * 2.0D - 1.0D);
            double sinPhi = Math.sin(phi);

            double dirX = sinPhi * Math.cos(theta);
            double dirY = Math.cos(phi);
            double dirZ = sinPhi * Math.sin(theta);

            Vec3 sampleDir = new Vec3(dirX, dirY, dirZ).m_82541_();
            double frontDot = sampleDir.m_82526_(forward);
            // Points well behind the splash (frontDot < -0.55) are dropped 85% of the time,
            // thinning the back of the sphere.
            if (frontDot < -0.55D && this.f_19796_.m_188501_() < 0.85F) {
                continue;
            }

            // Example: the forward scale is 0.55 + 0.95 = 1.5, sideways 0.55, and straight back
            // 0.32 of the radius.
            double directionalScale = frontDot >= 0.0D
                    ? 0.55D + frontDot * 0.95D
                    : 0.32D + (1.0D + frontDot) * 0.20D;
            double effectiveRadius = radius * directionalScale;

            double px = center.f_82479_ + sampleDir.f_82479_ * effectiveRadius;
            double py = center.f_82480_ + 0.20D + sampleDir.f_82480_ * effectiveRadius;
            double pz = center.f_82481_ + sampleDir.f_82481_ * effectiveRadius;

            // Forward particles move up to twice as fast (1.7 versus 0.85); backward ones keep the
            // 0.85 base.
            double speedScale = 0.85D + Math.max(0.0D, frontDot) * 0.85D;
            double vx = sampleDir.f_82479_ * outwardSpeed * speedScale;
            double vy = sampleDir.f_82480_ * outwardSpeed * speedScale;
            double vz = sampleDir.f_82481_ * outwardSpeed * speedScale;

            // The count is 0, the velocity goes in the offset arguments, and 1.0 is the last
            // argument.
            serverLevel.m_8767_(ParticleTypes.f_123744_, px, py, pz, 0, vx, vy, vz, 1.0D);

            // Only even indices add the second particle type, at 90% of the first one's velocity.
            if ((i & 1) == 0) {
                serverLevel.m_8767_(ParticleTypes.f_175834_, px, py, pz, 0, vx * 0.9D, vy * 0.9D, vz * 0.9D, 1.0D);
            }
        }
    }

    /**
     * Always returns a horizontal unit vector. Example: a hint of (3, -5, 4) becomes (0.6, 0,
     * 0.8). A hint pointing straight down has no horizontal part, so the direction comes from the
     * visual yaw instead.
     */
    private Vec3 resolveSplashDirection(Vec3 directionHint) {
        Vec3 horizontal = new Vec3(directionHint.f_82479_, 0.0D, directionHint.f_82481_);
        if (horizontal.m_82556_() > 1.0E-5D) {
            return horizontal.m_82541_();
        }

        float yawRad = this.getVisualYaw() * ((float) Math.PI / 180F);
        Vec3 fromYaw = new Vec3(Mth.m_14031_(yawRad), 0.0D, Mth.m_14089_(yawRad));
        if (fromYaw.m_82556_() > 1.0E-5D) {
            return fromYaw.m_82541_();
        }

        // Reached only when both the hint and the yaw vector have squared length at or below
        // 1.0E-5.
        return DEFAULT_SPLASH_DIRECTION;
    }

    /**
     * Skipped when squared speed is under 0.01 (speed below 0.1) or when m_20072_ is true.
     */
    private void spawnFlightTrailParticles() {
        Vec3 velocity = this.m_20184_();
        if (velocity.m_82556_() < 0.01D || this.m_20072_()) {
            return;
        }

        Vec3 wickPos = this.getWickWorldPosition();
        double baseX = wickPos.f_82479_;
        double baseY = wickPos.f_82480_;
        double baseZ = wickPos.f_82481_;

        // The tail drifts backward at 3% of horizontal motion and 1% of vertical motion, plus a
        // 0.01 upward bias.
        double tailX = -velocity.f_82479_ * 0.03D;
        double tailY = -velocity.f_82480_ * 0.01D + 0.01D;
        double tailZ = -velocity.f_82481_ * 0.03D;

        this.m_9236_().m_7106_(ParticleTypes.f_123744_, baseX + (this.f_19796_.m_188500_() - 0.5D) * 0.08D, baseY + (this.f_19796_.m_188500_() - 0.5D) * 0.08D, baseZ + (this.f_19796_.m_188500_() - 0.5D) * 0.08D, tailX, tailY, tailZ);
        this.m_9236_().m_7106_(ParticleTypes.f_175834_, baseX + (this.f_19796_.m_188500_() - 0.5D) * 0.09D, baseY + (this.f_19796_.m_188500_() - 0.5D) * 0.09D, baseZ + (this.f_19796_.m_188500_() - 0.5D) * 0.09D, tailX * 0.9D, tailY, tailZ * 0.9D);
        // A third particle on even values of f_19797_, and a fourth while f_19797_ is below 8, so
        // the trail starts out thicker.
        if ((this.f_19797_ & 1) == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123762_, baseX + (this.f_19796_.m_188500_() - 0.5D) * 0.10D, baseY + (this.f_19796_.m_188500_() - 0.5D) * 0.10D, baseZ + (this.f_19796_.m_188500_() - 0.5D) * 0.10D, tailX * 0.8D, tailY * 0.8D, tailZ * 0.8D);
        }

        if (this.f_19797_ < 8) {
            this.m_9236_().m_7106_(ParticleTypes.f_123762_, baseX + (this.f_19796_.m_188500_() - 0.5D) * 0.12D, baseY + (this.f_19796_.m_188500_() - 0.5D) * 0.12D, baseZ + (this.f_19796_.m_188500_() - 0.5D) * 0.12D, tailX * 0.75D, tailY * 0.8D, tailZ * 0.75D);
        }
    }

    /**
     * Starts from the middle of the body, half of m_20206_ above m_20182_, then adds the rotated
     * wick offset.
     */
    private Vec3 getWickWorldPosition() {
        Vec3 local = rotateLocalOffset(WICK_LOCAL_OFFSET, this.getVisualYaw(), this.getVisualPitch(), this.getVisualRoll());
        return this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.5D, 0.0D).m_82549_(local);
    }

    /**
     * JOML's rotateY, rotateX and rotateZ each multiply on the right, so transform applies roll
     * first, then pitch, then the negated yaw.
     */
    private Vec3 rotateLocalOffset(Vec3 local, float yawDeg, float pitchDeg, float rollDeg) {
        Quaternionf rotation = new Quaternionf()
                .rotateY(-yawDeg * ((float) Math.PI / 180F))
                .rotateX(pitchDeg * ((float) Math.PI / 180F))
                .rotateZ(rollDeg * ((float) Math.PI / 180F));
        Vector3f offset = new Vector3f((float) local.f_82479_, (float) local.f_82480_, (float) local.f_82481_);
        rotation.transform(offset);
        return new Vec3(offset.x, offset.y, offset.z);
    }

    /**
     * Chooses one of three regimes each update from the squared speed and the spin vector.
     */
    private void handleRotationPhysics(Vec3 velocity) {
        double speedSqr = velocity.m_82556_();
        // Fast tumble: while moving with |spin.z| over 0.8, yaw eases toward the heading and
        // spin.z drives pitch. With spin.z starting at 1.0 and decaying by 0.992 each update, this
        // lasts about 28 updates before it drops below 0.8.
        if (speedSqr > 0.01D && Math.abs(this.getSpin().f_82481_) > 0.8D) {
            // 57.2957763671875 is the float value of 180/π, turning the m_14136_ result in radians
            // into degrees.
            float targetYaw = (float) (Mth.m_14136_(velocity.f_82479_, velocity.f_82481_) * 57.2957763671875D);
            this.setVisualYaw(this.rotLerp(this.getVisualYaw(), targetYaw, 0.12F));
            this.setVisualPitch(Mth.m_14177_(this.getVisualPitch() + (float) this.getSpin().f_82481_));
            this.setVisualRoll(Mth.m_14177_(this.getVisualRoll() + (float) this.getSpin().f_82479_));
            this.setSpin(new Vec3(this.getSpin().f_82479_ * 0.90D, this.getSpin().f_82480_ * 0.72D, this.getSpin().f_82481_ * 0.992D));
        } else if (speedSqr > 0.01D && this.getSpin().m_82556_() < 0.1D) {
            float targetYaw = (float) (Mth.m_14136_(velocity.f_82479_, velocity.f_82481_) * 57.2957763671875D);
            float targetPitch = (float) (Mth.m_14136_(velocity.f_82480_, Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_)) * 57.2957763671875D);
            this.setVisualPitch(this.rotLerp(this.getVisualPitch(), targetPitch, 0.2F));
            this.setVisualYaw(this.rotLerp(this.getVisualYaw(), targetYaw, 0.2F));
            this.setVisualRoll(Mth.m_14179_(0.1F, this.getVisualRoll(), 0.0F));
        } else {
            this.setVisualPitch(Mth.m_14177_(this.getVisualPitch() + (float) this.getSpin().f_82479_));
            this.setVisualYaw(Mth.m_14177_(this.getVisualYaw() + (float) this.getSpin().f_82480_));
            this.setVisualRoll(Mth.m_14177_(this.getVisualRoll() + (float) this.getSpin().f_82481_));
            this.setSpin(this.getSpin().m_82490_(0.986D));
        }
    }

    public boolean isActivated() {
        return this.f_19804_.m_135370_(ACTIVATED);
    }

    private void setActivated(boolean activated) {
        this.f_19804_.m_135381_(ACTIVATED, activated);
    }

    /**
     * Stores the flag, wave progress, centre, splash direction and both scales, so a burning
     * charge resumes its wave after loading.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Activated", this.isActivated());
        tag.m_128405_("ImpactTicks", this.impactTicks);
        tag.m_128347_("ImpactX", this.impactCenter.f_82479_);
        tag.m_128347_("ImpactY", this.impactCenter.f_82480_);
        tag.m_128347_("ImpactZ", this.impactCenter.f_82481_);
        tag.m_128347_("SplashDirX", this.splashDirection.f_82479_);
        tag.m_128347_("SplashDirY", this.splashDirection.f_82480_);
        tag.m_128347_("SplashDirZ", this.splashDirection.f_82481_);
        tag.m_128350_("DetonationDamageScale", this.getDetonationDamageScale());
        tag.m_128350_("DetonationEffectScale", this.getDetonationEffectScale());
    }

    /**
     * The flag, tick count and centre are read without a presence check. The splash direction and
     * scales are read only when their keys exist; otherwise the default direction and the 1.0
     * defaults remain.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setActivated(tag.m_128471_("Activated"));
        this.impactTicks = tag.m_128451_("ImpactTicks");
        this.impactCenter = new Vec3(tag.m_128459_("ImpactX"), tag.m_128459_("ImpactY"), tag.m_128459_("ImpactZ"));

        // The loaded direction passes through resolveSplashDirection again, so it ends up
        // horizontal and of unit length; a zero vector falls back to the visual yaw.
        if (tag.m_128441_("SplashDirX")) {
            this.splashDirection = this.resolveSplashDirection(new Vec3(
                    tag.m_128459_("SplashDirX"),
                    tag.m_128459_("SplashDirY"),
                    tag.m_128459_("SplashDirZ")
            ));
        } else {
            this.splashDirection = DEFAULT_SPLASH_DIRECTION;
        }
        if (tag.m_128441_("DetonationDamageScale")) {
            this.f_19804_.m_135381_(DETONATION_DAMAGE_SCALE, tag.m_128457_("DetonationDamageScale"));
        }
        if (tag.m_128441_("DetonationEffectScale")) {
            this.f_19804_.m_135381_(DETONATION_EFFECT_SCALE, tag.m_128457_("DetonationEffectScale"));
        }

        // A charge loaded mid-burn is frozen at once, matching the state triggerImpact sets.
        if (this.isActivated()) {
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);
        }
    }
}
