/*
 * Short-lived spoon and pin pieces thrown off when a grenade is launched. spawnForThrow creates
 * both, with velocities taken from the grenade and the thrower. Each m_8119_ call then applies
 * gravity, moves the piece, bounces it, applies ground friction and configurable drag, and removes
 * it after MAX_LIFETIME counts. ITEM and COMPONENT are synced so the other side can render the
 * right part, and getRenderAlpha fades it out over the last 28 counts.
 */
package org.bridatro.powderedup.common.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.bridatro.powderedup.common.physics.ObjectPhysicsConfig;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class GrenadeComponentEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> ITEM =
            SynchedEntityData.m_135353_(GrenadeComponentEntity.class, EntityDataSerializers.f_135033_);
    private static final EntityDataAccessor<Byte> COMPONENT =
            SynchedEntityData.m_135353_(GrenadeComponentEntity.class, EntityDataSerializers.f_135027_);

    /**
     * Fully opaque for 12 counts, fading over 28, and removed at 40, when alpha reaches 0.
     */
    private static final int FADE_START_TICKS = 12;
    private static final int FADE_DURATION_TICKS = 28;
    private static final int MAX_LIFETIME = FADE_START_TICKS + FADE_DURATION_TICKS;
    private static final double SPOON_GRAVITY = 0.04;
    private static final double PIN_GRAVITY = 0.06;
    private static final double GROUND_FRICTION = 0.68;
    private static final double BOUNCE = 0.22;

    public GrenadeComponentEntity(EntityType<? extends GrenadeComponentEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Stores a single-count visual stack derived from the grenade's item, and scales the launch
     * velocity by the THROW_SPEED setting, which defaults to 1.0.
     */
    private GrenadeComponentEntity(Level level, ItemStack item, GrenadeComponent component, Vec3 position, Vec3 velocity) {
        this(SulfurEntities.GRENADE_COMPONENT.get(), level);
        ItemStack visualItem = item.m_41777_();
        visualItem.m_41764_(1);
        this.f_19804_.m_135381_(ITEM, visualItem);
        this.f_19804_.m_135381_(COMPONENT, (byte) component.id());
        this.m_146884_(position);
        this.m_20256_(velocity.m_82490_(ObjectPhysicsConfig.get(this,
                ObjectPhysicsConfig.Param.THROW_SPEED, 1.0)));
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(ITEM, ItemStack.f_41583_);
        this.f_19804_.m_135372_(COMPONENT, (byte) GrenadeComponent.SPOON.id());
    }

    public static void spawnForThrow(Level level, LivingEntity thrower, AbstractRollableChargeEntity grenade) {
        // Only runs where f_46443_ is false, and only for grenades whose hasDetachableComponents
        // returns true.
        if (level.f_46443_ || !grenade.hasDetachableComponents())
            return;

        level.m_6263_(null, thrower.m_20185_(), thrower.m_20186_(), thrower.m_20189_(),
                SulfurSounds.GRENADE_PIN.get(), SoundSource.PLAYERS, 0.7F,
                0.92F + level.f_46441_.m_188501_() * 0.16F);

        RandomSource random = level.f_46441_;
        Vec3 grenadeVelocity = grenade.m_20184_();
        // Uses the grenade's motion direction when its squared length exceeds 1e-6; otherwise it
        // uses the thrower's m_20154_ vector.
        Vec3 forward = grenadeVelocity.m_82556_() > 1.0E-6
                ? grenadeVelocity.m_82541_()
                : thrower.m_20154_();
        // (-z, 0, x) is horizontal and perpendicular to forward: forward (0, 0, 1) gives side (-1,
        // 0, 0). A vertical forward gives a near-zero side, so it falls back to the x axis; a coin
        // flip then picks left or right.
        Vec3 side = new Vec3(-forward.f_82481_, 0.0, forward.f_82479_);
        if (side.m_82556_() < 1.0E-6) {
            side = new Vec3(1.0, 0.0, 0.0);
        } else {
            side = side.m_82541_();
        }
        if (random.m_188499_())
            side = side.m_82548_();

        Vec3 launchPosition = grenade.m_20182_();
        // The spoon keeps 72% of the grenade's velocity, plus a random sideways push and lift, and
        // starts 0.08 to the side.
        Vec3 spoonVelocity = grenadeVelocity.m_82490_(0.72)
                .m_82549_(side.m_82490_(0.04 + random.m_188500_() * 0.04))
                .m_82520_(0, 0.04 + random.m_188500_() * 0.04, 0);
        GrenadeComponentEntity spoon = new GrenadeComponentEntity(level, grenade.m_7846_(),
                GrenadeComponent.SPOON, launchPosition.m_82549_(side.m_82490_(0.08)), spoonVelocity);

        Vec3 throwerMotion = thrower.m_20184_();
        // The pin starts 0.32 below the thrower's eye point, on the opposite side, and mostly
        // inherits 35% of the thrower's motion.
        Vec3 pinPosition = thrower.m_146892_()
                .m_82520_(0, -0.32, 0)
                .m_82549_(side.m_82490_(-0.16));
        Vec3 pinVelocity = throwerMotion.m_82490_(0.35)
                .m_82549_(side.m_82490_(-0.04 - random.m_188500_() * 0.05))
                .m_82520_(0, 0.035 + random.m_188500_() * 0.04, 0);
        GrenadeComponentEntity pin = new GrenadeComponentEntity(level, grenade.m_7846_(),
                GrenadeComponent.PIN, pinPosition, pinVelocity);

        level.m_7967_(spoon);
        level.m_7967_(pin);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        Vec3 velocity = this.m_20184_();
        if (!this.m_20068_()) {
            // Spoon and pin have different default gravity, and the GRAVITY setting can override
            // it; none is applied when m_20068_ is true.
            double gravity = this.getComponent() == GrenadeComponent.SPOON
                    ? SPOON_GRAVITY : PIN_GRAVITY;
            velocity = velocity.m_82520_(0, -ObjectPhysicsConfig.get(this,
                    ObjectPhysicsConfig.Param.GRAVITY, gravity), 0);
        }

        this.m_20256_(velocity);
        this.m_6478_(MoverType.SELF, velocity);

        double x = velocity.f_82479_;
        double y = velocity.f_82480_;
        double z = velocity.f_82481_;
        // After the move, a horizontal collision reverses both x and z at 32%. A downward vertical
        // hit reflects y at 22%, so -0.5 becomes 0.11.
        if (this.f_19862_) {
            x *= -0.32;
            z *= -0.32;
        }
        if (this.f_19863_ && y < 0.0)
            y *= -BOUNCE;
        if (this.m_20096_()) {
            x *= GROUND_FRICTION;
            z *= GROUND_FRICTION;
            // Tiny vertical and horizontal speeds on the ground are zeroed, so the piece settles
            // instead of jittering or creeping.
            if (Math.abs(y) < 0.035)
                y = 0.0;
            if (x * x + z * z < 0.00001) {
                x = 0.0;
                z = 0.0;
            }
        }

        // Drag comes from WATER_DRAG or AIR_DRAG depending on m_20069_; the default of 1.0 leaves
        // the velocity unchanged.
        velocity = new Vec3(x, y, z).m_82490_(ObjectPhysicsConfig.get(this,
                this.m_20069_() ? ObjectPhysicsConfig.Param.WATER_DRAG
                        : ObjectPhysicsConfig.Param.AIR_DRAG, 1.0));
        this.m_20256_(velocity);

        if (!this.m_9236_().f_46443_ && this.f_19797_ >= MAX_LIFETIME)
            this.m_146870_();
    }

    public ItemStack getItem() {
        return this.f_19804_.m_135370_(ITEM);
    }

    public GrenadeComponent getComponent() {
        return GrenadeComponent.byId(this.f_19804_.m_135370_(COMPONENT));
    }

    public float getRenderAlpha(float partialTick) {
        // Age 12 gives 1, age 26 gives 1 - 14/28 = 0.5, and age 40 gives 0.
        float fadeAge = (this.f_19797_ + partialTick - FADE_START_TICKS) / FADE_DURATION_TICKS;
        return Mth.m_14036_(1.0F - fadeAge, 0.0F, 1.0F);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Item"))
            this.f_19804_.m_135381_(ITEM, ItemStack.m_41712_(tag.m_128469_("Item")));
        // The byte goes through byId when read, so an unknown value renders as a SPOON.
        this.f_19804_.m_135381_(COMPONENT, tag.m_128445_("Component"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // An empty item is left out of the tag; loading then keeps the default set in m_8097_.
        if (!this.getItem().m_41619_())
            tag.m_128365_("Item", this.getItem().m_41739_(new CompoundTag()));
        tag.m_128344_("Component", this.f_19804_.m_135370_(COMPONENT));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
