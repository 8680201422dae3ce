/*
 * Grenade item that hands FragGrenadeEntity::new to RollableThrowableItem as the factory for its
 * entity.
 */
package org.bridatro.powderedup.common.item;

import net.minecraft.world.item.Item;

import org.bridatro.powderedup.common.entity.FragGrenadeEntity;

public class FragGrenadeItem extends RollableThrowableItem<FragGrenadeEntity> {

    public FragGrenadeItem(Item.Properties properties) {
        super(properties, FragGrenadeEntity::new);
    }
}
