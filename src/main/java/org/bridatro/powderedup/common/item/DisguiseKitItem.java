/*
 * Keeps per-player disguise samples in the stack's "DisguiseKit" compound: a random kit UUID plus
 * a "Targets" list. Each entry in the list holds a player UUID, a name, a charge clamped to
 * 0..1200, and optional texture value and signature strings. Charge comes from three places:
 * m_6883_ adds 20 per nearby player on every 20th value of the holder's f_19797_, a hit from
 * behind lifts the target's entry to at least 580, and the m_6144_ branch of m_7203_ sets the
 * user's own entry to full. Otherwise m_7203_ sends the stored profiles to
 * ModNetworking.openDisguiseKit. activate later spends charge from one entry and passes its
 * profile and a charge-scaled duration to DisguiseManager.start.
 */
package org.bridatro.powderedup.common.item;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.disguise.DisguiseMode;
import org.bridatro.powderedup.common.network.ModNetworking;

public final class DisguiseKitItem extends Item {
    /**
     * Upper bound for every stored charge. Percentages shown to players are charge * 100 /
     * MAX_CHARGE in integer division, so 580 shows as 48.
     */
    public static final int MAX_CHARGE = 1200;
    public static final int REAR_HIT_CHARGE = 580;
    public static final double COLLECTION_RADIUS = 6.0D;
    /**
     * durationForCharge maps zero charge to MIN_DURATION_TICKS and MAX_CHARGE to
     * MAX_DURATION_TICKS, linearly in between.
     */
    public static final int MIN_DURATION_TICKS = 300;
    public static final int MAX_DURATION_TICKS = 3600;
    /**
     * pruneToCapacity keeps the Targets list at or below this size.
     */
    public static final int MAX_STORED_PROFILES = 64;

    private static final String DATA_TAG = "DisguiseKit";
    private static final String KIT_ID_TAG = "KitId";
    private static final String TARGETS_TAG = "Targets";
    private static final String PLAYER_ID_TAG = "PlayerId";
    private static final String NAME_TAG = "Name";
    private static final String CHARGE_TAG = "Charge";
    private static final String TEXTURE_VALUE_TAG = "TextureValue";
    private static final String TEXTURE_SIGNATURE_TAG = "TextureSignature";

