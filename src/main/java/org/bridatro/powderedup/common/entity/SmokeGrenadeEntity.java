/*
 * Models a thrown smoke canister that rolls under the shared charge physics and, once explode
 * runs, becomes a coloured smoke cloud that grows over 50 ticks and lasts 480 ticks times the
 * detonation scale. The cloud's volume is a breadth-first flood of open, fluid-free block cells
 * within the maximum radius, rebuilt every 20 ticks. containsSmokeAt and intersectsSmoke combine
 * that cell set with the current, growing sphere. ACTIVE, SMOKE_COLOR and SMOKE_AGE are synced
 * values: one side advances the age, clears mob targets, puts out fire and ends the entity, while
 * the other follows SMOKE_AGE to compute the spin and spawn particles. Each grenade is registered
 * with SmokeObscurantManager while smoking and unregistered on removal.
 */
package org.bridatro.powderedup.common.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.common.explosion.SoftMaterialShockwave;
import org.bridatro.powderedup.common.item.SmokeGrenadeItem;
import org.bridatro.powderedup.common.particle.ColoredCampfireSmokeOptions;
import org.bridatro.powderedup.common.perception.MobPerceptionHandler;
import org.bridatro.powderedup.common.perception.SmokeObscurantManager;
import org.bridatro.powderedup.common.physics.RollablePhysicsProfile;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsProfile;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;

