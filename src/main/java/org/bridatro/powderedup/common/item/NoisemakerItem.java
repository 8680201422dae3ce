/*
 * Throws a noisemaker entity with a fixed charge profile and a two-arm throw animation, and
 * reports a gravity of 0.05 for the throw preview. On release, throwChargedProjectile copies the
 * stack onto a new entity, aims it through shootWithProfile, gives it a random spin and carries
 * the stack's damage value over before adding it to the level. The throw itself is voiced by
 * playing the noisemaker hit sound at the player with a random pitch.
 */
package org.bridatro.powderedup.common.item;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.bridatro.powderedup.common.entity.NoisemakerEntity;
import org.bridatro.powderedup.common.physics.ObjectPhysicsConfig;
import org.bridatro.powderedup.common.physics.ThrowablePhysicsUtil;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class NoisemakerItem extends AbstractChargedThrowableItem {
    private static final ThrowableThrowProfile THROW_PROFILE = new ThrowableThrowProfile(0.8F, 1.0F, 0.0F, 0.52F, 1.6F, -28.0F, 20, 3);

    public NoisemakerItem(Properties properties) {
        super(properties);
    }

    @Override
    protected ThrowableThrowProfile getThrowProfile(ItemStack stack, Player player) {
        return THROW_PROFILE;
    }

    @Override
    protected ThrowAnimationArms getThrowAnimationArms(ItemStack stack, LivingEntity livingEntity, ThrowStyle style) {
        return ThrowAnimationArms.TWO_ARM;
    }

    @Override
    protected float getThrowPreviewGravity(ItemStack stack, Player player) {
        return 0.05F;
    }

    @Override
    protected boolean throwChargedProjectile(Level level, Player player, ItemStack stack, ThrowStyle style, float chargePower, ThrowableThrowProfile profile) {
        NoisemakerEntity noisemaker = new NoisemakerEntity(level, player);
        noisemaker.m_37446_(stack);
        shootWithProfile(noisemaker, player, stack, style, chargePower, profile);
        // The spin strength is looked up in ObjectPhysicsConfig as INITIAL_SPIN for this entity,
        // with 8.0 passed as the default, and randomSpin turns it into a vector.
        noisemaker.setSpin(ThrowablePhysicsUtil.randomSpin(level.f_46441_, ObjectPhysicsConfig.get(noisemaker, ObjectPhysicsConfig.Param.INITIAL_SPIN, 8.0)));
        // Damage is copied only when m_41763_ is true for the stack; otherwise the entity keeps
        // its own durability.
        if (stack.m_41763_()) {
            noisemaker.setDurability(stack.m_41773_());
        }
        level.m_7967_(noisemaker);
        return true;
    }

    @Override
    protected void playThrowSound(Level level, Player player, ThrowStyle style, float chargePower) {
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SulfurSounds.NOISEMAKER_HIT.get(), SoundSource.NEUTRAL, 0.5F, randomPitch(level));
    }
}
