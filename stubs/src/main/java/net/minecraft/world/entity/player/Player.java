// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    @Nullable private Component displayname;
    /** Every message shown through displayClientMessage, in order (the stand-in's chat and action bar). */
    public final List<Component> displayedMessages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        m_20084_(profile.getId());
        this.f_36095_ = new InventoryMenu(inventory, !level.m_5776_(), this);
        this.f_36096_ = f_36095_;
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.m_21183_().m_22268_(Attributes.ATTACK_DAMAGE, 1.0D).m_22268_(Attributes.MOVEMENT_SPEED, 0.1D);
    }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public GameProfile m_36316_() { return gameProfile; }
    public boolean m_7500_() { return abilities.f_35937_; }
    /**
     * Always true here; the game reads shown parts from the player's synced skin-customisation
     * bits.
     */
    public boolean m_36170_(PlayerModelPart part) { return true; }

    // ---- names ----
    public Component getName() {
        return Component.m_237113_(gameProfile.getName());
    }

    @Override
    public Component m_7755_() {
        return getName();
    }

    public void refreshDisplayName() {
        PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, getName());
        MinecraftForge.EVENT_BUS.post(event);
        this.displayname = event.getDisplayname();
    }

    @Override
    public Component m_5446_() {
        if (displayname == null) refreshDisplayName();
        return displayname;
    }

    public void m_5661_(Component message, boolean actionBar) {
        displayedMessages.add(message);
    }

    public void m_36246_(Stat<?> stat) {
    }

    // ---- body ----
    @Override
    public float m_20192_() { return m_6144_() ? 1.27F : 1.62F; }

    @Override
    public SoundSource m_5720_() { return SoundSource.PLAYERS; }

    /**
     * Always right here, whatever the player's main-hand setting.
     */
    @Override
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    @Override
    public boolean isEffectiveAi() { return false; }

    @Override
    public boolean m_6087_() { return !m_5833_() && super.m_6087_(); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (abilities.f_35934_ && !source.m_276093_(DamageTypes.f_268724_) && !source.m_276093_(DamageTypes.f_286973_)) return false;
        // Passes the amount on unscaled; the game first scales difficulty-dependent damage (zero
        // on peaceful, half plus one on easy, 1.5 times on hard) and refuses a hit of zero.
        return super.m_6469_(source, amount);
    }

    @Override
    protected void m_6153_() {
        ++this.f_20919_;
    }

    // ---- equipment ----
    @Override
    public Iterable<ItemStack> m_6168_() { return Arrays.asList(inventory.armor); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.offhand[0];
            default -> inventory.armor[slot.m_20749_()];
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.m_6836_(inventory.f_35977_, stack);
            case OFFHAND -> inventory.offhand[0] = stack;
            default -> inventory.armor[slot.m_20749_()] = stack;
        }
    }

    // ---- dropping ----
    /** Throws the stack from the eyes like the drop key, posting ItemTossEvent; null when cancelled or empty. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = m_7197_(stack, false, includeThrowerName);
        if (item == null) return null;
        ItemTossEvent event = new ItemTossEvent(item, this);
        if (MinecraftForge.EVENT_BUS.post(event)) return null;
        if (!m_9236_().m_5776_()) m_9236_().m_7967_(event.getEntity());
        return event.getEntity();
    }

    @Nullable
    public ItemEntity m_7197_(ItemStack stack, boolean throwRandomly, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        if (includeThrowerName) item.m_32052_(m_20148_());
        if (throwRandomly) {
            float speed = f_19796_.m_188501_() * 0.5F;
            float angle = f_19796_.m_188501_() * ((float) Math.PI * 2F);
            item.m_20334_(-Mth.m_14031_(angle) * speed, 0.2D, Mth.m_14089_(angle) * speed);
        } else {
            float sx = Mth.m_14031_(m_146909_() * ((float) Math.PI / 180F)), cx = Mth.m_14089_(m_146909_() * ((float) Math.PI / 180F));
            float sy = Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F)), cy = Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F));
            // Aims straight along the look direction; the game adds a small random scatter, so
            // repeated drops here land alike.
            item.m_20334_(-sy * cx * 0.3D, -sx * 0.3D + 0.1D, cy * cx * 0.3D);
        }
        return item;
    }

    // ---- interaction ----
    /** Interacting with an entity: EntityInteract first (cancellable), then the entity's own handling, then the item's. */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        // A spectator just gets PASS; the game first opens the entity's menu when it offers one.
        if (m_5833_()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        ItemStack copy = stack.m_41777_();
        InteractionResult result = entity.m_6096_(this, hand);
        if (result.m_19077_()) {
            if (abilities.f_35937_ && stack == m_21120_(hand) && stack.m_41613_() < copy.m_41613_()) stack.m_41764_(copy.m_41613_());
            return result;
        }
        if (!stack.m_41619_() && entity instanceof LivingEntity living) {
            if (abilities.f_35937_) stack = copy;
            InteractionResult itemResult = stack.m_41647_(this, living, hand);
            if (itemResult.m_19077_()) {
                if (stack.m_41619_() && !abilities.f_35937_) m_21008_(hand, ItemStack.f_41583_);
                return itemResult;
            }
        }
        return InteractionResult.PASS;
    }

    /** A melee hit with the main hand: attack damage as a player attack, then the held item's hurtEnemy. */
    public void m_5706_(Entity target) {
        if (!target.m_6097_() && !(target instanceof LivingEntity)) return;
        ItemStack stack = m_21205_();
        // Deals the plain attack-damage attribute, with no AttackEntityEvent, attack-strength
        // scaling, enchantment bonus, critical hit, sweep, knockback or exhaustion.
        if (target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.ATTACK_DAMAGE))
                && target instanceof LivingEntity living && !stack.m_41619_()) {
            stack.m_41640_(living, this);
            if (stack.m_41619_()) m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    // ---- ticking ----
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        // Only cooldowns advance here; the game's player tick also updates sleep, closes menus no
        // longer valid, ticks food and sets its pose.
        super.m_8119_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        inventory.m_36068_();
        if (m_21223_() > 0.0F && !m_5833_() && !m_9236_().m_5776_()) {
            for (Entity entity : m_9236_().m_6249_(this, m_20191_().m_82377_(1.0D, 0.5D, 1.0D), e -> true)) {
                if (!entity.m_213877_()) entity.m_6123_(this);
            }
        }
    }

    // ---- saving ----
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves only inventory, selected slot and abilities; the game also stores experience,
        // score, food, ender chest and sleep timer.
        tag.m_128365_("Inventory", inventory.save(new CompoundTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        abilities.m_35945_(tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Inventory")) inventory.load(tag.m_128469_("Inventory"));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        abilities.m_35950_(tag);
    }
}
