/*
 * A plain item with no behaviour beyond the base Item.
 */
package org.bridatro.powderedup.common.item;

import net.minecraft.world.item.Item;

public class SkinSpooferItem extends Item {
    public SkinSpooferItem(Properties properties) {
        super(properties);
    }
}
