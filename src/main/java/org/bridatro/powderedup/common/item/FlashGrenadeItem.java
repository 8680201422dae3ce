/*
 * Grenade item that hands FlashbangEntity::new to RollableThrowableItem as its entity factory.
 */
package org.bridatro.powderedup.common.item;

import net.minecraft.world.item.Item;

import org.bridatro.powderedup.common.entity.FlashbangEntity;

public class FlashGrenadeItem extends RollableThrowableItem<FlashbangEntity> {

    public FlashGrenadeItem(Item.Properties properties) {
        super(properties, FlashbangEntity::new);
    }
}
