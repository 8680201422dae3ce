/*
 * Implements a detonator that acts when use stops. m_7203_ calls m_6672_ on the hand, plays a
 * press sound and returns m_19096_, while m_8105_ reports 72000. In m_5551_, for a Player and when
 * level.f_46443_ is false, the release sound plays. The charges ChargeManager lists for the player
 * are then filtered by this stack's detonator id alone.
 */
package org.bridatro.powderedup.common.item;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.bridatro.powderedup.common.world.ChargeManager;

public class DeadmansSwitchItem extends AbstractDetonatorItem {

    public DeadmansSwitchItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        player.m_6672_(hand);
        player.m_5496_(SulfurSounds.DEADMAN_PRESS.get(), 1.0F, 1.0F);
        return InteractionResultHolder.m_19096_(itemstack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000; // Essentially infinite
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entityLiving, int timeLeft) {
        // Only a Player user reaches the detonation logic; any other LivingEntity passes through
        // with no effect.
        if (entityLiving instanceof Player player) {
            if (!level.f_46443_) {
                UUID detonatorId = this.getDetonatorId(stack);
                // No channel filter is applied here, so every charge bound to this id is selected
                // whatever its channel. Charges with an empty detonator id are skipped.
                List<AbstractStickyChargeEntity> charges = ChargeManager.getCharges(player.m_20148_()).stream()
                        .filter(charge -> charge.getDetonatorId().map(id -> id.equals(detonatorId)).orElse(false))
                        .collect(Collectors.toList());

                player.m_5496_(SulfurSounds.DEADMAN_RELEASE.get(), 1.0F, 1.0F);
                // The prime call, the advancement and the 20 passed to m_41524_ happen only when
                // at least one charge matched. The release sound plays either way.
                if (!charges.isEmpty()) {
                    for (AbstractStickyChargeEntity charge : charges) {
                        // Every matching charge gets the fixed delay of 10 rather than a random
                        // one.
                        charge.prime(10, AbstractStickyChargeEntity.DetonationSource.DEADMANS_SWITCH);
                    }
                    if (player instanceof ServerPlayer serverPlayer) {
                        PowderedUpAdvancements.trigger(serverPlayer, PowderedUpAdvancementTrigger.Action.USE_DEADMANS_SWITCH);
                    }
                    player.m_36335_().m_41524_(this, 20);
                }
            }
        }
    }
}
