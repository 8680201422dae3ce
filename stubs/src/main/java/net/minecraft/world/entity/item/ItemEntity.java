// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity.item;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity implements TraceableEntity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);
    private int age;
    private int pickupDelay;
    private int health = 5;
    @Nullable private UUID thrower;
    @Nullable private UUID target;
    /**
     * Stays 6000 for every stack, whereas Forge sets it from the item's entity lifespan.
     */
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
        m_146922_(f_19796_.m_188501_() * 360.0F);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2D - 0.1D, 0.2D, level.f_46441_.m_188500_() * 0.2D - 0.1D);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        m_20334_(dx, dy, dz);
        m_32045_(stack);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
    }

    public ItemStack m_32055_() { return this.f_19804_.m_135370_(DATA_ITEM); }
    public void m_32045_(ItemStack stack) { this.f_19804_.m_135381_(DATA_ITEM, stack); }
    public void m_32010_(int delay) { this.pickupDelay = delay; }
    public boolean m_32063_() { return pickupDelay > 0; }
    public void m_32052_(@Nullable UUID thrower) { this.thrower = thrower; }

    @Nullable
    @Override
    public Entity m_19749_() {
        return thrower != null && m_9236_() instanceof ServerLevel level ? level.m_8791_(thrower) : null;
    }

    @Override
    public Component m_7755_() {
        Component custom = m_7770_();
        return custom != null ? custom : Component.m_237115_(m_32055_().m_41720_().m_5524_());
    }

    @Override
    public void m_8119_() {
        ItemStack stack = m_32055_();
        if (!stack.m_41619_() && stack.m_41720_().onEntityItemUpdate(stack, this)) return;
        if (m_32055_().m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) --pickupDelay;
        Vec3 v = m_20184_();
        if (m_20069_()) {
            m_20334_(v.f_82479_ * 0.99D, v.f_82480_ + (v.f_82480_ < 0.06D ? 5.0E-4D : 0.0D), v.f_82481_ * 0.99D);
        } else if (!m_20068_()) {
            m_20334_(v.f_82479_, v.f_82480_ - 0.04D, v.f_82481_);
        }
        m_6478_(MoverType.SELF, m_20184_());
        // Ground friction is fixed at 0.588, which is 0.98 times a slipperiness of 0.6; the game
        // uses the slipperiness of the block below.
        double friction = m_20096_() ? 0.588D : 0.98D;
        v = m_20184_().m_82542_(friction, 0.98D, friction);
        if (m_20096_() && v.f_82480_ < 0.0D) v = v.m_82542_(1.0D, -0.5D, 1.0D);
        m_20256_(v);
        if (age != -32768) ++age;
        // Despawns with no ItemExpireEvent, which in Forge can extend the lifespan instead.
        if (!m_9236_().m_5776_() && age >= lifespan) m_146870_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns false on the client, where the game returns true, and the held item is never
        // asked whether it can be hurt by the source.
        if (m_6673_(source) || m_9236_().m_5776_()) return false;
        health = (int) (health - amount);
        if (health <= 0) m_146870_();
        return true;
    }

    @Override
    public void m_6123_(Player player) {
        if (m_9236_().m_5776_()) return;
        ItemStack stack = m_32055_();
        int count = stack.m_41613_();
        // Posts no EntityItemPickupEvent, and an owned item never opens to other players near
        // despawn, unlike in Forge.
        if (pickupDelay == 0 && (target == null || target.equals(player.m_20148_())) && player.m_150109_().m_36054_(stack)) {
            player.m_7938_(this, count);
            if (stack.m_41619_()) {
                m_146870_();
                stack.m_41764_(count);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Health", health);
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        tag.m_128405_("Lifespan", lifespan);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        if (target != null) tag.m_128362_("Owner", target);
        if (!m_32055_().m_41619_()) tag.m_128365_("Item", m_32055_().m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        health = tag.m_128451_("Health");
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
        if (tag.m_128441_("Lifespan")) lifespan = tag.m_128451_("Lifespan");
        if (tag.m_128403_("Thrower")) thrower = tag.m_128342_("Thrower");
        if (tag.m_128403_("Owner")) target = tag.m_128342_("Owner");
        m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (m_32055_().m_41619_()) m_146870_();
    }
}
