/*
 * Exposes the private litTime and cookingProgress counters of any furnace block entity, so that
 * AbstractFurnaceBlockEntityMixin can pass them to the cooking handler.
 */
package org.bridatro.powderedup.mixin;

import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractFurnaceBlockEntity.class)
public interface AbstractFurnaceBlockEntityAccessor {
    @Accessor("litTime")
    int powderedup$getLitTime();

    @Accessor("cookingProgress")
    int powderedup$getCookingProgress();
}