    public DisguiseKitItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // All state changes require a ServerPlayer; any other caller just gets m_19092_ with
        // level.m_5776_().
        if (player instanceof ServerPlayer serverPlayer) {
            UUID kitId = getOrCreateKitId(stack);
            // When m_6144_() is true, the user's own entry is set to MAX_CHARGE, replacing its old
            // charge rather than adding to it. m_6596_ and m_38946_ are called after the data
            // changes.
            if (serverPlayer.m_6144_()) {
                setSampleCharge(stack, serverPlayer, MAX_CHARGE);
                serverPlayer.m_150109_().m_6596_();
                serverPlayer.f_36096_.m_38946_();
                serverPlayer.m_5661_(Component.m_237115_("message.powderedup.disguise_kit.self_sample"), true);
                return InteractionResultHolder.m_19090_(stack);
            }

            List<DisguiseProfile> profiles = getProfiles(stack);
            // With no stored profiles, a message is shown and m_19100_ is returned without opening
            // anything.
            if (profiles.isEmpty()) {
                serverPlayer.m_5661_(Component.m_237115_("message.powderedup.disguise_kit.empty"), true);
                return InteractionResultHolder.m_19100_(stack);
            }
            ModNetworking.openDisguiseKit(serverPlayer, kitId, profiles);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Proceeds only for a ServerPlayer holder in a ServerLevel, and only when the holder's
        // f_19797_ is a multiple of 20.
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof ServerPlayer holder) || holder.f_19797_ % 20 != 0) {
            return;
        }

        // Called only to make sure the stack has a kit id.
        getOrCreateKitId(stack);
        boolean changed = false;
        for (ServerPlayer nearby : serverLevel.m_8795_(
                candidate -> candidate != holder && candidate.m_6084_() && candidate.m_20280_(holder) <= COLLECTION_RADIUS * COLLECTION_RADIUS)) {
            // Each qualifying player adds MAX_CHARGE / 60 = 20, so a player who stays in range
            // goes from 0 to the 1200 cap over 60 passing checks.
            changed |= addCharge(stack, nearby, MAX_CHARGE / 60, false);
        }
        if (changed) holder.m_150109_().m_6596_();
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Both sides must be ServerPlayers and isBehindTarget must hold. minimum=true raises the
        // charge to at least 580 rather than adding 580, so an entry already at 900 stays at 900.
        if (target instanceof ServerPlayer targetPlayer && attacker instanceof ServerPlayer attackingPlayer && isBehindTarget(targetPlayer, attackingPlayer)) {
            addCharge(stack, targetPlayer, REAR_HIT_CHARGE, true);
            attackingPlayer.m_150109_().m_6596_();
            // The charge is read back after the update, so the message shows max(old, 580) as a
            // percentage, for example 48 for a first sample.
            int charge = getProfile(stack, targetPlayer.m_20148_()).map(DisguiseProfile::charge).orElse(0);
            attackingPlayer.m_5661_(Component.m_237110_("message.powderedup.disguise_kit.rear_sample", targetPlayer.m_36316_().getName(), charge * 100 / MAX_CHARGE), true);
        }
        // Returns true whether or not a sample was taken.
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        List<DisguiseProfile> profiles = getProfiles(stack);
        tooltipComponents.add(Component.m_237110_("tooltip.powderedup.disguise_kit.targets", profiles.size()).m_130940_(ChatFormatting.AQUA));
        tooltipComponents.add(Component.m_237115_("tooltip.powderedup.disguise_kit.use").m_130940_(ChatFormatting.GRAY));
        tooltipComponents.add(Component.m_237115_("tooltip.powderedup.disguise_kit.self_insert").m_130940_(ChatFormatting.DARK_GRAY));
        ShiftTooltipHelper.appendShiftSummary("tooltip.powderedup.disguise_kit.summary", tooltipComponents);
    }

    /**
     * Stores a random UUID on the first call, so later calls on the same stack return the same id.
     * getData creates the data compound first if needed.
     */
    public UUID getOrCreateKitId(ItemStack stack) {
        CompoundTag data = getData(stack);
        if (!data.m_128403_(KIT_ID_TAG)) data.m_128362_(KIT_ID_TAG, UUID.randomUUID());
        return data.m_128342_(KIT_ID_TAG);
    }

    /**
     * Unlike getOrCreateKitId, this never writes. It returns false when the root is null, the data
     * is missing or not a compound (type 10), or no kit id is stored.
     */
    public boolean hasKitId(ItemStack stack, UUID kitId) {
        CompoundTag root = stack.m_41783_();
        if (root == null || !root.m_128425_(DATA_TAG, 10)) return false;
        CompoundTag data = root.m_128469_(DATA_TAG);
        return data.m_128403_(KIT_ID_TAG) && data.m_128342_(KIT_ID_TAG).equals(kitId);
    }

    /**
     * Entries without a player UUID are skipped, and the result keeps the stored order. Because
     * getData is used, reading from an untagged stack still writes an empty data compound.
     */
    public List<DisguiseProfile> getProfiles(ItemStack stack) {
        List<DisguiseProfile> result = new ArrayList<>();
        ListTag targets = getData(stack).m_128437_(TARGETS_TAG, 10);
        for (int i = 0; i < targets.size(); i++) {
            CompoundTag entry = targets.m_128728_(i);
            if (entry.m_128403_(PLAYER_ID_TAG)) result.add(readProfile(entry));
        }
        return result;
    }

    /**
     * Acts on the first entry whose UUID equals targetId and returns false silently if there is
     * none. Below mode.requiredCharge(), it shows the required percentage, changes nothing and
     * returns false. The duration comes from the charge before spending, so with charge 1200 and a
     * cost of 600 the duration is 3600 and 600 remains.
     */
    public boolean activate(ServerPlayer player, ItemStack stack, UUID targetId, DisguiseMode mode) {
        CompoundTag data = getData(stack);
        ListTag targets = data.m_128437_(TARGETS_TAG, 10);
        for (int i = 0; i < targets.size(); i++) {
            CompoundTag entry = targets.m_128728_(i);
            if (!entry.m_128403_(PLAYER_ID_TAG) || !entry.m_128342_(PLAYER_ID_TAG).equals(targetId)) continue;
            DisguiseProfile profile = readProfile(entry);
            if (profile.charge() < mode.requiredCharge()) {
                player.m_5661_(Component.m_237110_("message.powderedup.disguise_kit.insufficient", mode.requiredCharge() * 100 / MAX_CHARGE), true);
                return false;
            }
            int duration = durationForCharge(profile.charge());
            int remainingCharge = profile.charge() - mode.requiredCharge();
            entry.m_128405_(CHARGE_TAG, Math.max(0, remainingCharge));
            player.m_150109_().m_6596_();
            player.f_36096_.m_38946_();
            DisguiseManager.start(player, profile, mode, duration);
            return true;
        }
        return false;
    }

    public void setSampleCharge(ItemStack stack, ServerPlayer target, int charge) {
        setSampleCharge(stack, target.m_36316_(), charge);
    }

    /**
     * Sets rather than adds. An existing entry for the profile id is reused; otherwise one is
     * appended and the list is pruned. Name, clamped charge and texture fields are then
     * overwritten. An empty texture value removes both texture tags, and an empty signature
     * removes only the signature.
     */
    public void setSampleCharge(ItemStack stack, GameProfile target, int charge) {
        CompoundTag data = getData(stack);
        ListTag targets = data.m_128437_(TARGETS_TAG, 10);
        CompoundTag entry = findEntry(targets, target.getId());
        if (entry == null) {
            entry = new CompoundTag();
            entry.m_128362_(PLAYER_ID_TAG, target.getId());
            targets.add(entry);
            data.m_128365_(TARGETS_TAG, targets);
            // Pruning runs before the new entry gets a CHARGE_TAG, and passing its id as justAdded
            // keeps it from being removed.
            pruneToCapacity(targets, target.getId());
        }
        DisguiseProfile profile = captureProfile(target, charge);
        entry.m_128359_(NAME_TAG, profile.name());
        entry.m_128405_(CHARGE_TAG, profile.charge());
        if (profile.textureValue().isEmpty()) {
            entry.m_128473_(TEXTURE_VALUE_TAG);
            entry.m_128473_(TEXTURE_SIGNATURE_TAG);
        } else {
            entry.m_128359_(TEXTURE_VALUE_TAG, profile.textureValue());
            if (profile.textureSignature().isEmpty()) entry.m_128473_(TEXTURE_SIGNATURE_TAG);
            else entry.m_128359_(TEXTURE_SIGNATURE_TAG, profile.textureSignature());
        }
    }

    public static DisguiseProfile captureProfile(ServerPlayer target, int charge) {
        return captureProfile(target.m_36316_(), charge);
    }

    /**
     * Only the first "textures" property is read, because the loop breaks after one. With none,
     * both texture strings stay empty. Charge is clamped, so -5 becomes 0 and 2000 becomes 1200.
     */
    public static DisguiseProfile captureProfile(GameProfile target, int charge) {
        String textureValue = "";
        String textureSignature = "";
        for (Property property : target.getProperties().get("textures")) {
            textureValue = property.getValue();
            if (property.hasSignature()) textureSignature = property.getSignature();
            break;
        }
        return new DisguiseProfile(target.getId(), target.getName(), Math.max(0, Math.min(MAX_CHARGE, charge)), textureValue, textureSignature);
    }

    /**
     * fraction = charge / 1200, clamped to 0..1, and duration = 300 + round(3300 * fraction).
     * Charge 600 gives 300 + 1650 = 1950; charge 0 or below gives 300.
     */
    public static int durationForCharge(int charge) {
        float fraction = Math.max(0.0F, Math.min(1.0F, charge / (float) MAX_CHARGE));
        return MIN_DURATION_TICKS + Math.round((MAX_DURATION_TICKS - MIN_DURATION_TICKS) * fraction);
    }

    /**
     * Creates and prunes an entry as setSampleCharge does. With minimum, the new charge is
     * max(old, amount); otherwise it is old + amount capped at MAX_CHARGE, and the write clamps
     * once more. Name and texture are refreshed even when the charge is unchanged. The return
     * value compares old and computed charge, and m_6883_ uses it to decide on m_6596_.
     */
    private boolean addCharge(ItemStack stack, ServerPlayer target, int amount, boolean minimum) {
        CompoundTag data = getData(stack);
        ListTag targets = data.m_128437_(TARGETS_TAG, 10);
        CompoundTag entry = findEntry(targets, target.m_20148_());
        if (entry == null) {
            entry = new CompoundTag();
            entry.m_128362_(PLAYER_ID_TAG, target.m_20148_());
            targets.add(entry);
            data.m_128365_(TARGETS_TAG, targets);
            pruneToCapacity(targets, target.m_20148_());
        }
        int oldCharge = entry.m_128451_(CHARGE_TAG);
        int newCharge = minimum ? Math.max(oldCharge, amount) : Math.min(MAX_CHARGE, oldCharge + amount);
        entry.m_128359_(NAME_TAG, target.m_36316_().getName());
        entry.m_128405_(CHARGE_TAG, Math.min(MAX_CHARGE, newCharge));
        copyTextureProperty(target, entry);
        return oldCharge != newCharge;
    }

    /**
     * Removes one entry per pass until at most 64 remain, each time the lowest-charged entry other
     * than justAdded. On a tie the earliest index goes, since the comparison is strict. If only
     * the protected entry is left as a candidate, lowestIndex stays -1 and the method returns.
     */
    private static void pruneToCapacity(ListTag targets, UUID justAdded) {
        while (targets.size() > MAX_STORED_PROFILES) {
            int lowestIndex = -1;
            int lowestCharge = Integer.MAX_VALUE;
            for (int i = 0; i < targets.size(); i++) {
                CompoundTag candidate = targets.m_128728_(i);
                if (candidate.m_128403_(PLAYER_ID_TAG) && candidate.m_128342_(PLAYER_ID_TAG).equals(justAdded)) {
                    continue;
                }
                int charge = candidate.m_128451_(CHARGE_TAG);
                if (charge < lowestCharge) {
                    lowestCharge = charge;
                    lowestIndex = i;
                }
            }
            if (lowestIndex < 0) return;
            targets.remove(lowestIndex);
        }
    }

    @Nullable
    private static CompoundTag findEntry(ListTag targets, UUID playerId) {
        for (int i = 0; i < targets.size(); i++) {
            CompoundTag candidate = targets.m_128728_(i);
            if (candidate.m_128403_(PLAYER_ID_TAG) && candidate.m_128342_(PLAYER_ID_TAG).equals(playerId)) return candidate;
        }
        return null;
    }

    /**
     * Copies only the first "textures" property. If the profile has none, texture tags already in
     * the entry are left as they were.
     */
    private static void copyTextureProperty(ServerPlayer target, CompoundTag entry) {
        for (Property property : target.m_36316_().getProperties().get("textures")) {
            entry.m_128359_(TEXTURE_VALUE_TAG, property.getValue());
            if (property.hasSignature()) entry.m_128359_(TEXTURE_SIGNATURE_TAG, property.getSignature());
            else entry.m_128473_(TEXTURE_SIGNATURE_TAG);
            break;
        }
    }

    /**
     * Both vectors have their y component multiplied by 0 before m_82541_, so height differences
     * do not count. The check passes when the m_82526_ result is below -0.5.
     */
    private static boolean isBehindTarget(ServerPlayer target, ServerPlayer attacker) {
        Vec3 targetLook = target.m_20154_().m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        Vec3 towardAttacker = attacker.m_20182_().m_82546_(target.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        return targetLook.m_82526_(towardAttacker) < -0.5D;
    }

    /**
     * Rebuilds the whole profile list just to find the first profile for playerId.
     */
    private Optional<DisguiseProfile> getProfile(ItemStack stack, UUID playerId) {
        return getProfiles(stack).stream().filter(profile -> profile.playerId().equals(playerId)).findFirst();
    }

    /**
     * Charge is clamped again on read, so an out-of-range stored value is still reported within
     * 0..MAX_CHARGE.
     */
    private static DisguiseProfile readProfile(CompoundTag entry) {
        return new DisguiseProfile(entry.m_128342_(PLAYER_ID_TAG), entry.m_128461_(NAME_TAG),
                Math.max(0, Math.min(MAX_CHARGE, entry.m_128451_(CHARGE_TAG))),
                entry.m_128461_(TEXTURE_VALUE_TAG), entry.m_128461_(TEXTURE_SIGNATURE_TAG));
    }

    /**
     * When DATA_TAG is missing or holds something other than a compound, it is replaced with an
     * empty compound.
     */
    private static CompoundTag getData(ItemStack stack) {
        CompoundTag root = stack.m_41784_();
        // 10 is the NBT compound tag type
        if (!root.m_128425_(DATA_TAG, 10)) root.m_128365_(DATA_TAG, new CompoundTag());
        return root.m_128469_(DATA_TAG);
    }

    /**
     * One stored entry as read. The texture strings are empty when captureProfile found no texture
     * property.
     */
    public record DisguiseProfile(UUID playerId, String name, int charge, String textureValue, String textureSignature) {}
}
