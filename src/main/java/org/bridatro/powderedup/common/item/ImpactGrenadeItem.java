/*
 * Grenade item that hands ImpactGrenadeEntity::new to RollableThrowableItem as the factory for its
 * entity.
 */
package org.bridatro.powderedup.common.item;

import net.minecraft.world.item.Item;

import org.bridatro.powderedup.common.entity.ImpactGrenadeEntity;

public class ImpactGrenadeItem extends RollableThrowableItem<ImpactGrenadeEntity> {

    public ImpactGrenadeItem(Item.Properties properties) {
        super(properties, ImpactGrenadeEntity::new);
    }
}
