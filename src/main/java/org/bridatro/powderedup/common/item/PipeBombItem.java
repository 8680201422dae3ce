/*
 * Rollable pipe bomb item. When it is thrown, the player's other hand is checked for a detonator
 * that prevents automatic detonation, and if one is found, the new PipeBombEntity is armed with
 * that detonator's id and channel.
 */
package org.bridatro.powderedup.common.item;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.bridatro.powderedup.common.entity.PipeBombEntity;

/**
 * Rollable pipe bomb. A detonator held in the other hand arms the bomb for remote detonation.
 */
public class PipeBombItem extends RollableThrowableItem<PipeBombEntity> {

    public PipeBombItem(Item.Properties properties) {
        super(properties, PipeBombEntity::new);
    }

    @Override
    protected void configureThrowable(PipeBombEntity throwable, Player player, ItemStack stack) {
        // The other hand is found by stack identity: if the thrown stack is the main-hand stack,
        // the offhand is checked, otherwise the main hand.
        ItemStack other = player.m_21205_() == stack ? player.m_21206_() : player.m_21205_();
        if (other.m_41720_() instanceof IDetonatorItem detonator && detonator.preventsAutomaticDetonation(other)) {
            // Detonators that are not ChargeDetonatorItem carry no channel, so MIN_CHANNEL is used
            // for them.
            int channel = detonator instanceof ChargeDetonatorItem chargeDetonator
                    ? chargeDetonator.getChannel(other)
                    : ChargeDetonatorItem.MIN_CHANNEL;
            throwable.armWithDetonator(detonator.getDetonatorId(other), channel);
        }
    }
}
