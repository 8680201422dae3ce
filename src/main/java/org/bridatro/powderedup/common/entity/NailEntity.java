/*
 * Defines the nail projectile, built on the vanilla arrow, which runs in either a damaging mode or
 * a cosmetic mode. Damaging nails pierce up to a configured number of targets and add to a capped
 * per-target stuck-nail counter. At enough speed they smash tagged blocks and fly on through them
 * slowed. Cosmetic nails, switched on by configureCosmeticFlight, skip every entity hit and block
 * break and are removed after a short lifetime. The cosmetic flag is synced, and it and its
 * lifetime are saved and loaded with the entity.
 */
package org.bridatro.powderedup.common.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.bridatro.powderedup.PowederedConfig;
import org.bridatro.powderedup.common.physics.ObjectPhysicsConfig;
import org.bridatro.powderedup.common.register.SulfurBlockTags;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class NailEntity extends AbstractArrow {
    /**
     * Maximum age, in updates, of a cosmetic nail in flight before the server removes it.
     */
    private static final int DEFAULT_COSMETIC_LIFETIME = 160;
    /**
     * A cosmetic nail that has settled in the ground is removed after this many updates there.
     */
    private static final int COSMETIC_GROUND_LIFETIME = 60;
    /**
     * Key in a hit entity's persistent data holding how many nails show as stuck in it; other code
     * can read it.
     */
    public static final String NAIL_COUNT_TAG = "PowderedUpNailCount";

    private static final EntityDataAccessor<Boolean> COSMETIC =
            SynchedEntityData.m_135353_(NailEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Not synced; only the server-side removal check in m_8119_ reads it.
     */
    private int cosmeticLifetime = DEFAULT_COSMETIC_LIFETIME;

    public NailEntity(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
        this.configureDefaults();
    }

    public NailEntity(Level level, double x, double y, double z) {
        super(SulfurEntities.NAIL.get(), x, y, z, level);
        this.configureDefaults();
    }

    public NailEntity(Level level, LivingEntity shooter) {
        super(SulfurEntities.NAIL.get(), shooter, level);
        this.configureDefaults();
    }

    /**
     * Each constructor calls this so every nail takes the configured pierce count.
     */
    private void configureDefaults() {
        int maxTargets = Math.max(1, PowederedConfig.nailMaxTargets);
        // The pierce count is one less than the target count and is clamped to 0..127 to fit a
        // byte: nailMaxTargets 3 gives 2, 0 or below gives 0, and 500 gives 127.
        int pierceLevel = Math.max(0, Math.min(127, maxTargets - 1));
        this.m_36767_((byte) pierceLevel);
    }

    @Override
    protected float m_6882_() {
        // Water drag comes from ObjectPhysicsConfig, and the arrow's own value is used as the
        // fallback.
        return (float) ObjectPhysicsConfig.get(this, ObjectPhysicsConfig.Param.WATER_DRAG, super.m_6882_());
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(COSMETIC, false);
    }

    /**
     * Switches an existing nail into cosmetic mode, restarting its lifetime at 160 and setting its
     * velocity; cosmetic nails never damage entities.
     */
    public void configureCosmeticFlight(Vec3 velocity) {
        this.f_19804_.m_135381_(COSMETIC, true);
        this.cosmeticLifetime = DEFAULT_COSMETIC_LIFETIME;
        this.m_20225_(true);
        this.m_20242_(false);
        this.f_19794_ = false;
        this.m_20256_(velocity);
    }

    public boolean isCosmetic() {
        return this.f_19804_.m_135370_(COSMETIC);
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        return !this.isCosmetic() && super.m_5603_(entity);
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        // Cosmetic nails return before the arrow's hit logic, so they neither damage nor bump the
        // counter.
        if (this.isCosmetic()) {
            return;
        }
        if (result.m_82443_() instanceof LivingEntity hitLiving) {
            // The target's f_19802_ is zeroed before the arrow's damage runs, matching NailBomb's
            // shard burst.
            hitLiving.f_19802_ = 0;
        }
        super.m_5790_(result);
        if (result.m_82443_() instanceof LivingEntity hitLiving) {
            // A cap of 0 turns counting off; otherwise the stored count grows by one per hit up to
            // the cap, so with a cap of 5 a sixth hit leaves it at 5, and a missing key reads as
            // 0.
            int cap = Math.max(0, PowederedConfig.nailVisualMaxStuck);
            if (cap > 0) {
                int count = hitLiving.getPersistentData().m_128451_(NAIL_COUNT_TAG);
                hitLiving.getPersistentData().m_128405_(NAIL_COUNT_TAG, Math.min(cap, count + 1));
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.isCosmetic()) {
            // Removal happens only on the server, once the age reaches cosmeticLifetime or the
            // f_36703_ flag is set with f_36704_ at 60 or more.
            if (!this.m_9236_().f_46443_ && (this.f_19797_ >= this.cosmeticLifetime || (this.f_36703_ && this.f_36704_ >= COSMETIC_GROUND_LIFETIME))) {
                this.m_146870_();
            }
            return;
        }
        // Damaging nails are removed only when f_36703_ is set and f_36704_ exceeds 200.
        if (this.f_36703_ && this.f_36704_ > 200) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Cosmetic nails never break blocks and fall straight through to the arrow's normal block
        // hit.
        if (this.isCosmetic()) {
            super.m_8060_(result);
            return;
        }
        if (!this.m_9236_().f_46443_) {
            BlockState state = this.m_9236_().m_8055_(result.m_82425_());
            double speed = this.m_20184_().m_82553_();
            // Breaking needs all three conditions, checked in order: enough speed, the block in
            // NAIL_BREAKABLES, and the destroy call succeeding; it is server-only, and the client
            // always takes the normal hit.
            if (speed >= PowederedConfig.nailBlockBreakMinSpeed
                    && state.m_204336_(SulfurBlockTags.NAIL_BREAKABLES)
                    && this.m_9236_().m_46953_(result.m_82425_(), false, this)) {
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_11983_, SoundSource.NEUTRAL, 0.55F, 1.25F);
                // After breaking, the nail keeps 82% of its speed, so 2.0 becomes 1.64.
                Vec3 velocity = this.m_20184_().m_82490_(0.82D);
                this.m_20256_(velocity);
                // The tiny-length guard skips normalizing a near-zero velocity; otherwise the nail
                // is nudged 0.16 forward along its path.
                if (velocity.m_82556_() > 1.0E-6D) {
                    Vec3 push = velocity.m_82541_().m_82490_(0.16D);
                    this.m_6034_(this.m_20185_() + push.f_82479_, this.m_20186_() + push.f_82480_, this.m_20189_() + push.f_82481_);
                }
                // The flag is cleared and the arrow's block hit is skipped, so the nail keeps
                // flying instead of settling where the block was.
                this.f_36703_ = false;
                return;
            }
        }
        super.m_8060_(result);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Cosmetic", this.isCosmetic());
        tag.m_128405_("CosmeticLifetime", this.cosmeticLifetime);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing Cosmetic key loads as false.
        this.f_19804_.m_135381_(COSMETIC, tag.m_128471_("Cosmetic"));
        if (tag.m_128441_("CosmeticLifetime")) {
            // The lifetime is loaded only when the key is present, otherwise keeping the
            // constructor's 160, and it is clamped to at least 1.
            this.cosmeticLifetime = Math.max(1, tag.m_128451_("CosmeticLifetime"));
        }
    }

    @Override
    protected ItemStack m_7941_() {
        // Always the empty stack, so no item is tied to a nail.
        return ItemStack.f_41583_;
    }

    @Override
    protected SoundEvent m_7239_() {
        return SulfurSounds.NAIL_HIT.get();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
