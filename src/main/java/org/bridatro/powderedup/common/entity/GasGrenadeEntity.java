/*
 * Turns a thrown grenade into a gas cloud once explode() runs: it sets the synced ACTIVE flag and
 * flood-fills a set of open block cells around a point 1.15 above the entity. Each later m_8119_
 * call on the side where f_46443_ is false advances gasTicks, which drives the growing radius, the
 * venting spin and the end of the cloud. On each such call, living entities whose eye point or box
 * centre lies in a flooded cell inside the current radius lose air (players) or build up exposure
 * (mobs) and are choked. The cell set is rebuilt every VOLUME_REFRESH_TICKS, and also whenever it
 * is empty. The other side only follows gasTicks through GAS_AGE, which is published every 5
 * counts.
 */
package org.bridatro.powderedup.common.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.physics.RollablePhysicsProfile;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsProfile;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;

public class GasGrenadeEntity extends AbstractRollableChargeEntity {
    private static final int BASE_FUSE_TICKS = 80;
    private static final int FUSE_VARIANCE_TICKS = 4;
    /**
     * Base lifetime of the cloud, scaled by getDetonationEffectScale in getGasDurationTicks; a
     * scale of 1 gives 480 counts of gasTicks.
     */
    private static final int GAS_DURATION_TICKS = 480;
    private static final int VENTING_RAMP_TICKS = 8;
    private static final float VENTING_START_ROTATION_PER_TICK = 3.0F;
    private static final float VENTING_PEAK_ROTATION_PER_TICK = 18.0F;
    private static final float VENTING_END_ROTATION_PER_TICK = 2.0F;
    /**
     * The radius grows linearly from 0 to its maximum over this many counts, then stays there.
     */
    private static final int EXPANSION_TICKS = 50;
    private static final int VOLUME_REFRESH_TICKS = 20;
    /**
     * Upper bound on flooded cells, so a large effect scale can't make the flood fill unbounded;
     * the cloud is cut off in breadth-first order.
     */
    private static final int MAX_FLOOD_CELLS = 1280;
    private static final int PLAYER_AIR_DRAIN_PER_TICK = 8;
    /**
     * A mob must stay in gas for this many consecutive counts before it is choked; players are
     * instead drained of air.
     */
    private static final int MOB_HOLD_BREATH_TICKS = 40;
    /**
     * Effect duration; effects are reapplied on every choking call, so they lapse this long after
     * the entity leaves the gas.
     */
    private static final int EFFECT_REFRESH_TICKS = 40;
    private static final int DAMAGE_INTERVAL_TICKS = 20;
    private static final double MAX_GAS_RADIUS = 6.25;

