/*
 * Items that charge while use is held and are thrown when it ends: m_7203_ starts the hold, and
 * m_5551_ turns the held ticks into a charge power through the subclass's ThrowableThrowProfile.
 * That power goes to throwChargedProjectile, then the sound, stat, optional consumption and
 * afterThrow follow. The same profile, getThrowSpeedScale, ObjectPhysicsConfig speed and
 * resolveLaunchPitch feed both shootWithProfile, which launches the real projectile, and
 * getThrowPreviewData, which describes the predicted path, so the two stay in step.
 * player.m_6144_() picks the underhand style at every site that chooses one. The client extension
 * picks arm poses and a first-person pose that grows with the smoothed charge.
 */
package org.bridatro.powderedup.common.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import org.bridatro.powderedup.client.ClientSetup;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.physics.ObjectPhysicsConfig;
import org.bridatro.powderedup.common.physics.ThrowableBodyHull;

public abstract class AbstractChargedThrowableItem extends Item {
    /**
     * Returned by m_8105_ as the full use duration; every charge calculation subtracts the
     * remaining ticks from it, so 72000 with 71980 left gives 20 used ticks.
     */
    protected static final int MAX_USE_DURATION = 72000;

    protected AbstractChargedThrowableItem(Properties properties) {
        super(properties);
    }

    /**
     * Calls m_6672_ for the hand and returns the stack unchanged through m_19096_; nothing is
     * thrown here, only when the use ends in m_5551_.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack itemStack = player.m_21120_(hand);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(itemStack);
    }

    @Override
    public int m_8105_(final ItemStack stack) {
        return MAX_USE_DURATION;
    }

    /**
     * NONE leaves the held look to the arm poses chosen in initializeClient.
     */
    @Override
    public UseAnim m_6164_(final ItemStack stack) {
        return UseAnim.NONE;
    }

