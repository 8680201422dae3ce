/*
 * Models a thrown charge as a rotated body hull that flies, bounces off blocks, rolls along
 * supporting floors, and then comes to rest or holds onto sticky blocks. Each m_8119_ call first
 * snapshots the body rotation and visual angles. It then releases a stopped body whose support or
 * sticky contact is gone and runs the superclass update. After that it applies rolling physics and
 * visual rotation, steps the body pose, and refits the bounding box to the hull.
 * tickShapedMovement sweeps the hull through sub-steps and passes each contact to m_6532_, whose
 * block branch chooses between breaking a window, sticking, bouncing, and rolling or stopping.
 * Angles, spin, flags and body rotation live in synced data entries, while stickySurface,
 * restingPosition, impactNormal and proposedRollStep are per instance.
 */
package org.bridatro.powderedup.common.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.bridatro.powderedup.common.physics.ObjectPhysicsConfig;
import org.bridatro.powderedup.common.physics.RollablePhysicsProfile;
import org.bridatro.powderedup.common.physics.ThrowableAxisProfile;
import org.bridatro.powderedup.common.physics.ThrowableBodyCollisions;
import org.bridatro.powderedup.common.physics.ThrowableBodyHull;
import org.bridatro.powderedup.common.physics.ThrowableBodyPose;
import org.bridatro.powderedup.common.physics.ThrowableLandingPhysics;
import org.bridatro.powderedup.common.physics.ThrowableLongAxis;
import org.bridatro.powderedup.common.physics.ThrowableModelGeometry;
import org.bridatro.powderedup.common.physics.ThrowableModelOrientation;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsParams;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsProfile;
import org.bridatro.powderedup.common.physics.ThrowableSurfacePhysics;
import org.bridatro.powderedup.common.physics.ThrowableTuningRegistry;
import org.bridatro.powderedup.common.register.SulfurBlockTags;

/**
 * Both inherited sticking checks return false here; holding onto sticky blocks is done by
 * holdToSurface instead, keyed on the block's surface behaviour.
 */