    /**
     * ACTIVE marks the gas phase on both sides; GAS_AGE carries gasTicks to the side that doesn't
     * run the gas logic.
     */
    private static final EntityDataAccessor<Boolean> ACTIVE =
            SynchedEntityData.m_135353_(GasGrenadeEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> GAS_AGE =
            SynchedEntityData.m_135353_(GasGrenadeEntity.class, EntityDataSerializers.f_135028_);

    public static final RollablePhysicsProfile DEFAULT_ROLL_PROFILE =
            new RollablePhysicsProfile(1.625, 4.0, 0.92, 0.008, 0.86, 0.64,
                    720.0, 0.005, 0.08, 0.65F, 0.25F, 0.1F);
    /**
     * Built from DEFAULT_ROLL_PROFILE and returned by getDefaultPhysicsProfile.
     */
    public static final ThrowablePhysicsProfile DEFAULT_PHYSICS_PROFILE =
            ThrowablePhysicsProfile.uprightTube(DEFAULT_ROLL_PROFILE)
                    .withBodyCenter(new Vec3(-0.125, 0.5, 0));

    /**
     * While gas is active, the body yaw follows the accumulated venting rotation; before that it
     * stays at 0.
     */
    @Override
    protected float getActiveBodyYaw(float partialTicks) {
        return isGasActive() ? getVentingRotation(partialTicks) : 0.0F;
    }

    /**
     * gasCells and gasCellKeys hold the same cells (list and packed-long keys) and are only filled
     * by rebuildGasVolume; neither is written to the tag, so they are rebuilt after loading.
     */
    private final List<BlockPos> gasCells = new ArrayList<>();
    private final Set<Long> gasCellKeys = new HashSet<>();
    /**
     * Consecutive in-gas counts per mob UUID; entries are dropped as soon as the mob is outside
     * the gas.
     */
    private final Map<UUID, Integer> mobExposureTicks = new HashMap<>();
    private int gasTicks;

    public GasGrenadeEntity(EntityType<? extends GasGrenadeEntity> type, Level level) {
        super(type, level);
        initializeFuseVariance();
    }

    public GasGrenadeEntity(Level level, LivingEntity thrower) {
        super(SulfurEntities.GAS_GRENADE.get(), level, thrower);
        initializeFuseVariance();
    }

    private void initializeFuseVariance() {
        // Draws from 9 (FUSE_VARIANCE_TICKS * 2 + 1) values and subtracts 4, so a draw of 0..8
        // gives a fuse of 76..84.
        setFuse(BASE_FUSE_TICKS + this.f_19796_.m_188503_(FUSE_VARIANCE_TICKS * 2 + 1) - FUSE_VARIANCE_TICKS);
    }

    /**
     * Registers defaults for ACTIVE and GAS_AGE after the superclass's own entries.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ACTIVE, false);
        this.f_19804_.m_135372_(GAS_AGE, 0);
    }

    @Override
    protected Item m_7881_() {
        return SulfurItems.GAS_GRENADE.get();
    }

    @Override
    public boolean hasDetachableComponents() {
        return true;
    }

    @Override
    public SoundConfig getSoundConfig() {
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
        if (!this.m_9236_().f_46443_)
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144120_, SoundSource.NEUTRAL, 0.4F, pitch);
    }

    @Override
    protected boolean hasRestingSupport() {
        // An active cloud always reports resting support, whatever the superclass check says.
        return this.isGasActive() || super.hasRestingSupport();
    }

    @Override
    public void m_8119_() {
        // Superclass handling runs first; the gas logic below only starts once ACTIVE is set.
        super.m_8119_();
        if (!this.isGasActive())
            return;

        if (this.m_9236_().f_46443_) {
            // Counts locally each call for smooth visuals but never falls behind the synced value:
            // local 12 with GAS_AGE 15 jumps to 15, while local 16 with GAS_AGE 15 stays 16.
            this.gasTicks = Math.max(this.gasTicks + 1, this.f_19804_.m_135370_(GAS_AGE));
            return;
        }

        this.gasTicks++;
        // Publishing only every 5 counts limits sync traffic; the receiving side fills the gaps
        // itself.
        if (this.gasTicks % 5 == 0)
            this.f_19804_.m_135381_(GAS_AGE, this.gasTicks);
        // The volume is refreshed before effects so containment checks use current cells; the
        // entity is discarded once gasTicks reaches the scaled duration.
        this.refreshGasVolumeIfNeeded();
        this.applyGasEffects();
        if (this.gasTicks >= this.getGasDurationTicks())
            this.m_146870_();
    }

    @Override
    public void explode() {
        // Runs at most once, and only where f_46443_ is false; loading also sets exploding for an
        // active cloud.
        if (this.exploding || this.m_9236_().f_46443_)
            return;

        this.exploding = true;
        this.f_19804_.m_135381_(ACTIVE, true);
        // Resetting both counters to 0 makes expansion and spin start from nothing; the volume is
        // built at once so the first effects pass has cells.
        this.f_19804_.m_135381_(GAS_AGE, 0);
        this.gasTicks = 0;
        this.beginVentingBurst();
        this.rebuildGasVolume();
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11937_, SoundSource.NEUTRAL, 0.75F, 0.55F);
    }

    public boolean isGasActive() {
        return this.f_19804_.m_135370_(ACTIVE);
    }

    public float getGasAge(float partialTicks) {
        return this.gasTicks + partialTicks;
    }

    /**
     * Integrates a spin speed that rises linearly from 3 to 18 per count over the first 8 counts,
     * then falls linearly to 2 by the end. At age 8 both branches give 24 + 60 = 84. With a
     * duration of 480, the deceleration is 16/944, and age 480 gives 84 + 8496 - 3776 = 4804.
     * Clamping age to the duration stops the angle growing afterwards.
     */
    public float getVentingRotation(float partialTicks) {
        float duration = this.getGasDurationTicks();
        float age = Mth.m_14036_(this.getGasAge(partialTicks), 0.0F, duration);
        if (age <= VENTING_RAMP_TICKS) {
            float acceleration = (VENTING_PEAK_ROTATION_PER_TICK
                    - VENTING_START_ROTATION_PER_TICK) / (2.0F * VENTING_RAMP_TICKS);
            return VENTING_START_ROTATION_PER_TICK * age + acceleration * age * age;
        }

        float rampRotation = VENTING_START_ROTATION_PER_TICK * VENTING_RAMP_TICKS
                + (VENTING_PEAK_ROTATION_PER_TICK - VENTING_START_ROTATION_PER_TICK)
                * VENTING_RAMP_TICKS * 0.5F;
        float afterRampAge = age - VENTING_RAMP_TICKS;
        float windDownTicks = duration - VENTING_RAMP_TICKS;
        float deceleration = (VENTING_PEAK_ROTATION_PER_TICK - VENTING_END_ROTATION_PER_TICK)
                / (2.0F * windDownTicks);
        return rampRotation + VENTING_PEAK_ROTATION_PER_TICK * afterRampAge
                - deceleration * afterRampAge * afterRampAge;
    }

    public Vec3 getGasCenter() {
        return this.m_20182_().m_82520_(0, 1.15, 0);
    }

    /**
     * gasTicks 25 at scale 1 gives 6.25 * 0.5 = 3.125; the radius is 0 at gasTicks 0, so effects
     * start on the next count.
     */
    public double getGasRadius() {
        float expansion = Mth.m_14036_(this.gasTicks / (float) EXPANSION_TICKS, 0.0F, 1.0F);
        return this.getMaximumGasRadius() * expansion;
    }

    private int getGasDurationTicks() {
        // Rounded and floored at 1, so a zero or tiny scale still ends the cloud; scale 0.5 gives
        // 240.
        return Math.max(1, Math.round(GAS_DURATION_TICKS * this.getDetonationEffectScale()));
    }

    private double getMaximumGasRadius() {
        return MAX_GAS_RADIUS * this.getDetonationEffectScale();
    }

    private void applyGasEffects() {
        double radius = this.getGasRadius();
        if (radius <= 0.0)
            return;

        // A cube query finds candidates cheaply; containsGasAt then requires the eye point or the
        // box centre to be both within the radius and inside a flooded cell.
        AABB bounds = new AABB(this.getGasCenter(), this.getGasCenter()).m_82400_(radius);
        Set<UUID> exposedMobs = new HashSet<>();
        for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, bounds, LivingEntity::m_6084_)) {
            if (!this.containsGasAt(living.m_146892_(), radius) && !this.containsGasAt(living.m_20191_().m_82399_(), radius))
                continue;

            if (living instanceof Player) {
                // Air drops by 8 per call and choking starts only at 0; passing gasTicks makes
                // damage land every 20 gas counts.
                int air = Math.max(0, living.m_20146_() - PLAYER_AIR_DRAIN_PER_TICK);
                living.m_20301_(air);
                if (air == 0)
                    this.choke(living, this.gasTicks);
            } else if (living instanceof Mob mob) {
                UUID mobId = mob.m_20148_();
                // merge starts an unseen mob at 1, so choking begins on its 40th consecutive call,
                // with damage at 40, 60 and so on.
                int exposureTicks = this.mobExposureTicks.merge(mobId, 1, Integer::sum);
                exposedMobs.add(mobId);
                if (exposureTicks >= MOB_HOLD_BREATH_TICKS)
                    this.choke(mob, exposureTicks);
            }
        }

