/*
 * Implements a booby-trapped item that copies another item's look and name, then counts down and
 * explodes once someone other than its rigger holds it. A right-click onto another stack rigs it:
 * the disguise and rigger UUID are stored and any fuse keys are cleared. The inventory tick lights
 * the fuse for a non-owner holder, and the dropped-entity update continues a fuse that is already
 * lit. Both paths call tickFuse, which raises the pitch of its beeps as the 60-tick fuse runs
 * down, then explodes. The tooltip reveals rig details only to the owner's client.
 */
package org.bridatro.powderedup.common.item;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

import org.bridatro.powderedup.client.renderer.MimicItemRenderer;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class MimicChargeItem extends Item {

    /**
     * These tag keys are shared by rigging, both fuse paths and the tooltip; FuseStart and
     * NextBeep hold game-time ticks read from m_46467_.
     */
    private static final String TAG_DISGUISE = "Disguise";
    private static final String TAG_OWNER_UUID = "OwnerUUID";
    private static final String TAG_FUSE_START = "FuseStart";
    private static final String TAG_NEXT_BEEP = "NextBeep";
    private static final int FUSE_DURATION_TICKS = 60;

    public MimicChargeItem(Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // One renderer is built per extension object and returned on every call.
            private final MimicItemRenderer renderer = new MimicItemRenderer();

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return renderer;
            }
        });
    }

    @Override
    public boolean m_142305_(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
        // Right-clicking the charge onto another item rigs it with that item's disguise
        if (action == ClickAction.SECONDARY && !other.m_41619_()) {
            CompoundTag tag = stack.m_41784_();

            // Store disguise
            tag.m_128365_(TAG_DISGUISE, other.m_41739_(new CompoundTag()));
            tag.m_128362_(TAG_OWNER_UUID, player.m_20148_());
            // Removing both fuse keys re-arms a lit charge: it stays quiet in the owner's
            // inventory until a non-owner holds it again.
            tag.m_128473_(TAG_FUSE_START);
            tag.m_128473_(TAG_NEXT_BEEP);

            // Update Name to match item (e.g. "Diamond Sword")
            // We apply italics=false so it looks like a real item name
            Component otherName;
            // A custom name on the target is copied as-is; otherwise the item's default name for
            // that stack is used.
            if (other.m_41788_()) {
                otherName = other.m_41786_();
            } else {
                otherName = other.m_41720_().m_7626_(other);
            }
            stack.m_41714_(otherName.m_6881_().m_130938_(style -> style.m_131155_(false)));

            player.m_5496_(SoundEvents.f_11871_, 0.5f, 1.5f);
            // Returns true only when rigging happened; left clicks and empty target stacks return
            // false.
            return true;
        }
        return false;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Fuse logic runs only where f_46443_ is false.
        if (level.f_46443_) return;

        if (entity instanceof Player player) {
            CompoundTag tag = stack.m_41783_();
            // Stacks without an owner UUID are unrigged and do nothing in inventory.
            if (tag == null || !tag.m_128403_(TAG_OWNER_UUID)) return;

            UUID ownerID = tag.m_128342_(TAG_OWNER_UUID);
            UUID holderID = player.m_20148_();
            boolean fuseStarted = tag.m_128441_(TAG_FUSE_START);

            // The owner carrying an unlit charge is safe: any stray NextBeep is dropped and
            // nothing else happens. Once FuseStart exists, the fuse keeps ticking even in the
            // owner's inventory, but without the warning.
            if (holderID.equals(ownerID) && !fuseStarted) {
                if (tag.m_128441_(TAG_NEXT_BEEP)) {
                    tag.m_128473_(TAG_NEXT_BEEP);
                }
                return;
            }

            long now = level.m_46467_();
            // Only the first non-owner tick records the start; both keys get the current time, so
            // the first beep plays at once.
            if (!fuseStarted) {
                tag.m_128356_(TAG_FUSE_START, now);
                tag.m_128356_(TAG_NEXT_BEEP, now);
            }

            // warnHolder is true only when the holder is not the rigger.
            tickFuse(stack, level, player.m_20185_(), player.m_20186_(), player.m_20189_(), ownerID, player, !holderID.equals(ownerID));
        }
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        Level level = entity.m_9236_();
        if (level.f_46443_) return false;

        CompoundTag tag = stack.m_41783_();
        // A dropped charge ticks only if its fuse was already lit while held, so a rigged but
        // unlit charge on the ground stays inert.
        if (tag == null || !tag.m_128403_(TAG_OWNER_UUID) || !tag.m_128441_(TAG_FUSE_START)) return false;

        boolean exploded = tickFuse(stack, level, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), tag.m_128342_(TAG_OWNER_UUID), null, false);

        // When it explodes, the item entity is removed with m_146870_ and true is returned;
        // otherwise false.
        if (exploded) {
            entity.m_146870_();
        }

        return exploded;
    }

    /**
     * Advances one fuse tick at the given position, beeping on schedule, and returns true only on
     * the tick it explodes; holder is null for dropped stacks.
     */
    private boolean tickFuse(ItemStack stack, Level level, double x, double y, double z, UUID ownerID, @Nullable Player holder, boolean warnHolder) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return false;

        long now = level.m_46467_();
        long startTime = tag.m_128454_(TAG_FUSE_START);
        long elapsed = now - startTime;
        // A FuseStart later than the current time is reset to now, together with NextBeep, which
        // treats the fuse as just lit.
        if (elapsed < 0) {
            tag.m_128356_(TAG_FUSE_START, now);
            tag.m_128356_(TAG_NEXT_BEEP, now);
            elapsed = 0L;
        }
        long remaining = FUSE_DURATION_TICKS - elapsed;

        long nextBeep = tag.m_128454_(TAG_NEXT_BEEP);
        if (now >= nextBeep) {
            // rawProgress is the used share of the fuse, 1 - remaining/60, bounded to 0..1. For
            // example, 30 ticks elapsed gives 0.5, and squaring it gives a speedProgress of 0.25.
            // Pitch and delay both come from m_14179_ of these values, and the delay is truncated
            // to int and never below 1.
            float rawProgress = Mth.m_14036_(1.0f - ((float) Math.max(0L, remaining) / FUSE_DURATION_TICKS), 0f, 1f);
            float nextPitch = Mth.m_14179_(rawProgress, 1.0F, 2.0F);
            float speedProgress = (float) Math.pow(rawProgress, 2.0);
            int nextDelay = (int) Mth.m_14179_(speedProgress, 10F, 2F);
            if (nextDelay < 1) {
                nextDelay = 1;
            }

            level.m_6263_(null, x, y, z, SulfurSounds.CHARGE_BEEP.get(), SoundSource.PLAYERS, 0.5f, nextPitch);
            // The next beep is scheduled relative to now, so the interval follows the current
            // progress.
            tag.m_128356_(TAG_NEXT_BEEP, now + nextDelay);
        }

        // m_41774_(1) runs on the stack before the blast.
        if (remaining <= 0L) {
            stack.m_41774_(1);

            LivingEntity ownerEntity = null;
            List<ServerPlayer> potentialVictims = List.of();

            // Victims are listed only when the owner UUID resolves to a ServerPlayer in this
            // level. The list is taken before the blast as live players, other than the owner,
            // inside an 8-block cube, and each one is passed to handleMimicKill afterwards.
            if (level instanceof ServerLevel serverLevel) {
                ownerEntity = serverLevel.m_46003_(ownerID);
                if (ownerEntity instanceof ServerPlayer ownerPlayer) {
                    double radius = 8.0D;
                    potentialVictims = serverLevel.m_6443_(
                            ServerPlayer.class,
                            new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius),
                            player -> player != ownerPlayer && player.m_6084_()
                    );
                }
            }

            // The owner entity, which may be null, goes in as the explosion's source, with power
            // 4.0 and TNT interaction.
            level.m_254849_(ownerEntity, x, y, z, 4.0f, Level.ExplosionInteraction.TNT);

            if (ownerEntity instanceof ServerPlayer ownerPlayer) {
                for (ServerPlayer victim : potentialVictims) {
                    PowderedUpAdvancements.handleMimicKill(ownerPlayer, victim);
                }
            }

            // The warning reaches only a non-owner holder in inventory; the dropped path passes
            // null.
            if (holder != null && warnHolder) {
                holder.m_5661_(Component.m_237113_("(!) It wasn't yours to take.").m_130940_(ChatFormatting.RED), true);
            }
            return true;
        }
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> components, TooltipFlag flag) {
        super.m_7373_(stack, level, components, flag);
        ShiftTooltipHelper.appendShiftSummary("tooltip.powderedup.mimic_charge.summary", components);
        // Rigged stacks get owner details and a marker line; unrigged stacks get the rigging hint
        // instead.
        if (stack.m_41782_() && stack.m_41783_().m_128441_(TAG_DISGUISE)) {
            // The owner check needs the client's local player, so it runs only on the client dist;
            // there it adds lines only when that player's UUID matches the stored owner.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                LocalPlayer player = Minecraft.m_91087_().f_91074_;
                if (player != null && stack.m_41783_().m_128403_(TAG_OWNER_UUID) && player.m_20148_().equals(stack.m_41783_().m_128342_(TAG_OWNER_UUID))) {
                    components.add(Component.m_237113_("⚠ RIGGED (You are the owner)").m_130940_(ChatFormatting.GOLD));
                    if (stack.m_41783_().m_128441_(TAG_DISGUISE)) {
                        ItemStack disguise = ItemStack.m_41712_(stack.m_41783_().m_128469_(TAG_DISGUISE));
                        components.add(Component.m_237113_("Disguised as: ").m_7220_(disguise.m_41786_()).m_130940_(ChatFormatting.GRAY));
                    }
                }
            });

            // m_257552_ on the flag gates a plain RIGGED line, shown whether or not the viewer
            // owns the charge.
            if (flag.m_257552_()) {
                components.add(Component.m_237113_("⚠ RIGGED").m_130940_(ChatFormatting.RED));
            }
        } else {
            components.add(Component.m_237113_("Right-click with item to Rig").m_130940_(ChatFormatting.GRAY));
        }
    }
}
