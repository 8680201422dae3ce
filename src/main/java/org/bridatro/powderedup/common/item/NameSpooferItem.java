/*
 * Plain item with no behaviour beyond the base Item class.
 */
package org.bridatro.powderedup.common.item;

import net.minecraft.world.item.Item;

public class NameSpooferItem extends Item {
    public NameSpooferItem(Properties properties) {
        super(properties);
    }
}
