/*
 * Implements a hold-and-release detonator: pressing use plays a press sound and begins the hold,
 * and releasing after at least 10 ticks casts a 50-block line from the player's eye along the look
 * vector on the side where f_46443_ is false. Among sticky charges in a box around that line, the
 * one whose hit point is nearest and has no block collider in front of it is primed with 15. A hit
 * also fires an advancement trigger and calls m_41524_ with 10. A miss plays a low beep and shows
 * a status message instead.
 */
package org.bridatro.powderedup.common.item;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.bridatro.powderedup.client.ClientSetup;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class LaserDetonatorItem extends AbstractDetonatorItem {
    public LaserDetonatorItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The held time at release is computed from this as 72000 - timeLeft; for example,
        // timeLeft 71985 gives a duration of 15 ticks.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity livingEntity, InteractionHand hand, ItemStack itemStack) {
                // The laser pose applies only while m_6117_ holds and m_21211_ is this very stack
                // instance, compared with == and not by contents; every other case falls back to
                // ITEM.
                if (livingEntity.m_6117_() && livingEntity.m_21211_() == itemStack) {
                    return ClientSetup.ONE_HANDED_LASER;
                }
                return HumanoidModel.ArmPose.ITEM;
            }
        });
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        // The press sound plays on every use, before any length check, so a tap that release later
        // ignores is still heard.
        player.m_6672_(hand);
        player.m_5496_(SulfurSounds.LASER_PRESS.get(), 1.0F, 1.0F);
        return InteractionResultHolder.m_19096_(itemstack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entityLiving, int timeLeft) {
        if (entityLiving instanceof Player player) {
            int duration = this.m_8105_(stack) - timeLeft;
            // Releases shorter than 10 ticks end here with no sound and no search; for example,
            // timeLeft 71995 gives a duration of 5.
            if (duration < 10) {
                return;
            }

            // Targeting, sounds, priming and messages all run only where f_46443_ is false; the
            // other side does nothing on release.
            if (!level.f_46443_) {
                double range = 50.0;
                Vec3 start = player.m_146892_();
                Vec3 look = player.m_20252_(1.0F);
                Vec3 end = start.m_82549_(look.m_82490_(range));

                // The player's box is stretched along the full 50-block look vector and grown by
                // 1, so it encloses the whole ray; the filter keeps only sticky charges.
                AABB searchBox = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);
                List<Entity> entities = level.m_6249_(player, searchBox, e -> e instanceof AbstractStickyChargeEntity);

                AbstractStickyChargeEntity target = null;
                // Starts at 50 × 50 = 2500, so only hits within the ray can win; each accepted hit
                // lowers it, which leaves the nearest charge as the target.
                double minDistSqr = range * range;

                for (Entity entity : entities) {
                    // Each charge box is grown by 0.2 so the thin ray can hit it more easily; a
                    // charge the segment misses is skipped.
                    AABB box = entity.m_20191_().m_82400_(0.2);
                    Optional<Vec3> hit = box.m_82371_(start, end);
                    if (hit.isPresent()) {
                        double distSqr = start.m_82557_(hit.get());
                        if (distSqr < minDistSqr) {
                            // The block clip runs only for a hit that would beat the current best,
                            // and only from the eye to that hit point, so blocks behind the charge
                            // don't count. Any collider in between rejects the charge.
                            BlockHitResult blockHit = level.m_45547_(new ClipContext(start, hit.get(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                            if (blockHit.m_6662_() == HitResult.Type.MISS) {
                                minDistSqr = distSqr;
                                target = (AbstractStickyChargeEntity) entity;
                            }
                        }
                    }
                }

                // The release sound plays whether or not a charge was found.
                player.m_5496_(SulfurSounds.LASER_RELEASE.get(), 1.0F, 1.0F);

                if (target != null) {
                    // Hit and miss use the same beep and differ only by pitch, 1.5 against 0.5.
                    player.m_5496_(SulfurSounds.CHARGE_BEEP.get(), 1.0F, 1.5F);
                    target.prime(15, AbstractStickyChargeEntity.DetonationSource.LASER_DETONATOR);
                    if (player instanceof ServerPlayer serverPlayer) {
                        PowderedUpAdvancements.trigger(serverPlayer, PowderedUpAdvancementTrigger.Action.USE_LASER_DETONATOR);
                    }
                    // Only a successful prime calls m_41524_ with this item and 10; a miss skips
                    // the call.
                    player.m_36335_().m_41524_(this, 10);
                } else {
                    player.m_5496_(SulfurSounds.CHARGE_BEEP.get(), 1.0F, 0.5F);
                    player.m_5661_(Component.m_237115_("message.powderedup.laser_miss"), true);
                }
            }
        }
    }
}
