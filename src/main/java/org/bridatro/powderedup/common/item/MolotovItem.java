/*
 * Throws a molotov entity using a fixed charge profile and a speed scale of 2.0. On release,
 * throwChargedProjectile copies the stack onto a new entity with m_37446_, aims it through
 * shootWithProfile, gives it a random tumble and adds it to the level.
 */
package org.bridatro.powderedup.common.item;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.entity.MolotovEntity;

public class MolotovItem extends AbstractChargedThrowableItem {
    private static final float THROW_SPEED_SCALE = 2.0F;
    private static final ThrowableThrowProfile THROW_PROFILE = new ThrowableThrowProfile(0.8F, 1.0F, 0.0F, 0.58F, 1.4F, -24.0F, 20, 3);

    public MolotovItem(Properties properties) {
        super(properties);
    }

    @Override
    protected ThrowableThrowProfile getThrowProfile(ItemStack stack, Player player) {
        return THROW_PROFILE;
    }

    @Override
    protected float getThrowSpeedScale(ItemStack stack, Player player, ThrowStyle style) {
        return THROW_SPEED_SCALE;
    }

    @Override
    protected boolean throwChargedProjectile(Level level, Player player, ItemStack stack, ThrowStyle style, float chargePower, ThrowableThrowProfile profile) {
        MolotovEntity molotov = new MolotovEntity(level, player);
        molotov.m_37446_(stack);
        shootWithProfile(molotov, player, stack, style, chargePower, profile);

        //Add Spin so it tumbles
        float forwardSpin = 22.0F + level.f_46441_.m_188501_() * 10.0F;
        if (level.f_46441_.m_188499_()) forwardSpin = -forwardSpin;
        float yawWobble = (level.f_46441_.m_188501_() - 0.5F) * 4.0F;
        float rollWobble = (level.f_46441_.m_188501_() - 0.5F) * 6.0F;
        // The vector is ordered roll, yaw, forward, and it is set before m_7967_, so the entity
        // enters the level already spinning.
        molotov.setSpin(new Vec3(rollWobble, yawWobble, forwardSpin));
        level.m_7967_(molotov);
        return true;
    }
}
