/*
 * Maps known explosive items to a fixed power for explosive cooking: nail bomb 1, shaped charge 2,
 * pipe bomb, sticky charge, laser mine and hidden mine 3, and mimic charge 4. Any other item gives
 * an empty Optional, and ExplosiveCookingHandler then falls back to the recipe's power value.
 */
package org.bridatro.powderedup.common.cooking;

import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.bridatro.powderedup.common.register.SulfurItems;

public final class InputExplosivePowerResolver {
    private InputExplosivePowerResolver() {
    }

    public static Optional<Float> resolvePower(ItemStack stack) {
        Item item = stack.m_41720_();
        if (item == SulfurItems.NAIL_BOMB.get()) {
            return Optional.of(1.0F);
        }
        if (item == SulfurItems.SHAPED_CHARGE.get()) {
            return Optional.of(2.0F);
        }
        if (item == SulfurItems.PIPE_BOMB.get()
                || item == SulfurItems.STICKY_CHARGE.get()
                || item == SulfurItems.LASER_MINE.get()
                || item == SulfurItems.HIDDEN_MINE.get()) {
            return Optional.of(3.0F);
        }
        if (item == SulfurItems.MIMIC_CHARGE.get()) {
            return Optional.of(4.0F);
        }
        return Optional.empty();
    }
}