        // Forget mobs that are no longer in the gas so their exposure starts over.
        this.mobExposureTicks.keySet().removeIf(id -> !exposedMobs.contains(id));
    }

    private void choke(LivingEntity living, int exposureTicks) {
        // All three effects are reapplied on each call, and last EFFECT_REFRESH_TICKS.
        living.m_7292_(new MobEffectInstance(MobEffects.f_19610_,
                EFFECT_REFRESH_TICKS, 0, false, false, true));
        living.m_7292_(new MobEffectInstance(MobEffects.f_19597_,
                EFFECT_REFRESH_TICKS, 1, false, false, true));
        living.m_7292_(new MobEffectInstance(MobEffects.f_19604_,
                EFFECT_REFRESH_TICKS, 0, false, false, true));

        if (exposureTicks % DAMAGE_INTERVAL_TICKS == 0)
            living.m_6469_(this.m_9236_().m_269111_().m_269264_(), 1.0F);
    }

    private void refreshGasVolumeIfNeeded() {
        // Rebuilding every 20 counts lets the cloud follow block changes; an empty set is retried
        // on every call.
        if (this.gasCells.isEmpty() || this.gasTicks % VOLUME_REFRESH_TICKS == 0)
            this.rebuildGasVolume();
    }

    private void ensureGasVolume() {
        if (this.gasCells.isEmpty())
            this.rebuildGasVolume();
    }

    /**
     * Breadth-first flood from a seed near the centre: each packed position is visited once, and
     * kept only if its unit box touches the sphere of maximum radius and gas can occupy it; kept
     * cells enqueue their six neighbours.
     */
    private void rebuildGasVolume() {
        this.gasCells.clear();
        this.gasCellKeys.clear();

        Vec3 center = this.getGasCenter();
        BlockPos seed = this.findGasSeed(BlockPos.m_274446_(center));
        // With no open seed the cells stay empty, so the next refresh or containsGasAt call tries
        // again.
        if (seed == null)
            return;

        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        Set<Long> visited = new HashSet<>();
        open.add(seed);
        while (!open.isEmpty() && this.gasCells.size() < MAX_FLOOD_CELLS) {
            BlockPos pos = open.removeFirst();
            if (!visited.add(pos.m_121878_()))
                continue;
            // Cells are tested against the maximum radius, not the current one; the growing radius
            // is applied later in containsGasAt.
            if (!cellIntersectsRadius(pos, center, this.getMaximumGasRadius()))
                continue;
            if (!this.canGasOccupy(pos))
                continue;

            BlockPos occupied = pos.m_7949_();
            this.gasCells.add(occupied);
            this.gasCellKeys.add(occupied.m_121878_());
            for (Direction direction : Direction.values()) {
                open.addLast(occupied.m_121945_(direction));
            }
        }
    }

    private BlockPos findGasSeed(BlockPos origin) {
        // The centre cell wins first, then the six neighbours in Direction.values() order; null
        // only if all seven fail.
        if (this.canGasOccupy(origin))
            return origin;
        for (Direction direction : Direction.values()) {
            BlockPos adjacent = origin.m_121945_(direction);
            if (this.canGasOccupy(adjacent))
                return adjacent;
        }
        return null;
    }

    private boolean canGasOccupy(BlockPos pos) {
        // Both the block-shape check and the fluid-state check at pos must pass.
        return this.m_9236_().m_8055_(pos).m_60812_(this.m_9236_(), pos).m_83281_()
                && this.m_9236_().m_6425_(pos).m_76178_();
    }

    private boolean containsGasAt(Vec3 point, double radius) {
        // The cheap squared-distance test runs first; the cell lookup uses the same packed-long
        // key that rebuildGasVolume stores.
        if (radius <= 0.0 || point.m_82557_(this.getGasCenter()) > radius * radius)
            return false;
        this.ensureGasVolume();
        return this.gasCellKeys.contains(BlockPos.m_274446_(point).m_121878_());
    }

    /**
     * Per axis, takes the gap from the centre to the box [p, p+1], or 0 when inside. Centre x 10.5
     * and cell x 14 give max(3.5, 0, -4.5) = 3.5.
     */
    private static boolean cellIntersectsRadius(BlockPos pos, Vec3 center, double radius) {
        double dx = Math.max(Math.max(pos.m_123341_() - center.f_82479_, 0.0),
                center.f_82479_ - (pos.m_123341_() + 1.0));
        double dy = Math.max(Math.max(pos.m_123342_() - center.f_82480_, 0.0),
                center.f_82480_ - (pos.m_123342_() + 1.0));
        double dz = Math.max(Math.max(pos.m_123343_() - center.f_82481_, 0.0),
                center.f_82481_ - (pos.m_123343_() + 1.0));
        return dx * dx + dy * dy + dz * dz <= radius * radius;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the active flag and gasTicks are saved; cells and mob exposure start fresh after
        // loading.
        tag.m_128379_("GasActive", this.isGasActive());
        tag.m_128405_("GasTicks", this.gasTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(ACTIVE, tag.m_128471_("GasActive"));
        // Keeping exploding in step with ACTIVE stops a loaded cloud from bursting again;
        // republishing GAS_AGE lets the other side resume at the saved age.
        this.exploding = this.isGasActive();
        this.gasTicks = tag.m_128451_("GasTicks");
        this.f_19804_.m_135381_(GAS_AGE, this.gasTicks);
    }
}
