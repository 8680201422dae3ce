/*
 * Grenade item that hands GasGrenadeEntity::new to RollableThrowableItem as its entity factory.
 */
package org.bridatro.powderedup.common.item;

import net.minecraft.world.item.Item;

import org.bridatro.powderedup.common.entity.GasGrenadeEntity;

public class GasGrenadeItem extends RollableThrowableItem<GasGrenadeEntity> {

    public GasGrenadeItem(Item.Properties properties) {
        super(properties, GasGrenadeEntity::new);
    }
}