    /**
     * Only Player users throw; any other living entity returns at once.
     */
    @Override
    public void m_5551_(final ItemStack stack, final Level level, final LivingEntity livingEntity, final int timeLeft) {
        if (!(livingEntity instanceof Player player)) {
            return;
        }

        // Charge comes from the ticks used so far, m_8105_ minus timeLeft, which the profile maps
        // to a power; a power of zero or less ends the release without any throw.
        final ThrowableThrowProfile profile = getThrowProfile(stack, player);
        final int usedTicks = m_8105_(stack) - timeLeft;
        final float chargePower = profile.chargePower(usedTicks);
        if (chargePower <= 0.0f) {
            return;
        }

        final ThrowStyle style = player.m_6144_() ? ThrowStyle.UNDERHAND : ThrowStyle.OVERHAND;
        // Returning here when f_46443_ is set keeps the projectile, advancement, sound, stat and
        // stack change out of that level, though the charge and style are already computed.
        if (level.f_46443_) {
            return;
        }

        final boolean thrown = throwChargedProjectile(level, player, stack, style, chargePower, profile);
        // A false result from the subclass skips every follow-up, so no sound, stat, advancement
        // or consumption happens for a throw that did not take place.
        if (!thrown) {
            return;
        }
        // The advancement fires only for a ServerPlayer holding one of the item kinds that
        // countsAsGrenade accepts.
        if (player instanceof ServerPlayer serverPlayer && countsAsGrenade()) {
            PowderedUpAdvancements.trigger(serverPlayer,
                    PowderedUpAdvancementTrigger.Action.USE_GRENADE);
        }
        playThrowSound(level, player, style, chargePower);
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        // Consumption needs both the subclass's consent and a false f_35937_ flag; afterThrow runs
        // either way and may see a stack that has just shrunk, even to zero.
        if (shouldConsumeOnThrow(player, stack, style, chargePower) && !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        afterThrow(level, player, stack, style, chargePower);
    }

    /**
     * Fetched fresh on every call, so a profile may depend on the stack and the player.
     */
    protected abstract ThrowableThrowProfile getThrowProfile(ItemStack stack, Player player);

    /**
     * Same subtraction as m_5551_, with player.m_21212_() as the remaining ticks, giving the power
     * a release at this tick would use.
     */
    public final float getChargePower(final ItemStack stack, final Player player) {
        final ThrowableThrowProfile profile = getThrowProfile(stack, player);
        final int usedTicks = m_8105_(stack) - player.m_21212_();
        return profile.chargePower(usedTicks);
    }

    /**
     * Adding the partial tick gives a fractional count, e.g. 20 used ticks plus 0.5 gives 20.5, so
     * the preview and first-person pose move smoothly between ticks.
     */
    public final float getChargePower(final ItemStack stack, final Player player, final float partialTicks) {
        final ThrowableThrowProfile profile = getThrowProfile(stack, player);
        final float usedTicks = m_8105_(stack) - player.m_21212_() + partialTicks;
        return profile.chargePower(usedTicks);
    }

    /**
     * Follows shootWithProfile without spawning anything: the same speed product and launch pitch,
     * but no inaccuracy term, so it yields the aimed path without spread.
     */
    public final ThrowPreviewData getThrowPreviewData(final ItemStack stack, final Player player, final float partialTicks) {
        final ThrowableThrowProfile profile = getThrowProfile(stack, player);
        final float chargePower = getChargePower(stack, player, partialTicks);
        final ThrowStyle style = player.m_6144_() ? ThrowStyle.UNDERHAND : ThrowStyle.OVERHAND;
        final boolean underhand = style == ThrowStyle.UNDERHAND;

        // THROW_SPEED is read from the stack here and from the projectile in shootWithProfile;
        // e.g. profile velocity 0.75, power 1, scale 2 and config 1 give a speed of 1.5.
        final float speed = profile.velocity(underhand)
                * chargePower
                * getThrowSpeedScale(stack, player, style)
                * (float) ObjectPhysicsConfig.get(stack,
                ObjectPhysicsConfig.Param.THROW_SPEED, 1.0D);
        final float pitch = resolveLaunchPitch(player.m_146909_(), profile.pitchOffset(underhand));
        final float pitchRadians = pitch * ((float) Math.PI / 180.0f);
        final float yawRadians = player.m_146908_() * ((float) Math.PI / 180.0f);

        // Unit direction from yaw and pitch converted from degrees to radians: yaw 0 and pitch 0
        // give (0, 0, 1), pitch -90 gives (0, 1, 0); normalising and scaling make its length equal
        // to speed.
        Vec3 velocity = new Vec3(
                -Mth.m_14031_(yawRadians) * Mth.m_14089_(pitchRadians),
                -Mth.m_14031_(pitchRadians),
                Mth.m_14089_(yawRadians) * Mth.m_14089_(pitchRadians)
        ).m_82541_().m_82490_(speed);

        // The player's motion is added, but its vertical part is dropped while player.m_20096_()
        // is true.
        final Vec3 playerVelocity = player.m_20184_();
        velocity = velocity.m_82520_(
                playerVelocity.f_82479_,
                player.m_20096_() ? 0.0D : playerVelocity.f_82480_,
                playerVelocity.f_82481_
        );

        // Launch point sits 0.1 below the position m_20299_ returns for partialTicks.
        final Vec3 origin = player.m_20299_(partialTicks).m_82520_(0.0D, -0.1D, 0.0D);
        // Gravity, air drag and water drag come from ObjectPhysicsConfig, with
        // getThrowPreviewGravity, 0.99 and 0.8 (widened from float) passed as the defaults.
        return new ThrowPreviewData(origin, velocity,
                (float) ObjectPhysicsConfig.get(stack,
                        ObjectPhysicsConfig.Param.GRAVITY,
                        getThrowPreviewGravity(stack, player)),
                chargePower,
                ObjectPhysicsConfig.get(stack,
                        ObjectPhysicsConfig.Param.AIR_DRAG, 0.9900000095367432D),
                ObjectPhysicsConfig.get(stack,
                        ObjectPhysicsConfig.Param.WATER_DRAG, 0.800000011920929D),
                createThrowPreviewBody(stack, player, origin, velocity));
    }

    /**
     * Subclasses may supply a collision hull for the preview; the base returns null, which the
     * record allows as no body.
     */
    @Nullable
    protected ThrowableBodyHull createThrowPreviewBody(final ItemStack stack,
                                                       final Player player,
                                                       final Vec3 origin,
                                                       final Vec3 velocity) {
        return null;
    }

    /**
     * Returns whether a throw happened; m_5551_ calls it only with a positive power and skips all
     * later effects when it returns false.
     */
    protected abstract boolean throwChargedProjectile(final Level level,
            final Player player,
            final ItemStack stack,
            final ThrowStyle style,
            final float chargePower,
            final ThrowableThrowProfile profile);

    /**
     * Passes the key from getTooltipSummaryKey, which may be null, to
     * ShiftTooltipHelper.appendShiftSummary after the default lines.
     */
    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltipComponents, final TooltipFlag tooltipFlag) {
        super.m_7373_(stack, level, tooltipComponents, tooltipFlag);
        ShiftTooltipHelper.appendShiftSummary(getTooltipSummaryKey(stack), tooltipComponents);
    }

