/*
 * A throwable smoke grenade item built on RollableThrowableItem, which creates a
 * SmokeGrenadeEntity through the constructor reference. It can be dyed like leather gear. Its
 * colour comes from the stack's display tag, with DEFAULT_SMOKE_COLOR used otherwise.
 */
package org.bridatro.powderedup.common.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.bridatro.powderedup.common.entity.SmokeGrenadeEntity;

public class SmokeGrenadeItem extends RollableThrowableItem<SmokeGrenadeEntity> implements DyeableLeatherItem {
    public static final int DEFAULT_SMOKE_COLOR = 0xE5E5E5;

    public SmokeGrenadeItem(Properties properties) {
        super(properties, SmokeGrenadeEntity::new);
    }

    @Override
    public int m_41121_(ItemStack stack) {
        CompoundTag display = stack.m_41737_("display");
        // A stack with no display tag, or with no matching color entry, falls back to
        // DEFAULT_SMOKE_COLOR.
        if (display != null && display.m_128425_("color", 99)) {
            return display.m_128451_("color");
        }
        return DEFAULT_SMOKE_COLOR;
    }
}
