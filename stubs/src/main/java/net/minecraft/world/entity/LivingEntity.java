// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20884_, f_20885_;
    public int f_20916_;
    public int f_20919_;
    protected boolean f_20890_;
    protected float lastHurt;
    private float health;
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final CombatTracker combatTracker = new CombatTracker(this);
    protected ItemStack useItem = ItemStack.f_41583_;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable private DamageSource lastDamageSource;
    private long lastDamageStamp;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) supplier = m_21183_().m_22265_();
        for (Attribute attribute : supplier.attributes()) attributes.put(attribute, supplier.createInstance(attribute));
        this.health = m_21233_();
        this.f_19850_ = true;
    }

    /**
     * Builds only four attributes; the game's list also has armour toughness and, under Forge,
     * extra attributes such as swim speed and gravity.
     */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.KNOCKBACK_RESISTANCE)
                .m_22266_(Attributes.MOVEMENT_SPEED).m_22266_(Attributes.ARMOR);
    }

    @Override
    protected void m_8097_() {
    }

    // ---- attributes and health ----
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? attribute.m_22082_() : instance.m_22135_();
    }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(m_21233_(), health)); }
    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    @Override
    public boolean m_6097_() { return m_6084_(); }

    // ---- damage ----
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No LivingAttackEvent is posted and shields never block here, unlike the game's hurt
        // under Forge.
        if (m_6673_(source) || m_9236_().m_5776_() || m_21224_()) return false;
        if (this.f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            this.f_19802_ = 20;
            m_6475_(source, amount);
            this.f_20916_ = 10;
            Entity direct = source.m_7640_();
            if (direct != null && !source.m_269533_(DamageTypeTags.f_268415_)) {
                double dx = direct.m_20185_() - m_20185_(), dz = direct.m_20189_() - m_20189_();
                // When attacker and target are almost at the same spot, no knockback is given; the
                // game picks a small random direction instead.
                if (dx * dx + dz * dz > 1.0E-4D) m_147240_(0.4D, dx, dz);
            }
        }
        this.lastDamageSource = source;
        this.lastDamageStamp = m_9236_().m_46467_();
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** The source of the last damage taken, for 40 ticks. */
    @Nullable
    public DamageSource m_21225_() {
        if (m_9236_().m_46467_() - lastDamageStamp > 40L) lastDamageSource = null;
        return lastDamageSource;
    }

    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        double armor = m_21133_(Attributes.ARMOR);
        // Matches the game's armour formula with zero toughness; toughness, resistance,
        // enchantment protection and absorption hearts do not lower the damage here as they do in
        // the game.
        if (armor > 0.0D) amount *= (float) (1.0D - Math.min(20.0D, Math.max(armor / 5.0D, armor - amount / 2.0D)) / 25.0D);
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        amount = damage.getAmount();
        if (amount != 0.0F) {
            combatTracker.m_289194_(source, amount);
            m_21153_(m_21223_() - amount);
        }
    }

    public CombatTracker m_21231_() { return combatTracker; }

    /**
     * Posts no LivingKnockBackEvent, unlike the game under Forge.
     */
    public void m_147240_(double strength, double dx, double dz) {
        strength *= 1.0D - m_21133_(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0D) return;
        Vec3 push = new Vec3(dx, 0.0D, dz).m_82541_().m_82490_(strength);
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, v.f_82480_ / 2.0D + strength) : v.f_82480_, v.f_82481_ / 2.0D - push.f_82481_);
    }

    /**
     * Drops no loot and credits no kill, unlike the game's die.
     */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        this.f_20890_ = true;
    }

    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !m_9236_().m_5776_() && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    public void m_6703_(@Nullable LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = this.f_19797_;
    }

    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }

    // ---- effects ----
    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }

    /**
     * There is no applicability check, effect event or onEffectAdded call here, so an effect's
     * attribute modifiers are never applied, unlike the game.
     */
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            return true;
        }
        return old.m_19558_(effect);
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }

    protected void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().m_19552_(this, () -> { })) {
                if (!m_9236_().m_5776_()) it.remove();
            }
        }
    }

    // ---- equipment ----
    public abstract Iterable<ItemStack> m_6168_();

    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    public abstract HumanoidArm m_5737_();

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public void m_21166_(EquipmentSlot slot) { }
    public void m_21190_(InteractionHand hand) { }
    public void m_7938_(Entity entity, int amount) { }

    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            if (!ItemStack.m_41728_(now, last)) {
                lastEquipment.put(slot, now.m_41777_());
                MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, last, now));
            }
        }
    }

    // ---- using items ----
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        this.useItem = stack;
        this.useItemRemaining = stack.m_41779_();
        this.usedHand = hand;
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public InteractionHand m_7655_() { return usedHand; }
    public int m_21212_() { return useItemRemaining; }

    private void updatingUsingItem() {
        if (!m_6117_()) return;
        ItemStack held = m_21120_(usedHand);
        if (held != useItem && !ItemStack.m_41656_(held, useItem)) {
            m_5810_();
            return;
        }
        this.useItem = held;
        if (useItemRemaining > 0) useItem.m_41731_(m_9236_(), this, useItemRemaining);
        if (--useItemRemaining <= 0 && !m_9236_().m_5776_()) m_8095_();
    }

    protected void m_8095_() {
        if (!m_6117_()) return;
        ItemStack result = useItem.m_41671_(m_9236_(), this);
        if (result != useItem) m_21008_(usedHand, result);
        m_5810_();
    }

    /** Ends the use with the time left (what a released use key does). */
    public void m_21253_() {
        if (!useItem.m_41619_()) useItem.m_41674_(m_9236_(), this, useItemRemaining);
        m_5810_();
    }

    public void m_5810_() {
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
    }

    // ---- sight ----
    public boolean m_142582_(Entity entity) {
        if (entity.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
        if (to.m_82554_(from) > 128.0D) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    public boolean m_6779_(LivingEntity target) { return !(target instanceof net.minecraft.world.entity.player.Player p && p.m_150110_().f_35934_); }

    // ---- ticking ----
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        updatingUsingItem();
        if (!m_9236_().m_5776_()) detectEquipmentUpdates();
        m_8107_();
        this.f_20884_ = this.f_20883_;
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_() && !m_9236_().m_5776_()) {
            // Water Breathing, Respiration and mobs that breathe underwater do not stop the air
            // loss here, as they do in the game.
            if (isEyeInWater()) {
                m_20301_(m_20146_() - 1);
                if (m_20146_() <= -20) {
                    m_20301_(0);
                    m_6469_(m_269291_().m_269063_(), 2.0F);
                }
            } else if (m_20146_() < m_6062_()) {
                m_20301_(Math.min(m_6062_(), m_20146_() + 4));
            }
        }
        if (m_21224_()) m_6153_();
        if (this.f_19797_ % 20 == 0) combatTracker.m_19296_();
        if (this.f_20916_ > 0) --this.f_20916_;
        if (this.f_19802_ > 0) --this.f_19802_;
        tickEffects();
    }

    /** Whether this side simulates the entity's movement (the server does, except for players). */
    public boolean isEffectiveAi() { return !m_9236_().m_5776_(); }

    public void m_8107_() {
        Vec3 v = m_20184_();
        m_20334_(Math.abs(v.f_82479_) < 0.003D ? 0.0D : v.f_82479_, Math.abs(v.f_82480_) < 0.003D ? 0.0D : v.f_82480_,
                Math.abs(v.f_82481_) < 0.003D ? 0.0D : v.f_82481_);
        if (!isEffectiveAi()) return;
        if (!m_21224_()) serverAiStep();
        m_7023_();
    }

    protected void serverAiStep() {
    }

    public void m_7023_() {
        if (m_20069_()) {
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_().m_82490_(0.8D);
            m_20334_(v.f_82479_, m_20068_() ? v.f_82480_ : v.f_82480_ - 0.005D, v.f_82481_);
            return;
        }
        // Ground friction is fixed at the ordinary-block value (0.6 times 0.91) here; the game
        // uses the friction of the block below, so ice and slime behave differently.
        double friction = m_20096_() ? 0.546D : 0.91D;
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        double y = m_20068_() ? v.f_82480_ : v.f_82480_ - 0.08D;
        m_20334_(v.f_82479_ * friction, y * 0.98D, v.f_82481_ * friction);
    }

    // ---- saving ----
    @Override
    protected void m_7380_(CompoundTag tag) {
        // Saves only health and two timers; the game also saves active effects, attributes and
        // absorption.
        tag.m_128350_("Health", health);
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) this.health = tag.m_128457_("Health");
        this.f_20916_ = tag.m_128451_("HurtTime");
        this.f_20919_ = tag.m_128451_("DeathTime");
    }
}