public class SmokeGrenadeEntity extends AbstractRollableChargeEntity {
    private static final int BASE_FUSE_TICKS = 80; // Nominal 4 second fuse.
    private static final int FUSE_VARIANCE_TICKS = 4; // Randomizes fuse time by +/- 4 ticks.
    /**
     * Set by explode and restored on load; it gates all smoke behaviour, the venting spin and the
     * forced resting support.
     */
    private static final EntityDataAccessor<Boolean> ACTIVE = SynchedEntityData.m_135353_(SmokeGrenadeEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> SMOKE_COLOR = SynchedEntityData.m_135353_(SmokeGrenadeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Carries smokeTicks from the branch that advances it to the branch that follows it; it is
     * written every 5 ticks, on explode and on load.
     */
    private static final EntityDataAccessor<Integer> SMOKE_AGE = SynchedEntityData.m_135353_(SmokeGrenadeEntity.class, EntityDataSerializers.f_135028_);
    private static final int SMOKE_DURATION_TICKS = 20 * 24; // Lasts 24 seconds.
    private static final int RENDER_FADE_TICKS = 80; // Smoke grenade entity fades out over the final four seconds of smoke duration.
    private static final int VENTING_RAMP_TICKS = 8; // Ticks for the venting spin to ramp up to peak speed.
    private static final float VENTING_START_ROTATION_PER_TICK = 3.0F; // Turn speed when venting starts.
    private static final float VENTING_PEAK_ROTATION_PER_TICK = 18.0F; // Fastest pocket-vent body turn.
    private static final float VENTING_END_ROTATION_PER_TICK = 2.0F; // Turn speed when the smoke runs out.
    private static final int EXPANSION_TICKS = 50; // Smoke grenade cloud fills to the maximum radius in ~2.5 seconds.
    private static final int VOLUME_REFRESH_TICKS = 20; // Flood refresh per second.
    private static final int MAX_FLOOD_CELLS = 768; // Stops flooding once 768 cells are filled.
    private static final double LOS_SAMPLE_SPACING = 0.25; // Distance between line-of-sight sample points.
    public static final double MAX_SMOKE_RADIUS = 5.0; // Base smoke radius used before multiplier.

    public static final RollablePhysicsProfile DEFAULT_ROLL_PROFILE = new RollablePhysicsProfile(
            1.63,
            4.0,
            0.92,
            0.008,
            0.86,
            0.64,
            720.0,
            0.005,
            0.08,
            0.65F,
            0.25F,
            0.10F
    );

    public static final ThrowablePhysicsProfile DEFAULT_PHYSICS_PROFILE =
            ThrowablePhysicsProfile.uprightTube(DEFAULT_ROLL_PROFILE)
                    .withBodyCenter(new Vec3(-0.125, 0.5, 0.0));

    /**
     * Ticks since the smoke started; it drives radius growth, fade, spin and lifetime, and is
     * saved as SmokeTicks.
     */
    private int smokeTicks;
    /**
     * Stops the tick from registering with SmokeObscurantManager more than once; it is not saved,
     * so a grenade loaded while smoking registers on its first active tick.
     */
    private boolean registered;
    /**
     * Cells from the last flood fill, used for iteration and random particle placement;
     * smokeCellKeys holds the same cells as packed longs for constant-time lookup, and
     * rebuildSmokeVolume clears and refills both together.
     */
    private final List<BlockPos> smokeCells = new ArrayList<>();
    private final Set<Long> smokeCellKeys = new HashSet<>();

    public SmokeGrenadeEntity(EntityType<? extends SmokeGrenadeEntity> entityType, Level level) {
        super(entityType, level);
        this.initializeFuseVariance();
    }

    public SmokeGrenadeEntity(Level level, LivingEntity thrower) {
        super(SulfurEntities.SMOKE_GRENADE.get(), level, thrower);
        this.initializeFuseVariance();
    }

    /**
     * The bound passed is 9 and 4 is subtracted, so a draw of 0 gives a 76-tick fuse and a draw of
     * 8 gives 84; both constructors call this, so every instance gets its own fuse.
     */
    private void initializeFuseVariance() {
        int variance = this.f_19796_.m_188503_((FUSE_VARIANCE_TICKS * 2) + 1) - FUSE_VARIANCE_TICKS;
        this.setFuse(BASE_FUSE_TICKS + variance);
    }

    @Override
    protected float getActiveBodyYaw(float partialTicks) {
        // No yaw until the smoke is active, then the integrated venting spin angle.
        return this.isSmokeActive() ? this.getVentingRotation(partialTicks) : 0.0F;
    }

    @Override
    protected void m_8097_() {
        // Gives the three synced values their starting values: inactive, the item's default colour
        // and age 0.
        super.m_8097_();
        this.f_19804_.m_135372_(ACTIVE, false);
        this.f_19804_.m_135372_(SMOKE_COLOR, SmokeGrenadeItem.DEFAULT_SMOKE_COLOR); // Default to neutral grey smoke.
        this.f_19804_.m_135372_(SMOKE_AGE, 0);
    }

    protected Item m_7881_() {
        return SulfurItems.SMOKE_GRENADE.get();
    }

    @Override
    public boolean hasDetachableComponents() {
        return true;
    }

    @Override
    public SoundConfig getSoundConfig() {
        // Compared with SoundConfig.DEFAULT: a narrower pitch range of 0.9 to 1.8, delays of 3 to
        // 35, and a speed easing of 1.4.
        return new SoundConfig(0.9F, 1.8F, 3, 35, 1.0F, 1.4F);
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
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144120_, SoundSource.NEUTRAL, 0.4F, pitch);
        }
    }

