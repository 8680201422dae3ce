package org.bridatro.powderedup.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.bridatro.powderedup.common.cooking.ExplosiveCookingHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets ExplosiveCookingHandler take over a campfire's cook tick when an explosive sits on it.
 */
@Mixin(CampfireBlockEntity.class)
public abstract class CampfireBlockEntityMixin {
    /**
     * Runs before vanilla logic. When the handler returns true, the vanilla cook tick is skipped
     * for that campfire this tick.
     */
    @Inject(method = "cookTick", at = @At("HEAD"), cancellable = true)
    private static void powderedup$onCookTick(
            Level level,
            BlockPos pos,
            BlockState state,
            CampfireBlockEntity campfire,
            CallbackInfo ci
    ) {
        if (ExplosiveCookingHandler.handleCampfireCookStart(level, pos, state, campfire)) {
            ci.cancel();
        }
    }
}