    /**
     * Joins the two parts m_135827_ and m_135815_ of the item's registry id between "tooltip." and
     * ".summary"; an item with no id gives null.
     */
    protected @Nullable String getTooltipSummaryKey(final ItemStack stack) {
        final ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) {
            return null;
        }
        return "tooltip." + id.m_135827_() + "." + id.m_135815_() + ".summary";
    }

    protected void playThrowSound(final Level level, final Player player, final ThrowStyle style, final float chargePower) {
        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_11877_,
                SoundSource.NEUTRAL,
                0.5f,
                randomPitch(level)
        );
    }

    /**
     * For a factor r from m_188501_, pitch is 0.4 / (0.4r + 0.8): r = 0 gives 0.5 and r = 1 gives
     * about 0.33.
     */
    protected float randomPitch(final Level level) {
        return 0.4f / (level.m_213780_().m_188501_() * 0.4f + 0.8f);
    }

    /**
     * Returning false keeps the stack after a throw; the f_35937_ check in m_5551_ applies on top
     * of this.
     */
    protected boolean shouldConsumeOnThrow(final Player player, final ItemStack stack, final ThrowStyle style, final float chargePower) {
        return true;
    }

    protected void afterThrow(final Level level, final Player player, final ItemStack stack, final ThrowStyle style, final float chargePower) {
    }

    /**
     * Checked by runtime type, so subclasses of RollableThrowableItem or MolotovItem also count
     * toward USE_GRENADE.
     */
    protected boolean countsAsGrenade() {
        return this instanceof RollableThrowableItem || this instanceof MolotovItem;
    }

    /**
     * Multiplier shared by the real throw and the preview, so overriding it changes both together.
     */
    protected float getThrowSpeedScale(final ItemStack stack, final Player player, final ThrowStyle style) {
        return 2.0f;
    }

    /**
     * Default for the preview's gravity only, used when ObjectPhysicsConfig returns its fallback.
     */
    protected float getThrowPreviewGravity(final ItemStack stack, final Player player) {
        return 0.03f;
    }

    protected ThrowAnimationArms getThrowAnimationArms(final ItemStack stack, final LivingEntity livingEntity, final ThrowStyle style) {
        return ThrowAnimationArms.ONE_ARM;
    }

    /**
     * Reuses the overhand choice for the pose shown while the item is held but not charging.
     */
    protected ThrowAnimationArms getHoldAnimationArms(final ItemStack stack, final LivingEntity livingEntity) {
        return getThrowAnimationArms(stack, livingEntity, ThrowStyle.OVERHAND);
    }

    /**
     * Shared launch helper for subclasses; speed and pitch match getThrowPreviewData, with spread
     * added.
     */
    protected final void shootWithProfile(final Projectile projectile,
            final Player player,
            final ItemStack stack,
            final ThrowStyle style,
            final float chargePower,
            final ThrowableThrowProfile profile) {
        final boolean underhand = style == ThrowStyle.UNDERHAND;
        final float velocity = profile.velocity(underhand)
                * chargePower
                * getThrowSpeedScale(stack, player, style)
                * (float) ObjectPhysicsConfig.get(projectile,
                ObjectPhysicsConfig.Param.THROW_SPEED, 1.0D);
        // Spread narrows as charge rises: the factor 1.25 - 0.25 * power gives 1.25 times the
        // profile inaccuracy at power 0 and 1 times at power 1.
        final float inaccuracy = profile.inaccuracy(underhand) * (1.25f - 0.25f * chargePower);
        final float pitch = resolveLaunchPitch(player.m_146909_(), profile.pitchOffset(underhand));
        projectile.m_37251_(player, pitch, player.m_146908_(), 0.0f, velocity, inaccuracy);
    }

    // Fades the profile's pitch offset out as the look direction nears straight up or down.
    private float resolveLaunchPitch(final float lookPitch, final float profileOffset) {
        // Worked case: look pitch 45 with offset -10 gives intent 0.5 and attenuation 0.75, so 45
        // - 7.5 = 37.5; at pitch 90 the attenuation is 0 and the result is clamped to 89.5.
        final float verticalIntent = Mth.m_14036_(Math.abs(lookPitch) / 90.0f, 0.0f, 1.0f);
        final float offsetAttenuation = 1.0f - verticalIntent * verticalIntent;
        final float adjustedPitch = lookPitch + profileOffset * offsetAttenuation;
        // The ±89.5 clamp keeps the launch direction from becoming exactly vertical.
        return Mth.m_14036_(adjustedPitch, -89.5f, 89.5f);
    }

    /**
     * Both hooks compare the used item with this exact stack instance by ==, so a different stack
     * of the same item shows the idle pose.
     */
    @Override
    public void initializeClient(final Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public HumanoidModel.ArmPose getArmPose(final LivingEntity livingEntity, final InteractionHand hand, final ItemStack itemStack) {
                // While charging this stack, m_6144_ picks underhand or overhand and
                // getThrowAnimationArms picks the one- or two-arm ClientSetup pose; otherwise the
                // two-arm hold pose or the default ITEM pose applies.
                if (livingEntity.m_6117_() && livingEntity.m_21211_() == itemStack) {
                    final ThrowStyle style = livingEntity.m_6144_() ? ThrowStyle.UNDERHAND : ThrowStyle.OVERHAND;
                    final ThrowAnimationArms animationArms = getThrowAnimationArms(itemStack, livingEntity, style);
                    if (style == ThrowStyle.UNDERHAND) {
                        return animationArms == ThrowAnimationArms.TWO_ARM
                                ? ClientSetup.CHARGED_THROW_UNDERHAND_TWO_ARM
                                : ClientSetup.CHARGED_THROW_UNDERHAND;
                    }
                    return animationArms == ThrowAnimationArms.TWO_ARM
                            ? ClientSetup.CHARGED_THROW_OVERHAND_TWO_ARM
                            : ClientSetup.CHARGED_THROW_OVERHAND;
                }
                if (getHoldAnimationArms(itemStack, livingEntity) == ThrowAnimationArms.TWO_ARM) {
                    return ClientSetup.CHARGED_HOLD_TWO_ARM;
                }
                return HumanoidModel.ArmPose.ITEM;
            }

            @Override
            public boolean applyForgeHandTransform(final PoseStack poseStack,
                                                   final LocalPlayer player,
                                                   final HumanoidArm arm,
                                                   final ItemStack itemInHand,
                                                   final float partialTick,
                                                   final float equipProcess,
                                                   final float swingProcess) {
                // Returning true marks the transform as done here; the offset mirrors x by arm
                // side and drops further as equipProcess grows.
                if (player.m_6117_() && player.m_21211_() == itemInHand) {
                    final float side = arm == HumanoidArm.RIGHT ? 1.0f : -1.0f;
                    poseStack.m_252880_(side * 0.56f, -0.52f + equipProcess * -0.6f, -0.72f);
                    applyFirstPersonThrowPose(poseStack, player, arm, itemInHand, partialTick);
                    return true;
                }
                return false;
            }

            private void applyFirstPersonThrowPose(final PoseStack poseStack,
                                                   final LocalPlayer player,
                                                   final HumanoidArm arm,
                                                   final ItemStack itemInHand,
                                                   final float partialTick) {
                final float chargePower = getChargePower(itemInHand, player, partialTick);
                // Smoothstep 3c² - 2c³ eases the pose at both ends: power 0.5 gives 0.5 and power
                // 0.25 gives 0.15625.
                final float charge = chargePower * chargePower * (3.0f - 2.0f * chargePower);
                final float side = arm == HumanoidArm.RIGHT ? 1.0f : -1.0f;
                // The m_6144_ pose shifts down slightly and ends on a 16-degree turn at full
                // charge, while the other raises by 0.55 and ends on 48 degrees; side mirrors the
                // sideways and first two rotation terms for the left arm.
                if (player.m_6144_()) {
                    poseStack.m_252880_(side * -0.025f * charge, -0.12f * charge, -0.08f * charge);
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(side * 5.0f * charge));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(side * 8.0f * charge));
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(16.0f * charge));
                } else {
                    poseStack.m_252880_(side * -0.08f * charge, 0.55f * charge, 0.1f * charge);
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(side * 12.0f * charge));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(side * -18.0f * charge));
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(48.0f * charge));
                }
            }
        });
    }

    /**
     * The shorter constructors set body to null and the drags to 0.99 and 0.8, the same defaults
     * getThrowPreviewData passes.
     */
    public record ThrowPreviewData(Vec3 origin, Vec3 velocity, float gravity, float chargePower,
                                   double airDrag, double waterDrag,
                                   @Nullable ThrowableBodyHull body) {
        public ThrowPreviewData(final Vec3 origin,
                                final Vec3 velocity,
                                final float gravity,
                                final float chargePower,
                                final double airDrag,
                                final double waterDrag) {
            this(origin, velocity, gravity, chargePower, airDrag, waterDrag, null);
        }

        public ThrowPreviewData(final Vec3 origin, final Vec3 velocity, final float gravity, final float chargePower) {
            this(origin, velocity, gravity, chargePower, 0.9900000095367432D, 0.800000011920929D);
        }
    }
}
