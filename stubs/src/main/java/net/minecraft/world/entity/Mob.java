// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity;

import java.util.Arrays;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected LookControl lookControl;
    protected PathNavigation navigation;
    private final Sensing sensing;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;
    @Nullable private Entity leashHolder;
    @Nullable private UUID leashHolderId;
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.navigation = new PathNavigation(this, level);
        this.sensing = new Sensing(this);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        // Adds only follow range; the game's version also adds attack knockback.
        return LivingEntity.m_21183_().m_22268_(Attributes.FOLLOW_RANGE, 16.0D);
    }

    protected void m_8099_() {
    }

    // ---- AI ----
    public LookControl m_21563_() { return lookControl; }
    public PathNavigation m_21573_() { return navigation; }
    public Sensing m_21574_() { return sensing; }
    public int m_8132_() { return 40; }
    @Nullable public LivingEntity m_5448_() { return target; }
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21530_() { this.persistenceRequired = true; }
    public boolean m_21532_() { return persistenceRequired; }

    @Override
    public boolean isEffectiveAi() { return super.isEffectiveAi() && !noAi; }

    @Override
    protected void serverAiStep() {
        sensing.m_26789_();
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        navigation.m_7638_();
        customServerAiStep();
        lookControl.m_8128_();
    }

    protected void customServerAiStep() {
    }

    /**
     * Deals bare attack damage, without the game's enchantment bonus, knockback or fire.
     */
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.ATTACK_DAMAGE);
        return target.m_6469_(m_269291_().m_269333_(this), damage);
    }

    // ---- leash ----
    public boolean m_6573_(Player player) { return !m_21523_(); }
    public boolean m_21523_() { return leashHolder != null; }
    @Nullable public Entity m_21524_() { return leashHolder; }

    /**
     * Here and in m_21455_ broadcast is ignored; the game then sends the leash change to clients.
     */
    public void m_21463_(Entity holder, boolean broadcast) {
        this.leashHolder = holder;
        this.leashHolderId = null;
    }

    public void m_21455_(boolean broadcast, boolean dropLead) {
        if (leashHolder == null && leashHolderId == null) return;
        this.leashHolder = null;
        this.leashHolderId = null;
        if (dropLead && !m_9236_().m_5776_()) m_19983_(new ItemStack(Items.f_42655_));
    }

    protected void tickLeash() {
        if (leashHolderId != null && m_9236_() instanceof ServerLevel level) {
            Entity holder = level.m_8791_(leashHolderId);
            if (holder != null) m_21463_(holder, true);
            else if (f_19797_ > 100) m_21455_(false, true);
        }
        // The 10-block drop applies to every mob here; in the game only PathfinderMob checks
        // distance.
        if (leashHolder != null && (!m_6084_() || !leashHolder.m_6084_() || m_20270_(leashHolder) > 10.0F)) m_21455_(true, true);
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!m_6084_()) return InteractionResult.PASS;
        if (m_21524_() == player) {
            m_21455_(true, !player.m_150110_().f_35937_);
            return InteractionResult.m_19078_(m_9236_().m_5776_());
        }
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_150930_(Items.f_42655_) && m_6573_(player)) {
            m_21463_(player, true);
            stack.m_41774_(1);
            return InteractionResult.m_19078_(m_9236_().m_5776_());
        }
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ---- equipment ----
    @Override
    public Iterable<ItemStack> m_6168_() { return Arrays.asList(armorItems); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems[slot.m_20749_()] : armorItems[slot.m_20749_()];
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems[slot.m_20749_()] = stack;
        else armorItems[slot.m_20749_()] = stack;
    }

    @Override
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    // ---- ticking and saving ----
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().m_5776_()) tickLeash();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
        // Keys and shapes differ from the game's ArmorItems, HandItems and Leash data.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) tag.m_128365_("Equip_" + slot.m_20751_(), stack.m_41739_(new CompoundTag()));
        }
        if (leashHolder != null) tag.m_128362_("Leash", leashHolder.m_20148_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.persistenceRequired = tag.m_128471_("PersistenceRequired");
        this.noAi = tag.m_128471_("NoAI");
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            String key = "Equip_" + slot.m_20751_();
            if (tag.m_128441_(key)) m_8061_(slot, ItemStack.m_41712_(tag.m_128469_(key)));
        }
        if (tag.m_128403_("Leash")) this.leashHolderId = tag.m_128342_("Leash");
    }
}
