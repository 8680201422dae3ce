/*
 * Gives ExplosiveCookingHandler the first say on each server tick of furnaces, blast furnaces and
 * smokers. The block entity is mapped to a CookerType by its class, and its private counters are
 * read through the accessor interface. When the handler reports true, the vanilla tick is
 * cancelled for that tick only.
 */
package org.bridatro.powderedup.mixin;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlastFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.bridatro.powderedup.common.cooking.CookerType;
import org.bridatro.powderedup.common.cooking.ExplosiveCookingHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class AbstractFurnaceBlockEntityMixin {
    @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
    private static void powderedup$onServerTick(
            Level level,
            BlockPos pos,
            BlockState state,
            AbstractFurnaceBlockEntity furnace,
            CallbackInfo ci
    ) {
        // Any other AbstractFurnaceBlockEntity subclass resolves to null and ticks unchanged.
        CookerType cookerType = resolveCookerType(furnace);
        if (cookerType == null) {
            return;
        }

        // This cast works because the accessor mixin targets the same class, so every furnace
        // instance implements the interface at runtime.
        AbstractFurnaceBlockEntityAccessor accessor = (AbstractFurnaceBlockEntityAccessor) furnace;
        if (ExplosiveCookingHandler.handleFurnaceCookStart(
                level,
                pos,
                state,
                furnace,
                cookerType,
                accessor.powderedup$getCookingProgress(),
                accessor.powderedup$getLitTime()
        )) {
            // Cancelling at HEAD skips the whole vanilla tick, so none of the vanilla serverTick
            // body runs for this furnace on this tick.
            ci.cancel();
        }
    }

    @Nullable
    private static CookerType resolveCookerType(AbstractFurnaceBlockEntity furnace) {
        if (furnace instanceof BlastFurnaceBlockEntity) {
            return CookerType.BLAST_FURNACE;
        }
        if (furnace instanceof SmokerBlockEntity) {
            return CookerType.SMOKER;
        }
        if (furnace instanceof FurnaceBlockEntity) {
            return CookerType.FURNACE;
        }
        return null;
    }
}
