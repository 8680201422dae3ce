/*
 * Implements a detonator that primes only the charges on its current channel. The channel is a
 * value from 1 to 9 stored under "Channel" in the stack's compound. getChannel reads it and clamps
 * it, and cycleChannel steps it and wraps at the ends. In m_7203_, when level.f_46443_ is false,
 * the charges ChargeManager lists under the player's m_20148_() are filtered twice: their
 * detonator id must equal this stack's getDetonatorId, and their channel must equal the stack's
 * channel. The matching charges are all primed with one randomly chosen tune and delay. If none
 * match, a failure sound and a message are produced instead.
 */
package org.bridatro.powderedup.common.item;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.bridatro.powderedup.common.world.ChargeManager;

public class ChargeDetonatorItem extends AbstractDetonatorItem {
    private static final String CHANNEL_TAG = "Channel";
    /**
     * MIN_CHANNEL to MAX_CHANNEL is an inclusive range of nine channels; getChannel clamps into it
     * and cycleChannel wraps around inside it.
     */
    public static final int MIN_CHANNEL = 1;
    public static final int MAX_CHANNEL = 9;

    public ChargeDetonatorItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Returns MIN_CHANNEL when m_41782_() is false or the compound lacks the key. A stored value
     * outside 1..9 is clamped, so 0 reads as 1 and 12 reads as 9.
     */
    public int getChannel(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_(CHANNEL_TAG)) {
            return Math.max(MIN_CHANNEL, Math.min(MAX_CHANNEL, stack.m_41783_().m_128451_(CHANNEL_TAG)));
        }
        return MIN_CHANNEL;
    }

    /**
     * Only the sign of direction is used: any positive value steps up by one, any negative value
     * steps down by one, and zero rewrites the clamped current channel unchanged. Shifting to a
     * 0-based index before floorMod makes both ends wrap. From 9 with +1, floorMod(9, 9) = 0,
     * giving 1. From 1 with -1, floorMod(-1, 9) = 8, giving 9.
     */
    public int cycleChannel(ItemStack stack, int direction) {
        int channel = getChannel(stack);
        int range = MAX_CHANNEL - MIN_CHANNEL + 1;
        channel = Math.floorMod(channel - MIN_CHANNEL + Integer.signum(direction), range) + MIN_CHANNEL;
        stack.m_41784_().m_128405_(CHANNEL_TAG, channel);
        return channel;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        if (!level.f_46443_) {
            UUID detonatorId = this.getDetonatorId(itemstack);
            int channel = getChannel(itemstack);
            // A charge whose detonator id Optional is empty is dropped by orElse(false). The
            // channel compared against is the clamped value read from this stack.
            List<AbstractStickyChargeEntity> charges = ChargeManager.getCharges(player.m_20148_()).stream()
                    .filter(charge -> charge.getDetonatorId().map(id -> id.equals(detonatorId)).orElse(false))
                    .filter(charge -> charge.getDetonatorChannel() == channel)
                    .collect(Collectors.toList());

            RandomSource random = level.m_213780_();
            // With nothing to prime, m_188503_(10) == 0 picks the rare sound and passes 86 to
            // m_41524_, a one-in-ten chance; otherwise the ordinary sound and 20 are used. The
            // message carries the channel, and m_19100_ is returned instead of m_19098_.
            if (charges.isEmpty()) {
                if (random.m_188503_(10) == 0) {
                    level.m_6269_(null, player, SulfurSounds.RARE_NO_RETURN.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                    player.m_36335_().m_41524_(this, 86);
                } else {
                    level.m_6269_(null, player, SulfurSounds.NO_RETURN.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                    player.m_36335_().m_41524_(this, 20);
                }
                player.m_5661_(Component.m_237110_("message.powderedup.no_charges_found", channel), true);
                return InteractionResultHolder.m_19100_(itemstack);
            }

            SoundEvent selectedTune;
            int delay;
            // m_188503_(4) yields 0 to 3, so each tune has a one-in-four chance. The paired delay
            // is passed both to every charge's prime call and to m_41524_.
            switch (random.m_188503_(4)) {
                case 0 -> {
                    selectedTune = SulfurSounds.NOKIA_SIMPLE_TUNE.get();
                    delay = 36;
                }
                case 1 -> {
                    selectedTune = SulfurSounds.NOKIA_ORIGINAL_TUNE.get();
                    delay = 80;
                }
                case 2 -> {
                    selectedTune = SulfurSounds.NOKIA_TORNADO_TUNE.get();
                    delay = 380;
                }
                default -> {
                    selectedTune = SulfurSounds.NOKIA_KICK_TUNE.get();
                    delay = 80;
                }
            }

            level.m_6269_(null, player, selectedTune, SoundSource.PLAYERS, 1.0F, 1.0F);
            // Every selected charge receives the same delay and DetonationSource.CHARGE_DETONATOR.
            for (AbstractStickyChargeEntity charge : charges) {
                charge.prime(delay, AbstractStickyChargeEntity.DetonationSource.CHARGE_DETONATOR);
            }
            if (player instanceof ServerPlayer serverPlayer) {
                PowderedUpAdvancements.trigger(serverPlayer, PowderedUpAdvancementTrigger.Action.USE_CHARGE_DETONATOR);
            }
            player.m_36335_().m_41524_(this, delay);
        }
        return InteractionResultHolder.m_19098_(itemstack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The channel line is added before the superclass lines, so it comes first in the tooltip
        // list.
        tooltipComponents.add(Component.m_237110_("tooltip.powderedup.detonator_channel", getChannel(stack)).m_130940_(ChatFormatting.AQUA));
        super.m_7373_(stack, level, tooltipComponents, tooltipFlag);
    }
}
