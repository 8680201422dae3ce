/*
 * Generic throwable item for rolling charge entities, built around a factory that makes the
 * entity, with either the standard profile and speed scale or custom ones. On release,
 * throwChargedProjectile makes the entity, copies the stack, lets subclasses adjust it in
 * configureThrowable, aims it, and then hands it to RollableThrowableLaunchHandler.finishLaunch.
 * For the aim preview, one entity is cached weakly per item instance and reused, re-posed along
 * the launch velocity to supply its body hull.
 */
package org.bridatro.powderedup.common.item;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.function.BiFunction;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.entity.AbstractRollableChargeEntity;
import org.bridatro.powderedup.common.handler.RollableThrowableLaunchHandler;
import org.bridatro.powderedup.common.physics.ThrowableBodyHull;

public class RollableThrowableItem<T extends AbstractRollableChargeEntity> extends AbstractChargedThrowableItem {
    /**
     * These standard values match MolotovItem's profile and speed scale.
     */
    public static final ThrowableThrowProfile STANDARD_THROW_PROFILE = new ThrowableThrowProfile(0.8F, 1.0F, 0.0F, 0.58F, 1.4F, -24.0F, 20, 3);
    public static final float STANDARD_THROW_SPEED_SCALE = 2.0F;

    private final BiFunction<Level, LivingEntity, T> factory;
    private final ThrowableThrowProfile throwProfile;
    private final float throwSpeedScale;
    /**
     * This is a single cached preview per item instance, shared across calls. The weak reference
     * lets it be collected, after which it is rebuilt.
     */
    private WeakReference<T> previewEntity = new WeakReference<>(null);

    public RollableThrowableItem(Properties properties, BiFunction<Level, LivingEntity, T> factory) {
        this(properties, factory, STANDARD_THROW_PROFILE, STANDARD_THROW_SPEED_SCALE);
    }

    public RollableThrowableItem(Properties properties, BiFunction<Level, LivingEntity, T> factory, ThrowableThrowProfile throwProfile, float throwSpeedScale) {
        super(properties);
        this.factory = Objects.requireNonNull(factory, "factory");
        this.throwProfile = Objects.requireNonNull(throwProfile, "throwProfile");
        // Rejects NaN, infinities, zero and negative scales at construction, so getThrowSpeedScale
        // always returns a positive finite value.
        if (!Float.isFinite(throwSpeedScale) || throwSpeedScale <= 0.0F) {
            throw new IllegalArgumentException("throwSpeedScale must be finite and > 0");
        }
        this.throwSpeedScale = throwSpeedScale;
    }

    @Override
    protected ThrowableThrowProfile getThrowProfile(ItemStack stack, Player player) {
        return this.throwProfile;
    }

    @Override
    protected float getThrowSpeedScale(ItemStack stack, Player player, ThrowStyle style) {
        return this.throwSpeedScale;
    }

    @Override
    protected final boolean throwChargedProjectile(Level level, Player player, ItemStack stack, ThrowStyle style, float chargePower, ThrowableThrowProfile profile) {
        T throwable = this.factory.apply(level, player);
        throwable.m_37446_(stack);
        configureThrowable(throwable, player, stack);
        shootWithProfile(throwable, player, stack, style, chargePower, profile);
        RollableThrowableLaunchHandler.finishLaunch(level, player, throwable);
        return true;
    }

    protected void configureThrowable(T throwable, Player player, ItemStack stack) {
    }

    @Override
    protected ThrowableBodyHull createThrowPreviewBody(ItemStack stack, Player player, Vec3 origin, Vec3 velocity) {
        T preview = this.previewEntity.get();
        // The cache is rebuilt when it has been collected or when the player's level is a
        // different object, so a preview never belongs to another level.
        if (preview == null || preview.m_9236_() != player.m_9236_()) {
            preview = this.factory.apply(player.m_9236_(), player);
            this.previewEntity = new WeakReference<>(preview);
        }
        preview.m_37446_(stack);
        preview.m_146884_(origin);
        // Yaw is the atan2 of f_82479_ over f_82481_ in degrees, so values of 1 and 0 give 90.
        preview.m_146922_((float) Math.toDegrees(Math.atan2(velocity.f_82479_, velocity.f_82481_)));
        // Pitch is the atan2 of f_82480_ over m_165924_; 1 and 1 give 45 degrees.
        preview.m_146926_((float) Math.toDegrees(Math.atan2(velocity.f_82480_, velocity.m_165924_())));
        preview.initializeLaunchOrientation(player, preview.getAxisProfile());
        preview.initializeBodyRotation();
        // The reused preview is fully re-posed on each call, so no state from an earlier throw
        // leaks into the hull returned here.
        return preview.getBodyHull();
    }
}
