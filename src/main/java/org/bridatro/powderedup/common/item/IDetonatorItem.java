/*
 * Detonator contract: every implementer supplies a per-stack detonator id, and automatic
 * detonation is prevented by default.
 */
package org.bridatro.powderedup.common.item;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public interface IDetonatorItem {

    default boolean preventsAutomaticDetonation(ItemStack stack) {
        return true;
    }

    UUID getDetonatorId(ItemStack stack);
}