    @Override
    protected boolean hasRestingSupport() {
        // While venting, the grenade counts as supported whatever the base check says.
        return this.isSmokeActive() || super.hasRestingSupport();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.isSmokeActive()) {
            return;
        }
        // explode registers on the side that runs it; this catches the other side and grenades
        // that were loaded already smoking.
        if (!this.registered) {
            SmokeObscurantManager.register(this);
            this.registered = true;
        }
        // On the f_46443_ side the age only follows: taking the max with SMOKE_AGE steps it by one
        // or jumps it forward, never back. For example, local 12 and synced 15 gives 15.
        if (this.m_9236_().f_46443_) {
            this.smokeTicks = Math.max(this.smokeTicks + 1, this.f_19804_.m_135370_(SMOKE_AGE));
            this.refreshSmokeVolumeIfNeeded();
            this.spawnSmokeParticles();
            return;
        }
        this.smokeTicks++;
        this.refreshSmokeVolumeIfNeeded();
        // These checks scan entities in a box, so age sync and target clearing run every 5 ticks
        // and fire suppression every 10.
        if (this.smokeTicks % 5 == 0) {
            this.f_19804_.m_135381_(SMOKE_AGE, this.smokeTicks);
        }
        if (this.smokeTicks % 5 == 0) {
            this.clearTargetsInsideCloud();
        }
        if (this.smokeTicks % 10 == 0) {
            this.suppressFireInsideCloud();
        }
        // The lifetime ends at the scaled duration, for example 480 ticks at scale 1 or 720 at
        // scale 1.5.
        if (this.smokeTicks >= this.getSmokeDurationTicks()) {
            this.m_146870_();
        }
    }

    @Override
    public void explode() {
        // exploding blocks a second detonation; loading also sets it for grenades that are already
        // smoking.
        if (this.exploding || this.m_9236_().f_46443_) {
            return;
        }
        this.exploding = true;
        // The shockwave radius is 2.75 and scales with the effect; ServerConfig decides whether
        // blocks are destroyed.
        SoftMaterialShockwave.destroy(this, this.m_20182_(), 2.75, this.getDetonationEffectScale(), ServerConfig.shouldSmokeGrenadeDestroyBlocks());
        this.f_19804_.m_135381_(ACTIVE, true);
        this.f_19804_.m_135381_(SMOKE_AGE, 0);
        // The colour comes from the item only when the item is dyeable; otherwise SMOKE_COLOR
        // keeps its current value.
        if (this.m_7846_().m_41720_() instanceof DyeableLeatherItem dyeable) {
            this.f_19804_.m_135381_(SMOKE_COLOR, dyeable.m_41121_(this.m_7846_()));
        }
        this.smokeTicks = 0;
        beginVentingBurst();
        // The volume is built here so that containsSmokeAt has cells from the first tick.
        this.rebuildSmokeVolume();
        // getSmokeRadius is 0 at age 0, so the maximum radius is passed to put out fire across the
        // whole eventual cloud at once.
        this.suppressFireInsideCloud(this.getMaximumSmokeRadius());
        SmokeObscurantManager.register(this);
        this.registered = true;
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11937_, SoundSource.NEUTRAL, 1.2F, 0.7F);
    }

    public boolean isSmokeActive() {
        return this.f_19804_.m_135370_(ACTIVE);
    }

    public float getSmokeAge(float partialTicks) {
        return this.smokeTicks + partialTicks;
    }

    public float getVentingRotation(float partialTicks) {
        float duration = this.getSmokeDurationTicks();
        // Clamping to the duration holds the angle fixed once the smoke has run out.
        float age = Mth.m_14036_(this.getSmokeAge(partialTicks), 0.0F, duration);
        // Ramp phase: the angle is 3·age + 15·age²/16, the integral of a speed that rises linearly
        // from 3 to 18 degrees per tick over 8 ticks. At age 8 this gives 24 + 60 = 84.
        if (age <= VENTING_RAMP_TICKS) {
            float acceleration = 15.0F;
            return VENTING_START_ROTATION_PER_TICK * age + acceleration * age * age / (2.0F * VENTING_RAMP_TICKS);
        }
        // This is the angle at the end of the ramp, 84, so the two phases meet without a jump.
        float rampRotation = VENTING_START_ROTATION_PER_TICK * VENTING_RAMP_TICKS + 15.0F * VENTING_RAMP_TICKS / 2.0F;
        float afterRampAge = age - VENTING_RAMP_TICKS;
        float windDownTicks = duration - VENTING_RAMP_TICKS;
        float deceleration = VENTING_PEAK_ROTATION_PER_TICK - VENTING_END_ROTATION_PER_TICK;
        // Wind-down: the speed falls linearly from 18 to 2 over the remaining ticks. At scale 1,
        // windDownTicks is 472 and the final angle is 84 + 8496 − 3776 = 4804 degrees.
        return rampRotation + VENTING_PEAK_ROTATION_PER_TICK * afterRampAge
                - deceleration * afterRampAge * afterRampAge / (2.0F * windDownTicks);
    }

    public Vec3 getSmokeCenter() {
        return this.m_20182_().m_82520_(0.0, 1.15, 0.0);
    }

    public double getSmokeRadius() {
        // The radius grows linearly over 50 ticks; at age 25 and scale 1 it is 0.5 × 5 = 2.5
        // blocks.
        float expansion = Mth.m_14036_(this.smokeTicks / (float) EXPANSION_TICKS, 0.0F, 1.0F);
        return this.getMaximumSmokeRadius() * expansion;
    }

    public float getSmokeGrenadeRenderAlpha() {
        // Alpha stays at 1 until 80 ticks remain, then falls linearly, for example to 0.5 with 40
        // left; the remaining count never drops below 1, so alpha stays above 0.
        return Mth.m_14036_(this.getRemainingSmokeTicks() / (float) RENDER_FADE_TICKS, 0.0F, 1.0F);
    }

    public float getSmokeSoundVolume() {
        // Volume rises over the first 20 ticks and is multiplied by the render fade, so the sound
        // fades in and out with the visuals.
        float fadeIn = Mth.m_14036_(this.smokeTicks / 20.0F, 0.0F, 1.0F);
        return fadeIn * this.getSmokeGrenadeRenderAlpha();
    }

    private double getMaximumSmokeRadius() {
        return MAX_SMOKE_RADIUS * this.getDetonationEffectScale();
    }

    private int getSmokeDurationTicks() {
        // The duration is scaled and rounded, with a floor of 1 tick.
        return Math.max(1, Math.round(SMOKE_DURATION_TICKS * this.getDetonationEffectScale()));
    }

    private int getRemainingSmokeTicks() {
        return Math.max(1, this.getSmokeDurationTicks() - this.smokeTicks);
    }

    public int getSmokeColor() {
        return this.f_19804_.m_135370_(SMOKE_COLOR);
    }

    public boolean containsSmokeAt(Vec3 point) {
        return this.containsSmokeAt(point, this.getSmokeRadius());
    }

    public boolean intersectsSmoke(Vec3 start, Vec3 end) {
        double radius = this.getSmokeRadius();
        // If the segment never comes within the current radius of the centre, no cell test is
        // needed.
        if (radius <= 0.0 || !segmentIntersectsSphere(start, end, this.getSmokeCenter(), radius)) {
            return false;
        }
        Vec3 segment = end.m_82546_(start);
        double length = segment.m_82553_();
        // A segment of near-zero length is treated as a single point.
        if (length < 1.0E-6) {
            return this.containsSmokeAt(start, radius);
        }
        Vec3 center = this.getSmokeCenter();
        // closestT is the clamped segment parameter nearest the centre, and ±radius/length around
        // it covers every part of the segment inside the sphere. For example, a 20-block segment
        // with radius 5, centred at t 0.5, is checked from t 0.25 to 0.75.
        double closestT = Mth.m_14008_(center.m_82546_(start).m_82526_(segment) / segment.m_82556_(), 0.0, 1.0);
        double tRadius = Math.min(1.0, radius / length);
        double from = Math.max(0.0, closestT - tRadius);
        double to = Math.min(1.0, closestT + tRadius);
        // Sample count follows the 0.25 spacing over the checked span, so the 10-block span above
        // gives 40 samples and 41 points, since both ends are included. Only points in flooded
        // cells count, so smoke cut off by solid blocks from the seed does not block the line.
        int samples = Math.max(1, Mth.m_14165_((to - from) * length / LOS_SAMPLE_SPACING));
        for (int i = 0; i <= samples; i++) {
            double t = Mth.m_14139_(i / (double) samples, from, to);
            if (this.containsSmokeAt(start.m_82549_(segment.m_82490_(t)), radius)) {
                return true;
            }
        }
        return false;
    }

    private void clearTargetsInsideCloud() {
        double radius = this.getSmokeRadius();
        AABB bounds = new AABB(this.getSmokeCenter(), this.getSmokeCenter()).m_82400_(radius);
        // Mobs exempted by MobPerceptionHandler are skipped; the others, if their m_146892_ point
        // lies in smoke, get null passed to m_6710_ and m_26573_ called on m_21573_.
        for (Mob mob : this.m_9236_().m_6443_(Mob.class, bounds, LivingEntity::m_6084_)) {
            if (!MobPerceptionHandler.isSmokeAiBlacklisted(mob) && this.containsSmokeAt(mob.m_146892_(), radius)) {
                mob.m_6710_(null);
                mob.m_21573_().m_26573_();
            }
        }
    }

    private void suppressFireInsideCloud() {
        this.suppressFireInsideCloud(this.getSmokeRadius());
    }

    private void suppressFireInsideCloud(double radius) {
        // Fire is looked for only among flooded cells that touch the radius, so flames sealed off
        // from the cloud are left burning.
        this.ensureSmokeVolume();
        Vec3 center = this.getSmokeCenter();
        for (BlockPos pos : this.smokeCells) {
            if (cellIntersectsRadius(pos, center, radius) && this.m_9236_().m_8055_(pos).m_60734_() instanceof BaseFireBlock) {
                this.m_9236_().m_7471_(pos, false);
            }
        }
        // Extinguish burning entities and molotovs inside the cloud.
        AABB bounds = new AABB(center, center).m_82400_(radius);
        // A body counts as inside if any of three sample points is in smoke, which catches bodies
        // only partly covered.
        for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, bounds, LivingEntity::m_6084_)) {
            if (this.containsSmokeAt(living.m_20182_(), radius) || this.containsSmokeAt(living.m_146892_(), radius) || this.containsSmokeAt(living.m_20191_().m_82399_(), radius)) {
                living.m_20095_();
            }
        }
        // Molotovs are tested at two points and handled through their own extinguishBySmoke.
        for (MolotovEntity molotov : this.m_9236_().m_6443_(MolotovEntity.class, bounds, Entity::m_6084_)) {
            if (this.containsSmokeAt(molotov.m_20182_(), radius) || this.containsSmokeAt(molotov.m_20191_().m_82399_(), radius)) {
                molotov.extinguishBySmoke();
            }
        }
    }

    private void refreshSmokeVolumeIfNeeded() {
        // The volume is rebuilt when empty or every 20 ticks, so blocks placed or broken inside
        // the cloud reshape it; an empty result from a failed seed triggers another attempt on the
        // next call.
        if (this.smokeCells.isEmpty() || this.smokeTicks % VOLUME_REFRESH_TICKS == 0) {
            this.rebuildSmokeVolume();
        }
    }

    private void ensureSmokeVolume() {
        if (this.smokeCells.isEmpty()) {
            this.rebuildSmokeVolume();
        }
    }

    private void rebuildSmokeVolume() {
        // Both collections are cleared first, so a missing seed leaves no smoke cells at all.
        this.smokeCells.clear();
        this.smokeCellKeys.clear();
        Vec3 center = this.getSmokeCenter();
        BlockPos seed = this.findSmokeSeed(BlockPos.m_274446_(center));
        if (seed == null) {
            return;
        }
        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        Set<Long> visited = new HashSet<>();
        open.add(seed);
        // Breadth-first flood. A dequeued cell is skipped if already visited, if its cube lies
        // wholly outside the maximum radius, or if it is blocked or holds fluid; an accepted cell
        // queues all six neighbours. Using the maximum radius covers the whole eventual cloud,
        // while containsSmokeAt applies the current radius. The 768-cell cap ends the loop even if
        // cells are still queued.
        while (!open.isEmpty() && this.smokeCells.size() < MAX_FLOOD_CELLS) {
            BlockPos pos = open.removeFirst();
            if (!visited.add(pos.m_121878_()) || !cellIntersectsRadius(pos, center, this.getMaximumSmokeRadius()) || !this.canSmokeOccupy(pos)) {
                continue;
            }
            BlockPos occupied = pos.m_7949_();
            this.smokeCells.add(occupied);
            this.smokeCellKeys.add(occupied.m_121878_());
            for (Direction direction : Direction.values()) {
                open.addLast(occupied.m_121945_(direction));
            }
        }
    }

    private BlockPos findSmokeSeed(BlockPos origin) {
        // The centre cell is preferred; if it is blocked, the first open neighbour in Direction
        // order is used, and null means no smoke forms.
        if (this.canSmokeOccupy(origin)) {
            return origin;
        }
        for (Direction direction : Direction.values()) {
            BlockPos adjacent = origin.m_121945_(direction);
            if (this.canSmokeOccupy(adjacent)) {
                return adjacent;
            }
        }
        return null;
    }

    private boolean canSmokeOccupy(BlockPos pos) {
        // Smoke fills only cells without collision and without any fluid.
        return this.m_9236_().m_8055_(pos).m_60812_(this.m_9236_(), pos).m_83281_() && this.m_9236_().m_6425_(pos).m_76178_();
    }

    private boolean containsSmokeAt(Vec3 point, double radius) {
        // Both tests must pass: the point lies within the current sphere, and its block position
        // is a flooded cell.
        if (radius <= 0.0 || point.m_82557_(this.getSmokeCenter()) > radius * radius) {
            return false;
        }
        this.ensureSmokeVolume();
        return this.smokeCellKeys.contains(BlockPos.m_274446_(point).m_121878_());
    }

    private static boolean cellIntersectsRadius(BlockPos pos, Vec3 center, double radius) {
        // Each axis gives the distance from the centre to the cell's span [p, p+1], or 0 when the
        // centre is inside it; for example, centre x 0.5 and cell x 3 give dx 2.5.
        double dx = Math.max(Math.max(pos.m_123341_() - center.f_82479_, 0.0), center.f_82479_ - (pos.m_123341_() + 1.0));
        double dy = Math.max(Math.max(pos.m_123342_() - center.f_82480_, 0.0), center.f_82480_ - (pos.m_123342_() + 1.0));
        double dz = Math.max(Math.max(pos.m_123343_() - center.f_82481_, 0.0), center.f_82481_ - (pos.m_123343_() + 1.0));
        return dx * dx + dy * dy + dz * dz <= radius * radius;
    }

    private static boolean segmentIntersectsSphere(Vec3 start, Vec3 end, Vec3 center, double radius) {
        Vec3 segment = end.m_82546_(start);
        double lengthSqr = segment.m_82556_();
        if (lengthSqr < 1.0E-8) {
            return start.m_82557_(center) <= radius * radius;
        }
        // Projects the centre onto the segment, clamps the result to the segment's ends, and
        // compares the nearest point's squared distance.
        double projection = Mth.m_14008_(center.m_82546_(start).m_82526_(segment) / lengthSqr, 0.0, 1.0);
        return start.m_82549_(segment.m_82490_(projection)).m_82557_(center) <= radius * radius;
    }

    private Vec3 randomSmokePosition(double radius) {
        this.ensureSmokeVolume();
        // Up to 12 tries each pick a random flooded cell and a point inset 0.1 from its faces.
        // Early in expansion most cells lie outside the small radius, so the centre is often
        // returned as the fallback.
        for (int attempt = 0; attempt < 12 && !this.smokeCells.isEmpty(); attempt++) {
            BlockPos cell = this.smokeCells.get(this.f_19796_.m_188503_(this.smokeCells.size()));
            Vec3 position = new Vec3(
                    cell.m_123341_() + 0.1 + this.f_19796_.m_188500_() * 0.8,
                    cell.m_123342_() + 0.1 + this.f_19796_.m_188500_() * 0.8,
                    cell.m_123343_() + 0.1 + this.f_19796_.m_188500_() * 0.8);
            if (position.m_82557_(this.getSmokeCenter()) <= radius * radius) {
                return position;
            }
        }
        return this.getSmokeCenter();
    }

    private void spawnSmokeParticles() {
        double radius = this.getSmokeRadius();
        // 6 particles while the radius is under 1, otherwise 10 plus radius × 3; at radius 5 that
        // is exactly 15, so 25 particles.
        int count = radius < 1.0 ? 6 : 10 + Mth.m_14165_(radius * 3.0);
        Vec3 center = this.getSmokeCenter();
        ColoredCampfireSmokeOptions coloredSmoke = new ColoredCampfireSmokeOptions(this.getSmokeColor(), center.f_82479_, center.f_82481_);
        for (int i = 0; i < count; i++) {
            Vec3 position = this.randomSmokePosition(radius);
            Vec3 horizontalOffset = position.m_82546_(center).m_82542_(1.0, 0.0, 1.0);
            // A point straight above or below the centre has no horizontal direction, so a random
            // one is chosen instead of normalizing a zero vector.
            if (horizontalOffset.m_82556_() < 0.0001) {
                double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
                horizontalOffset = new Vec3(Mth.m_14089_((float) angle), 0.0, Mth.m_14031_((float) angle));
            }
            Vec3 radial = horizontalOffset.m_82541_();
            // The tangent is the radial direction turned 90 degrees in the horizontal plane, so
            // every particle swirls the same way while drifting slightly outward and upward.
            Vec3 tangent = new Vec3(-radial.f_82481_, 0.0, radial.f_82479_);
            double outwardSpeed = 0.002 + this.f_19796_.m_188500_() * 0.004;
            double spinSpeed = 0.004 + this.f_19796_.m_188500_() * 0.004;
            this.m_9236_().m_7106_(
                    coloredSmoke,
                    position.f_82479_,
                    position.f_82480_,
                    position.f_82481_,
                    radial.f_82479_ * outwardSpeed + tangent.f_82479_ * spinSpeed,
                    0.004 + this.f_19796_.m_188500_() * 0.007,
                    radial.f_82481_ * outwardSpeed + tangent.f_82481_ * spinSpeed
            );
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Unregistering comes before the base call and runs for every removal reason.
        SmokeObscurantManager.unregister(this);
        super.m_142687_(reason);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        // Only the active flag, the age and the colour are stored; the cell set is rebuilt from
        // the world after loading.
        super.m_7380_(compound);
        compound.m_128379_("SmokeActive", this.isSmokeActive());
        compound.m_128405_("SmokeTicks", this.smokeTicks);
        compound.m_128405_("SmokeColor", this.getSmokeColor());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.f_19804_.m_135381_(ACTIVE, compound.m_128471_("SmokeActive"));
        // A grenade that was already smoking is marked as exploding, so it cannot detonate again.
        this.exploding = this.isSmokeActive();
        this.smokeTicks = compound.m_128451_("SmokeTicks");
        // Copying the age into SMOKE_AGE lets the following side jump to it at once.
        this.f_19804_.m_135381_(SMOKE_AGE, this.smokeTicks);
        // Without a stored colour, the default from m_8097_ remains.
        if (compound.m_128441_("SmokeColor")) {
            this.f_19804_.m_135381_(SMOKE_COLOR, compound.m_128451_("SmokeColor"));
        }
    }
}
