package org.bridatro.powderedup.common.item;

import java.util.Objects;
import java.util.function.BiFunction;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.entity.ThrowableFacingSide;

/**
 * Thrown charge shared by every placed explosive; the entity factory and the side that faces the
 * throw direction are the only differences. A detonator in the other hand binds the charge to it.
 */
public class StickyChargeItem extends AbstractChargedThrowableItem {
    private static final ThrowableThrowProfile THROW_PROFILE = new ThrowableThrowProfile(0.8F, 1.0F, 0.0F, 0.58F, 1.4F, -24.0F, 20, 3);

    private final BiFunction<Level, LivingEntity, ? extends AbstractStickyChargeEntity> factory;
    private final ThrowableFacingSide facingSide;

    public StickyChargeItem(Properties properties, BiFunction<Level, LivingEntity, ? extends AbstractStickyChargeEntity> factory, ThrowableFacingSide facingSide) {
        super(properties);
        this.factory = Objects.requireNonNull(factory, "factory");
        this.facingSide = Objects.requireNonNull(facingSide, "facingSide");
    }

    @Override
    protected ThrowableThrowProfile getThrowProfile(ItemStack stack, Player player) {
        return THROW_PROFILE;
    }

    @Override
    protected boolean throwChargedProjectile(Level level, Player player, ItemStack stack, ThrowStyle style, float chargePower, ThrowableThrowProfile profile) {
        AbstractStickyChargeEntity charge = this.factory.apply(level, player);
        charge.m_37446_(stack);
        bindToHeldDetonator(charge, player, stack);
        shootWithProfile(charge, player, stack, style, chargePower, profile);
        // Orientation needs the launch motion and angles, so it follows the shot.
        charge.initializeLaunchOrientation(player, this.facingSide);
        level.m_7967_(charge);
        return true;
    }

    /**
     * A detonator in the hand not holding the charge switches the fuse to manual and binds the
     * charge to that detonator's id and, for a charge detonator, its channel.
     */
    private static void bindToHeldDetonator(AbstractStickyChargeEntity charge, Player player, ItemStack chargeStack) {
        ItemStack other = player.m_21205_() == chargeStack ? player.m_21206_() : player.m_21205_();
        if (!(other.m_41720_() instanceof IDetonatorItem detonator) || !detonator.preventsAutomaticDetonation(other)) {
            return;
        }
        charge.setManualDetonation(true);
        charge.setDetonatorId(detonator.getDetonatorId(other));
        if (detonator instanceof ChargeDetonatorItem chargeDetonator) {
            charge.setDetonatorChannel(chargeDetonator.getChannel(other));
        }
    }
}