public abstract class AbstractRollableChargeEntity extends AbstractStickyChargeEntity {
    /**
     * Minimum velocity length for breaking a tagged window; tryBreakThroughWindow compares its
     * square, 0.81, against the squared velocity.
     */
    private static final double WINDOW_BREAK_MIN_SPEED = 0.9D;
    /**
     * Share of velocity kept after breaking a window, e.g. a velocity of length 1.0 carries on at
     * 0.82.
     */
    private static final double WINDOW_VELOCITY_RETAINED = 0.82D;
    /**
     * Horizontal speed set by beginVentingBurst along the current horizontal heading, or along a
     * random heading when the body is nearly still.
     */
    private static final double VENTING_BURST_SPEED = 0.16D;
    /**
     * Synced body orientation; the hull used for collision and the render rotation are both built
     * from it.
     */
    private static final EntityDataAccessor<Quaternionf> BODY_ROTATION =
            SynchedEntityData.m_135353_(AbstractRollableChargeEntity.class, EntityDataSerializers.f_268624_);
    /**
     * Stays false until initializeBodyRotation runs or a valid saved rotation is loaded, so
     * m_8119_ builds the first pose lazily.
     */
    private static final EntityDataAccessor<Boolean> BODY_INITIALIZED =
            SynchedEntityData.m_135353_(AbstractRollableChargeEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Set by holdToSurface; while true, updateBodyPose leaves the rotation alone and release
     * depends on hasStickyContact rather than on ground support.
     */
    private static final EntityDataAccessor<Boolean> SURFACE_STUCK =
            SynchedEntityData.m_135353_(AbstractRollableChargeEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Share of proposedRollStep actually applied by the last updateBodyPose; it is reset to 0 at
     * the start of every m_8119_ and feeds render interpolation about bodySpinAxis.
     */
    private static final EntityDataAccessor<Float> BODY_ROLL_STEP =
            SynchedEntityData.m_135353_(AbstractRollableChargeEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Roll in degrees requested by handleRotationPhysics while rolling and cleared each update;
     * updateBodyPose splits it into steps of at most 5 degrees.
     */
    private float proposedRollStep;
    /**
     * Copy of the rotation at the start of the current update and the starting point for render
     * interpolation.
     */
    private Quaternionf previousBodyRotation = new Quaternionf();
    @Nullable
    private BlockPos stickySurface;
    @Nullable
    private Vec3 impactNormal;

    /**
     * Visual angles in degrees; spin and roll steps add to them, and desiredBodyRotation turns
     * them into the target pose.
     */
    private static final EntityDataAccessor<Float> VISUAL_PITCH =
            SynchedEntityData.m_135353_(AbstractRollableChargeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> VISUAL_YAW =
            SynchedEntityData.m_135353_(AbstractRollableChargeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> VISUAL_ROLL =
            SynchedEntityData.m_135353_(AbstractRollableChargeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> STOPPED =
            SynchedEntityData.m_135353_(AbstractRollableChargeEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> ROLLING_ON_SUPPORT =
            SynchedEntityData.m_135353_(AbstractRollableChargeEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Per-axis spin in degrees per update, added to pitch, yaw and roll while tumbling and damped
     * each time.
     */
    private static final EntityDataAccessor<Vector3f> ANGULAR_VELOCITY =
            SynchedEntityData.m_135353_(AbstractRollableChargeEntity.class, EntityDataSerializers.f_268676_);

    /**
     * Position the body is pinned to while stopped; m_8119_ moves the entity back to it before the
     * superclass update.
     */
    @Nullable
    protected Vec3 restingPosition;
    /**
     * Visual angles captured at the start of each m_8119_ call, before this update changes them.
     */
    public float prevVisualPitch;
    public float prevVisualYaw;
    public float prevVisualRoll;

    protected AbstractRollableChargeEntity(EntityType<? extends AbstractRollableChargeEntity> type, Level level) {
        super(type, level);
    }

    protected AbstractRollableChargeEntity(EntityType<? extends AbstractRollableChargeEntity> type, Level level, LivingEntity thrower) {
        super(type, level, thrower);
    }

    /**
     * Registers defaults for every synced entry this class reads, after the superclass entries, so
     * the getters below always find a value.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(VISUAL_PITCH, 0.0f);
        this.f_19804_.m_135372_(VISUAL_YAW, 0.0f);
        this.f_19804_.m_135372_(VISUAL_ROLL, 0.0f);
        this.f_19804_.m_135372_(STOPPED, false);
        this.f_19804_.m_135372_(ROLLING_ON_SUPPORT, false);
        this.f_19804_.m_135372_(ANGULAR_VELOCITY, new Vector3f());
        this.f_19804_.m_135372_(BODY_ROTATION, new Quaternionf());
        this.f_19804_.m_135372_(BODY_INITIALIZED, false);
        this.f_19804_.m_135372_(SURFACE_STUCK, false);
        this.f_19804_.m_135372_(BODY_ROLL_STEP, 0.0f);
    }

    @Override
    protected boolean canStickToEntities() {
        return false;
    }

    @Override
    protected boolean canStickToBlock(Direction face) {
        return false;
    }

    @Override
    public void m_8119_() {
        // Builds the first pose on demand when neither initialization nor a loaded rotation has
        // set it.
        if (!this.f_19804_.m_135370_(BODY_INITIALIZED)) {
            this.initializeBodyRotation();
        }
        // A new Quaternionf copies the synced value, so this snapshot stays as the start of the
        // update even after updateBodyPose writes a new rotation.
        this.previousBodyRotation = new Quaternionf(this.f_19804_.m_135370_(BODY_ROTATION));
        // Cleared so that a roll from the previous update does not turn the pose when the body is
        // no longer rolling.
        this.proposedRollStep = 0.0F;
        this.f_19804_.m_135381_(BODY_ROLL_STEP, 0.0F);
        this.prevVisualPitch = this.getVisualPitch();
        this.prevVisualYaw = this.getVisualYaw();
        this.prevVisualRoll = this.getVisualRoll();
        if (this.isStopped()) {
            // Only when f_46443_ is false does a stopped body check whether it should be released:
            // a stuck body needs its sticky contact, any other needs support under its resting
            // position.
            if (!this.m_9236_().f_46443_) {
                if (this.isSurfaceStuck() ? !this.hasStickyContact() : !this.hasRestingSupport()) this.releaseFromRestingState();
            }
            // Checked again because the release above may have cleared STOPPED; a body still
            // stopped is pinned in place with zero velocity before the superclass update can move
            // it.
            if (this.isStopped()) {
                if (this.restingPosition != null) {
                    this.m_6034_(this.restingPosition.f_82479_, this.restingPosition.f_82480_, this.restingPosition.f_82481_);
                }
                this.m_20242_(true);
                this.m_20256_(Vec3.f_82478_);
            }
        } else {
            // Reverses the m_20242_(true) pin that a stopped body carries.
            this.m_20242_(false);
        }
        super.m_8119_();
        if (this.m_213877_()) return;
        // Rolling physics may call stop, so STOPPED is read again on the next line instead of
        // reusing this result.
        if (!this.isStopped()) this.applyServerRollingPhysics();
        if (this.isStopped()) {
            this.m_20256_(Vec3.f_82478_);
        } else this.handleRotationPhysics(this.m_20184_());
        this.updateBodyPose();
        this.m_20011_(this.getBodyHull().bounds());
        this.afterRollableTick();
    }

    /**
     * Hook that runs last in m_8119_, after pose and box are refitted; it is skipped when the
     * update returns early.
     */
    protected void afterRollableTick() {
    }

    public boolean isSurfaceStuck() {
        return this.f_19804_.m_135370_(SURFACE_STUCK);
    }

    /**
     * Extra yaw added on top of the visual yaw when the target pose is built; the base returns 0.
     */
    protected float getActiveBodyYaw(float partialTicks) {
        return 0.0F;
    }

    /**
     * Target pose from ThrowableBodyPose, using the grounded form while rolling or stopped, plus
     * the flight rotation from the superclass and the visual angles.
     */
    private Quaternionf desiredBodyRotation() {
        return ThrowableBodyPose.rotation(this.getPhysicsProfile(), this.isRollingOnSupport() || this.isStopped(),
                this.getFlightVisualRotation(this.m_146908_(), this.m_146909_()), this.getVisualPitch(),
                this.getVisualYaw() + this.getActiveBodyYaw(1.0F), this.getVisualRoll());
    }

    /**
     * Also sets previousBodyRotation so the first render does not interpolate from the identity
     * rotation.
     */
    public void initializeBodyRotation() {
        this.f_19804_.m_135381_(BODY_ROTATION, this.desiredBodyRotation());
        this.f_19804_.m_135381_(BODY_INITIALIZED, true);
        this.previousBodyRotation = new Quaternionf(this.f_19804_.m_135370_(BODY_ROTATION));
    }

    public Quaternionf getBodyRenderRotation(float partialTick) {
        // When f_19797_ is 0 a copy of the current rotation is returned with no interpolation.
        if (this.f_19797_ == 0) return new Quaternionf(this.f_19804_.m_135370_(BODY_ROTATION));
        return ThrowableBodyPose.interpolate(this.previousBodyRotation, this.f_19804_.m_135370_(BODY_ROTATION),
                bodySpinAxis(), this.f_19804_.m_135370_(BODY_ROLL_STEP), partialTick);
    }

    /**
     * Upright tubes spin about Y whatever their long axis; any other body spins about the unit
     * vector of its long axis.
     */
    private Vec3 bodySpinAxis() {
        if (this.getPhysicsProfile().modelOrientation() == ThrowableModelOrientation.UPRIGHT_TUBE) {
            return new Vec3(0.0D, 1.0D, 0.0D);
        }

        return switch (this.getAxisProfile().longAxis()) {
            case X -> new Vec3(1.0D, 0.0D, 0.0D);
            case Y -> new Vec3(0.0D, 1.0D, 0.0D);
            case Z -> new Vec3(0.0D, 0.0D, 1.0D);
        };
    }

    /**
     * bodyHullAt raises the hull centre by this cylinder radius above the anchor position.
     */
    public double getBodyOriginHeight() {
        return this.getRollableProfile().cylinderRadiusBlocks();
    }

    /**
     * Per-axis ratio of the active profile's body size to the default profile's, from
     * bodyScaleFrom.
     */
    public Vec3 getBodyRenderScale() {
        return this.getPhysicsProfile().bodyScaleFrom(this.getDefaultPhysicsProfile());
    }

    /**
     * Offset in blocks: the active body centre minus the scaled default centre, divided by 16
     * pixels per block, e.g. centres (8,4,8) with scale 2 give (8,4,8)-(16,8,16)=(-8,-4,-8), or
     * (-0.5,-0.25,-0.5).
     */
    public Vec3 getBodyRenderTranslation() {
        return this.getPhysicsProfile().bodyCenterPixels()
                .m_82546_(this.getDefaultPhysicsProfile().bodyCenterPixels().m_82559_(this.getBodyRenderScale()))
                .m_82490_(1.0D / 16.0D);
    }

    public ThrowableBodyHull getBodyHull() {
        return this.bodyHullAt(this.m_20182_(), this.f_19804_.m_135370_(BODY_ROTATION));
    }

    /**
     * With no registry key for the item, falls back to a box of the profile's half extents;
     * otherwise ThrowableModelGeometry builds the hull from the model. Both are centred at anchor
     * plus origin height and use the given rotation.
     */
    public ThrowableBodyHull bodyHullAt(Vec3 anchor, Quaternionf rotation) {
        var profile = this.getPhysicsProfile();
        ResourceLocation model = ForgeRegistries.ITEMS.getKey(this.m_7846_().m_41720_());
        if (model == null) return new ThrowableBodyHull(anchor.m_82520_(0.0D, this.getBodyOriginHeight(), 0.0D),
                profile.bodyHalfExtents(), rotation);

        return ThrowableModelGeometry.create(model, this.getDefaultPhysicsProfile(), profile,
                anchor.m_82520_(0.0D, this.getBodyOriginHeight(), 0.0D), rotation);
    }

    @Override
    public AABB m_6921_() {
        return this.getBodyHull().bounds();
    }

    public void tickShapedMovement() {
        if (this.isStopped()) return;
        // Sweep the body hull along the motion in sub-steps, resolving each contact before continuing.
        double remaining = 1.0D;
        // At most 8 sub-steps; remaining is the unused share of this update's motion, e.g. a
        // contact at time 0.25 leaves 0.75, and the next sweep uses velocity times 0.75, reading
        // velocity after the handler may have changed it.
        for (int iteration = 0; iteration < 8 && remaining > 1.0E-5D; ++iteration) {
            Vec3 motion = this.m_20184_().m_82490_(remaining);
            var contact = ThrowableBodyCollisions.first(this, this.getBodyHull(), motion, this::m_5603_);
            // With no contact the whole remaining motion is taken and the sweep ends.
            if (contact == null) {
                this.m_146884_(this.m_20182_().m_82549_(motion));
                break;
            }
            // Moves to the contact point, then out along the normal by the penetration plus the
            // resting epsilon so the next sweep starts clear of the surface.
            this.m_146884_(this.m_20182_().m_82549_(motion.m_82490_(contact.time()))
                    .m_82549_(contact.normal().m_82490_(contact.penetration() + this.getLandingParams().restingEpsilon())));
            // When f_46443_ is false and the block is an end gateway that accepts this entity, the
            // gateway handles it and the return skips drag and gravity.
            if (!this.m_9236_().f_46443_ && contact.result() instanceof BlockHitResult blockHit &&
                    this.m_9236_().m_7702_(blockHit.m_82425_()) instanceof TheEndGatewayBlockEntity gateway
                    && TheEndGatewayBlockEntity.m_59940_(this)) {
                TheEndGatewayBlockEntity.m_155828_(this.m_9236_(), blockHit.m_82425_(),
                        this.m_9236_().m_8055_(blockHit.m_82425_()), this, gateway);
                return;
            }
            // A cancelled Forge impact event ignores this contact and carries the body through the
            // rest of the step's motion from the contact point.
            if (ForgeEventFactory.onProjectileImpact(this, contact.result())) {
                this.m_146884_(this.m_20182_().m_82549_(motion.m_82490_(1.0D - contact.time())));
                break;
            }
            // impactNormal is set only around this call; resetting it afterwards makes later calls
            // fall back to the block face normal.
            this.impactNormal = contact.normal();
            this.m_6532_(contact.result());
            this.impactNormal = null;
            if (this.m_213877_() || this.isStopped()) break;
            // Only the motion after the contact time is carried into the next sub-step.
            remaining *= 1.0D - contact.time();
        }
        if (this.m_213877_()) return;
        this.m_20011_(this.getBodyHull().bounds());
        this.m_20101_();
        this.m_37283_();
        if (!this.isStopped()) {
            // Drag and gravity come from ObjectPhysicsConfig with built-in defaults, e.g. a
            // velocity of (0.5,0,0) in air with drag 0.99 becomes (0.495,-g,0), where g is the
            // configured gravity; water uses 0.8 and spawns four particles.
            boolean water = this.m_20069_();
            if (water) for (int i = 0; i < 4; i++) {
                Vec3 velocity = this.m_20184_();
                this.m_9236_().m_7106_(ParticleTypes.f_123795_, this.m_20185_(), this.m_20186_(),
                        this.m_20189_(), velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
            }
            double drag = ObjectPhysicsConfig.get(this, water ? ObjectPhysicsConfig.Param.WATER_DRAG :
                    ObjectPhysicsConfig.Param.AIR_DRAG, water ? 0.800000011920929D : 0.9900000095367432D);
            Vec3 velocity = this.m_20184_().m_82490_(drag);
            if (!this.m_20068_()) velocity = velocity.m_82520_(0.0D,
                    -ObjectPhysicsConfig.get(this, ObjectPhysicsConfig.Param.GRAVITY, this.m_7139_()), 0.0D);
            this.m_20256_(velocity);
        }
    }

    /**
     * Inside the sweep this gives the hull's contact normal; otherwise it gives the unit normal of
     * the hit face.
     */
    public Vec3 getImpactNormal(BlockHitResult hit) {
        return this.impactNormal != null ? this.impactNormal : Vec3.m_82528_(hit.m_82434_().m_122436_());
    }

    public Vec3 anchorOutsideContact(BlockHitResult hit, double epsilon) {
        // Inside the sweep the body was already moved clear, so the current position is kept.
        if (this.impactNormal != null) return this.m_20182_();
        Vec3 normal = this.getImpactNormal(hit);
        // Finds the hull's deepest point along the normal and shifts the body until that point
        // sits epsilon beyond the hit plane, e.g. normal up, hit at y 64, epsilon 0.01 and lowest
        // hull y 63.9 give a 0.11 lift.
        double minimum = this.getBodyHull().support(normal.m_82548_()).m_82526_(normal);
        return this.m_20182_().m_82549_(normal.m_82490_(hit.m_82450_().m_82526_(normal) + epsilon - minimum));
    }

    @Nullable
    public Vec3 findRestingSupport(Vec3 anchor, double probeDepth) {
        var body = this.bodyHullAt(anchor, this.f_19804_.m_135370_(BODY_ROTATION));
        Vec3 down = new Vec3(0.0D, -probeDepth, 0.0D);
        var contact = ThrowableBodyCollisions.firstBlock(this, body, down);
        if (contact == null || contact.normal().f_82480_ < 0.5D) return null;
        return anchor.m_82549_(down.m_82490_(contact.time()))
                .m_82549_(contact.normal().m_82490_(contact.penetration() + this.getLandingParams().restingEpsilon()));
    }

    private void updateBodyPose() {
        // A stuck body keeps the exact rotation it had when it was held.
        if (this.isSurfaceStuck()) return;
        Quaternionf from = this.f_19804_.m_135370_(BODY_ROTATION);
        Quaternionf desired = this.desiredBodyRotation();
        // Angle between the two rotations, 2·acos|dot|, where the absolute value picks the shorter
        // way round.
        double angle = 2.0D * Math.acos(Math.min(1.0D, Math.abs(from.dot(desired))));
        // Rotate in steps of at most 5 degrees, stopping at the first step that would collide.
        int steps = Math.max(1, (int) Math.ceil(angle / Math.toRadians(5.0D)));
        // The roll adds its own step count, e.g. a 12 degree pose change gives 3 steps but an 18
        // degree roll raises that to 4.
        steps = Math.max(steps, (int) Math.ceil(Math.abs(this.proposedRollStep) / 5.0F));
        // Grounded bodies keep their lowest hull point at this height through every step, so
        // turning does not sink them or lift them off the floor.
        double floor = this.getBodyHull().bounds().f_82289_;
        for (int i = 1; i <= steps; ++i) {
            float fraction = (float) i / steps;
            Quaternionf next = ThrowableBodyPose.interpolate(from, desired, this.bodySpinAxis(), this.proposedRollStep, fraction);
            Vec3 anchor = this.m_20182_();
            if (this.isRollingOnSupport() || this.isStopped()) {
                anchor = anchor.m_82520_(0.0D, floor - this.bodyHullAt(anchor, next).bounds().f_82289_, 0.0D);
            }
            // The first step that would overlap blocks ends the loop, leaving the last accepted
            // rotation, roll share and position in place.
            if (!ThrowableBodyCollisions.unobstructed(this, this.bodyHullAt(anchor, next))) break;
            this.f_19804_.m_135381_(BODY_ROTATION, next);
            this.f_19804_.m_135381_(BODY_ROLL_STEP, this.proposedRollStep * fraction);
            this.m_146884_(anchor);
            // A stopped body's pin follows any height change caused by turning.
            if (this.isStopped()) this.restingPosition = anchor;
        }
    }

    /**
     * Stops and pins the body where it touched, marks it stuck with zero motion and spin, then
     * calls the stop hook and plays a 0.35 pitch hit sound.
     */
    private void holdToSurface(BlockHitResult hit, float speed) {
        this.stickySurface = hit.m_82425_().m_7949_();
        this.f_19804_.m_135381_(SURFACE_STUCK, true);
        this.setStopped(true);
        this.setRollingOnSupport(false);
        this.restingPosition = this.m_20182_();
        this.m_20256_(Vec3.f_82478_);
        this.setSpin(Vec3.f_82478_);
        this.m_20242_(true);
        this.onStoppedByImpact(this.m_20182_(), speed);
        this.playHitSound(0.35F);
    }

    private boolean hasStickyContact() {
        // Contact fails once the block no longer carries the sticky tag; otherwise each shape box
        // of the block is tested against the hull with a margin of twice the resting epsilon, so a
        // body held just outside still counts.
        if (this.stickySurface == null || !this.m_9236_().m_8055_(this.stickySurface)
                .m_204336_(SulfurBlockTags.STICKY_BLOCKS)) return false;
        for (AABB box : this.m_9236_().m_8055_(this.stickySurface).m_60812_(this.m_9236_(),
                this.stickySurface).m_83299_()) {
            if (this.getBodyHull().overlaps(box.m_82338_(this.stickySurface)
                    .m_82400_(this.getLandingParams().restingEpsilon() * 2.0D))) return true;
        }
        return false;
    }

    @Override
    protected void m_6532_(HitResult result) {
        // When f_46443_ is false the superclass handles the hit; otherwise the result is sent
        // straight to the block or entity handler here.
        if (!this.m_9236_().f_46443_) {
            super.m_6532_(result);
            return;
        }

        if (result.m_6662_() == HitResult.Type.BLOCK) {
            this.m_8060_((BlockHitResult) result);
        } else if (result.m_6662_() == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) result);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Order matters: windows are tried first, then sticky blocks, then bounce resolution, and
        // a stopped body ignores further hits.
        if (this.isStopped()) return;
        Vec3 currentVel = this.m_20184_();
        if (this.tryBreakThroughWindow(result, currentVel)) return;
        float speed = (float) currentVel.m_82553_();
        if (ThrowableSurfacePhysics.behavior(this.m_9236_().m_8055_(result.m_82425_()))
                == ThrowableSurfacePhysics.Behavior.STICKY) {
            this.holdToSurface(result, speed);
            return;
        }

        var landing = ThrowableLandingPhysics.resolveRollableBlockImpact(this, result, currentVel,
                this.getSpin(), this.getLandingParams(), this.getRollableProfile(), this.f_19796_);
        // Moves the body clear before the wall-to-floor probe so the probe does not start inside
        // the wall.
        this.moveOutsideImpactSurface(result);
        Vec3 impactVelocity = currentVel;
        // A wall hit that sends the body downward is resolved again as a floor impact when support is found.
        if (result.m_82434_().m_122434_() != Direction.Axis.Y && landing.velocity().f_82480_ < 0.0D) {
            Vec3 floorRestPosition = ThrowableLandingPhysics.computeRestingPositionOnSupport(this, this.m_20182_(),
                    this.getLandingParams().restingEpsilon());
            if (floorRestPosition != null) {
                impactVelocity = landing.velocity();
                landing = ThrowableLandingPhysics.resolveRollableFloorImpact(floorRestPosition, impactVelocity,
                        this.getLandingParams(), this.getRollableProfile(), this.f_19796_);
                this.m_6034_(floorRestPosition.f_82479_, floorRestPosition.f_82480_, floorRestPosition.f_82481_);
            }
        }
        // handleLowSpeedImpact returns true on every path, so a landing that should stop never
        // reaches the velocity update below; it receives the floor-resolved velocity when the wall
        // case above applied.
        if (landing.shouldStop() && this.handleLowSpeedImpact(impactVelocity, speed, landing.stopPosition())) return;
        this.m_20256_(landing.velocity());
        this.setSpin(landing.spin());
        if (landing.bounced()) {
            this.setRollingOnSupport(false);
            // Pitch grows with speed, e.g. 0.7 at a speed of 1.0.
            this.playHitSound(0.5F + speed * 0.2F);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (this.isStopped()) return;
        this.setRollingOnSupport(false);
        this.m_20256_(this.m_20184_().m_82490_(
                -ObjectPhysicsConfig.get(this, ObjectPhysicsConfig.Param.ENTITY_HIT_RETENTION, 0.3D)));
        this.setSpin(this.getLandingParams().entityHitSpin());
        this.playHitSound(1.0F);
    }

    protected boolean handleLowSpeedImpact(Vec3 currentVel, float speed, @Nullable Vec3 stopPos) {
        // Keeps only the horizontal velocity, scaled by impactRollingScale, e.g. (0.2,-0.3,0.1)
        // with scale 0.5 becomes (0.1,0,0.05).
        RollablePhysicsProfile profile = this.getRollableProfile();
        Vec3 rollingVelocity = new Vec3(currentVel.f_82479_, 0.0D, currentVel.f_82481_)
                .m_82490_(profile.impactRollingScale());
        // At or below the squared stop speed the body stops at a supported position, falling back
        // to stopPos; if neither exists it rolls instead.
        if (rollingVelocity.m_165925_() <= profile.rollingStopSpeed() * profile.rollingStopSpeed()) {
            Vec3 stopAnchor = stopPos != null ? stopPos : this.m_20182_();
            Vec3 resolvedStopPos = ThrowableLandingPhysics.computeRestingPositionOnSupport(this, stopAnchor,
                    this.getLandingParams().restingEpsilon());
            if (resolvedStopPos == null) resolvedStopPos = stopPos;
            if (resolvedStopPos != null) {
                this.stop(resolvedStopPos, speed);
                return true;
            }
        }
        // Rolling starts with zero vertical velocity and spin matched to the horizontal speed.
        this.m_20334_(rollingVelocity.f_82479_, 0.0D, rollingVelocity.f_82481_);
        this.setSpin(this.computeRollingSpin(rollingVelocity, profile));
        this.setRollingOnSupport(true);
        this.playHitSound(0.35F + speed * 0.15F);
        return true;
    }

    private boolean tryBreakThroughWindow(BlockHitResult result, Vec3 velocity) {
        // Slower bodies never break windows, and only blocks tagged GRENADE_BREAKABLE_WINDOWS
        // qualify.
        if (velocity.m_82556_() < WINDOW_BREAK_MIN_SPEED * WINDOW_BREAK_MIN_SPEED) return false;
        BlockState state = this.m_9236_().m_8055_(result.m_82425_());
        if (!state.m_204336_(SulfurBlockTags.GRENADE_BREAKABLE_WINDOWS)) return false;
        // Only when f_46443_ is false and m_46953_ returns true does the body keep 82% of its
        // velocity and skip the impact; otherwise normal impact handling continues.
        if (!this.m_9236_().f_46443_ && this.m_9236_().m_46953_(result.m_82425_(), false, this)) {
            this.m_20256_(velocity.m_82490_(WINDOW_VELOCITY_RETAINED));
            this.setRollingOnSupport(false);
            return true;
        }
        return false;
    }

    /**
     * Base answer for subclasses to override.
     */
    public boolean hasDetachableComponents() {
        return false;
    }

    protected void moveOutsideImpactSurface(BlockHitResult result) {
        // Places the body just outside the hit surface, using ThrowableLandingPhysics with the
        // resting epsilon.
        Vec3 safePosition = ThrowableLandingPhysics.computeRestingPosition(result, this,
                this.getLandingParams().restingEpsilon());
        this.m_6034_(safePosition.f_82479_, safePosition.f_82480_, safePosition.f_82481_);
    }

    protected void applyServerRollingPhysics() {
        RollablePhysicsProfile profile = this.getRollableProfile();
        Vec3 currentVelocity = this.m_20184_();
        // Rolling needs both a small vertical speed and support within the probe depth; otherwise
        // the body is treated as airborne with gravity on.
        boolean verticallySettled = Math.abs(currentVelocity.f_82480_) < profile.verticalRollThreshold();
        boolean hasSupport = ThrowableLandingPhysics.hasSupportBelow(this, this.m_20182_(),
                profile.supportProbeDepthBlocks());
        if (verticallySettled && hasSupport) {
            this.setRollingOnSupport(true);
            Vec3 supportAnchor = this.findRestingSupport(this.m_20182_(), profile.supportProbeDepthBlocks());
            // Snaps onto the support surface when the downward probe finds one.
            if (supportAnchor != null) this.m_146884_(supportAnchor);
            Vec3 horizontalVelocity = new Vec3(currentVelocity.f_82479_, 0.0D, currentVelocity.f_82481_);
            double stopSpeedSqr = profile.rollingStopSpeed() * profile.rollingStopSpeed();
            // Stops when the speed is already low enough, or once friction would bring it there,
            // e.g. friction 0.9 and stop speed 0.05 (0.0025 squared) stop a speed of 0.054,
            // because the damped 0.0486 squares to about 0.00236.
            if (horizontalVelocity.m_82556_() <= stopSpeedSqr) {
                Vec3 restPos = ThrowableLandingPhysics.computeRestingPositionOnSupport(this, this.m_20182_(),
                        this.getLandingParams().restingEpsilon());
                this.stop(restPos, 0.0F);
                return;
            }
            Vec3 dampedHorizontal = horizontalVelocity.m_82490_(profile.rollingFriction());
            if (dampedHorizontal.m_82556_() <= stopSpeedSqr) {
                Vec3 restPos = ThrowableLandingPhysics.computeRestingPositionOnSupport(this, this.m_20182_(),
                        this.getLandingParams().restingEpsilon());
                this.stop(restPos, 0.0F);
                return;
            }
            // Vertical velocity is zeroed while rolling, so gravity does not build up on the
            // support.
            this.m_20334_(dampedHorizontal.f_82479_, 0.0D, dampedHorizontal.f_82481_);
            this.setSpin(this.computeRollingSpin(dampedHorizontal, profile));
        } else {
            this.setRollingOnSupport(false);
            this.m_20242_(false);
        }
    }

    protected void stop(@Nullable Vec3 stopPos, float impactSpeed) {
        // A null position leaves every flag, velocity and position unchanged.
        if (stopPos == null) return;
        this.restingPosition = stopPos;
        this.m_6034_(stopPos.f_82479_, stopPos.f_82480_, stopPos.f_82481_);
        // Visual angles are snapped before STOPPED is set, so the stopped pose starts from a whole
        // turn about the roll axis.
        this.snapToRestPose();
        this.setSpin(Vec3.f_82478_);
        this.setStopped(true);
        // A stopped body counts as on support, which also selects the grounded pose in
        // desiredBodyRotation.
        this.setRollingOnSupport(true);
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
        this.onStoppedByImpact(stopPos, impactSpeed);
    }

    /**
     * Called by stop and holdToSurface with where and how fast the body came to rest; stop passes
     * 0 when rolling friction ends the motion.
     */
    protected void onStoppedByImpact(Vec3 stopPos, float impactSpeed) {
    }

    protected boolean hasRestingSupport() {
        RollablePhysicsProfile profile = this.getRollableProfile();
        // Probes under the pinned position when there is one, otherwise under the current
        // position.
        Vec3 anchorPos = this.restingPosition != null ? this.restingPosition : this.m_20182_();
        return ThrowableLandingPhysics.hasSupportBelow(this, anchorPos, profile.supportProbeDepthBlocks());
    }

    protected void releaseFromRestingState() {
        // Clears every resting flag and pin and gives a small downward velocity so the body starts
        // falling again at once.
        this.f_19804_.m_135381_(SURFACE_STUCK, false);
        this.stickySurface = null;
        this.setStopped(false);
        this.setRollingOnSupport(false);
        this.restingPosition = null;
        this.m_20242_(false);
        this.m_20334_(0.0D, -0.05D, 0.0D);
    }

    protected Vec3 computeRollingSpin(Vec3 horizontalVelocity, RollablePhysicsProfile profile) {
        double horizontalSpeed = horizontalVelocity.m_165924_();
        // Nearly still bodies get no spin; otherwise the roll step goes on the component of the
        // long axis.
        if (horizontalSpeed < 1.0E-4D) return Vec3.f_82478_;
        double clamped = this.computeRollStepDegrees(horizontalSpeed, profile);
        return switch (this.getAxisProfile().longAxis()) {
            case X -> new Vec3(clamped, 0.0D, 0.0D);
            case Y -> new Vec3(0.0D, clamped, 0.0D);
            case Z -> new Vec3(0.0D, 0.0D, clamped);
        };
    }

    protected void beginVentingBurst() {
        // Uses the normalized horizontal heading, e.g. velocity (0.3,-0.2,0.4) gives (0.6,0,0.8)
        // and a burst of (0.096,0,0.128); when the horizontal measure is below 1.0E-4 a random
        // heading is picked instead.
        Vec3 horizontalVelocity = this.m_20184_().m_82542_(1.0D, 0.0D, 1.0D);
        if (horizontalVelocity.m_165925_() < 1.0E-4D) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            horizontalVelocity = new Vec3(Mth.m_14089_((float) angle), 0.0D, Mth.m_14031_((float) angle));
        } else horizontalVelocity = horizontalVelocity.m_82541_();

        Vec3 burstVelocity = horizontalVelocity.m_82490_(VENTING_BURST_SPEED);
        // Clears stuck and resting state and starts the body rolling on support without gravity
        // pinning.
        this.f_19804_.m_135381_(SURFACE_STUCK, false);
        this.stickySurface = null;
        this.restingPosition = null;
        this.setStopped(false);
        this.setRollingOnSupport(true);
        this.m_20242_(false);
        this.m_20256_(burstVelocity);
        this.setSpin(this.computeRollingSpin(burstVelocity, this.getRollableProfile()));
    }

    protected double computeRollStepDegrees(double horizontalSpeed, RollablePhysicsProfile profile) {
        // Roll angle equals distance over radius in radians, times degrees per radian, e.g. speed
        // 0.1 and radius 0.25 give 0.4 rad or about 22.9 degrees before clamping to
        // maxRollStepDegrees; the radius floor avoids dividing by zero.
        double radius = Math.max(profile.cylinderRadiusBlocks(), 0.0001D);
        double rollDegrees = (horizontalSpeed / radius) * 57.2957763671875D;
        double clamped = Mth.m_14008_(rollDegrees, 0.0D, profile.maxRollStepDegrees());
        // Upright tubes roll in the negative direction.
        return this.getPhysicsProfile().modelOrientation() == ThrowableModelOrientation.UPRIGHT_TUBE
                ? -clamped : clamped;
    }

    protected void handleRotationPhysics(Vec3 velocity) {
        RollablePhysicsProfile profile = this.getRollableProfile();
        double horizontalSpeed = Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);
        // Fast rolling on support turns yaw toward the travel direction plus the axis offset,
        // eases pitch to 0, adds the roll step on the long axis and records it for updateBodyPose.
        if (this.isRollingOnSupport() && horizontalSpeed > profile.horizontalRollThreshold()) {
            float targetYaw = (float)(Mth.m_14136_(velocity.f_82479_, velocity.f_82481_) * 57.2957763671875D);
            targetYaw += this.getAxisProfile().yawOffsetDegrees();
            float rollStep = (float) this.computeRollStepDegrees(horizontalSpeed, profile);
            this.proposedRollStep = rollStep;
            this.setVisualYaw(this.rotLerp(this.getVisualYaw(), targetYaw, profile.yawLerpStep()));
            this.setVisualPitch(Mth.m_14179_(profile.pitchLerpStep(), this.getVisualPitch(), 0.0F));
            this.applyAxisRollStep(rollStep);
        } else {
            double speedSqr = velocity.m_82556_();
            Vec3 spin = this.getSpin();
            // In flight with little spin the body faces its velocity: yaw and pitch ease toward
            // the heading and roll eases back to 0.
            if (speedSqr > 0.01D && spin.m_82556_() < 0.1D) {
                float targetYaw = (float)(Mth.m_14136_(velocity.f_82479_, velocity.f_82481_) * 57.2957763671875D);
                targetYaw += this.getAxisProfile().yawOffsetDegrees();
                float targetPitch = (float)(Mth.m_14136_(velocity.f_82480_,
                        Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_)) * 57.2957763671875D);
                this.setVisualPitch(this.rotLerp(this.getVisualPitch(), targetPitch, 0.2F));
                this.setVisualYaw(this.rotLerp(this.getVisualYaw(), targetYaw, profile.yawLerpStep()));
                this.setVisualRoll(Mth.m_14179_(profile.rollReturnLerpStep(), this.getVisualRoll(), 0.0F));
            } else {
                // Otherwise the body tumbles: spin is added to the angles and then damped by
                // angularDamping each update.
                this.setVisualPitch(Mth.m_14177_(this.getVisualPitch() + (float) spin.f_82479_));
                this.setVisualYaw(Mth.m_14177_(this.getVisualYaw() + (float) spin.f_82480_));
                this.setVisualRoll(Mth.m_14177_(this.getVisualRoll() + (float) spin.f_82481_));
                this.setSpin(spin.m_82490_(this.getLandingParams().angularDamping()));
            }
        }
    }

    protected void applyAxisRollStep(float rollStep) {
        // Pitch and yaw results pass through m_14177_, while Z roll builds up without it.
        switch (this.getAxisProfile().longAxis()) {
            case X -> this.setVisualPitch(Mth.m_14177_(this.getVisualPitch() + rollStep));
            case Y -> this.setVisualYaw(Mth.m_14177_(this.getVisualYaw() + rollStep));
            case Z -> this.setVisualRoll(this.getVisualRoll() + rollStep);
        }
    }

    protected void snapToRestPose() {
        // The angle on the roll axis goes forward to the next whole turn in the rolling direction
        // and the other of pitch and roll goes to 0; a Y long axis zeroes both.
        ThrowableLongAxis rollAxis = this.getAxisProfile().longAxis();
        float rollDirection = this.getPhysicsProfile().modelOrientation() == ThrowableModelOrientation.UPRIGHT_TUBE ? -1.0F : 1.0F;
        this.setVisualPitch(rollAxis == ThrowableLongAxis.X ? nextEquivalentRestAngle(this.getVisualPitch(), rollDirection) : 0.0F);
        this.setVisualRoll(rollAxis == ThrowableLongAxis.Z ? nextEquivalentRestAngle(this.getVisualRoll(), rollDirection) : 0.0F);
        this.setVisualYaw(Mth.m_14177_(this.getVisualYaw()));
    }

    // Advances the angle in the roll direction to the next multiple of 360 degrees.
    private static float nextEquivalentRestAngle(float current, float direction) {
        // Java's % keeps the sign, e.g. 370 going forward gives remainder 10 and distance 350,
        // ending at 720; -30 gives distance 30, ending at 0.
        float remainder = current % 360.0F;
        float distance = direction < 0.0F ? remainder : -remainder;
        if (distance < 0.0F) distance += 360.0F;
        return current + Math.copySign(distance, direction);
    }

    protected float rotLerp(float current, float target, float step) {
        // Moves current by step times the m_14177_-adjusted difference, e.g. step 0.25 covers a
        // quarter of it per call; the result is not wrapped.
        float delta = Mth.m_14177_(target - current);
        return current + delta * step;
    }

    public void setSpin(Vec3 spin) {
        // Stored as floats, so the spin loses precision between set and get.
        this.f_19804_.m_135381_(ANGULAR_VELOCITY,
                new Vector3f((float) spin.f_82479_, (float) spin.f_82480_, (float) spin.f_82481_));
    }

    public Vec3 getSpin() {
        Vector3f spin = this.f_19804_.m_135370_(ANGULAR_VELOCITY);
        return new Vec3(spin.x, spin.y, spin.z);
    }

    public boolean isStopped() {
        return this.f_19804_.m_135370_(STOPPED);
    }

    public void setStopped(boolean stopped) {
        this.f_19804_.m_135381_(STOPPED, stopped);
    }

    public boolean isRollingOnSupport() {
        return this.f_19804_.m_135370_(ROLLING_ON_SUPPORT);
    }

    protected void setRollingOnSupport(boolean rollingOnSupport) {
        this.f_19804_.m_135381_(ROLLING_ON_SUPPORT, rollingOnSupport);
    }

    public float getVisualPitch() {
        return this.f_19804_.m_135370_(VISUAL_PITCH);
    }

    public float getVisualYaw() {
        return this.f_19804_.m_135370_(VISUAL_YAW);
    }

    public float getVisualRoll() {
        return this.f_19804_.m_135370_(VISUAL_ROLL);
    }

    public void setVisualPitch(float value) {
        this.f_19804_.m_135381_(VISUAL_PITCH, value);
    }

    public void setVisualYaw(float value) {
        this.f_19804_.m_135381_(VISUAL_YAW, value);
    }

    public void setVisualRoll(float value) {
        this.f_19804_.m_135381_(VISUAL_ROLL, value);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("VPitch", this.getVisualPitch());
        tag.m_128350_("VYaw", this.getVisualYaw());
        tag.m_128350_("VRoll", this.getVisualRoll());
        tag.m_128379_("Stopped", this.isStopped());
        tag.m_128379_("RollingOnSupport", this.isRollingOnSupport());
        Quaternionf rotation = this.f_19804_.m_135370_(BODY_ROTATION);
        tag.m_128350_("BodyRotationX", rotation.x);
        tag.m_128350_("BodyRotationY", rotation.y);
        tag.m_128350_("BodyRotationZ", rotation.z);
        tag.m_128350_("BodyRotationW", rotation.w);
        if (this.isSurfaceStuck() && this.stickySurface != null) {
            tag.m_128356_("StickySurface", this.stickySurface.m_121878_());
        }
        if (this.restingPosition != null) {
            tag.m_128347_("RestX", this.restingPosition.f_82479_);
            tag.m_128347_("RestY", this.restingPosition.f_82480_);
            tag.m_128347_("RestZ", this.restingPosition.f_82481_);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setVisualPitch(tag.m_128457_("VPitch"));
        this.setVisualYaw(tag.m_128457_("VYaw"));
        this.setVisualRoll(tag.m_128457_("VRoll"));
        this.setStopped(tag.m_128471_("Stopped"));
        // A stopped body is always restored as on support.
        this.setRollingOnSupport(this.isStopped() || tag.m_128471_("RollingOnSupport"));
        if (tag.m_128441_("BodyRotationW")) {
            Quaternionf rotation = new Quaternionf(tag.m_128457_("BodyRotationX"), tag.m_128457_("BodyRotationY"),
                    tag.m_128457_("BodyRotationZ"), tag.m_128457_("BodyRotationW"));
            // Only a finite, non-zero rotation is accepted and normalized; otherwise the rotation
            // is built later by initializeBodyRotation.
            if (Float.isFinite(rotation.lengthSquared()) && rotation.lengthSquared() > 1.0E-6F) {
                this.f_19804_.m_135381_(BODY_ROTATION, rotation.normalize());
                this.f_19804_.m_135381_(BODY_INITIALIZED, true);
                this.previousBodyRotation = new Quaternionf(rotation);
            }
        }
        // Stuck state comes only from whether the sticky key is present, and a stuck body is not
        // rolling.
        this.f_19804_.m_135381_(SURFACE_STUCK, tag.m_128441_("StickySurface"));
        this.stickySurface = tag.m_128441_("StickySurface") ? BlockPos.m_122022_(tag.m_128454_("StickySurface")) : null;
        if (this.isSurfaceStuck()) this.setRollingOnSupport(false);
        if (this.isStopped()) {
            // Without a saved rest position the current position becomes the pin.
            if (tag.m_128441_("RestX") && tag.m_128441_("RestY") && tag.m_128441_("RestZ")) {
                this.restingPosition = new Vec3(tag.m_128459_("RestX"), tag.m_128459_("RestY"), tag.m_128459_("RestZ"));
            } else this.restingPosition = this.m_20182_();
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);
        }
    }

    protected RollablePhysicsProfile getRollableProfile() {
        // Per-class tuning from ThrowableTuningRegistry over the default, then per-entity
        // overrides from ObjectPhysicsConfig.
        return ObjectPhysicsConfig.rolling(this,
                ThrowableTuningRegistry.getRollableProfile(this.getClass(), this.getDefaultPhysicsProfile().rolling()));
    }

    public ThrowableAxisProfile getAxisProfile() {
        return ThrowableTuningRegistry.getAxisProfile(this.getClass(), this.getDefaultPhysicsProfile().axis());
    }

    public ThrowablePhysicsProfile getPhysicsProfile() {
        return ThrowableTuningRegistry.resolveProfile(this, this.getDefaultPhysicsProfile());
    }

    protected ThrowablePhysicsParams getLandingParams() {
        return ObjectPhysicsConfig.landing(this, this.getDefaultPhysicsProfile().landing());
    }

    /**
     * Returns the default profile's parts with no registry or config overrides.
     */
    protected RollablePhysicsProfile getDefaultRollableProfile() {
        return this.getDefaultPhysicsProfile().rolling();
    }

    protected ThrowableAxisProfile getDefaultAxisProfile() {
        return this.getDefaultPhysicsProfile().axis();
    }

    /**
     * Base profile that every profile getter above starts from.
     */
    protected abstract ThrowablePhysicsProfile getDefaultPhysicsProfile();

    /**
     * Pitches used here range from 0.35 for sticking up to 1.0 for entity hits, with bounce and
     * roll pitches rising with speed.
     */
    protected abstract void playHitSound(float pitch);
}
