/*
 * Throwable item that hands IncendiaryEntity::new to RollableThrowableItem as its entity factory.
 */
package org.bridatro.powderedup.common.item;

import net.minecraft.world.item.Item;

import org.bridatro.powderedup.common.entity.IncendiaryEntity;

public class IncendiaryItem extends RollableThrowableItem<IncendiaryEntity> {

    public IncendiaryItem(Item.Properties properties) {
        super(properties, IncendiaryEntity::new);
    }
}
