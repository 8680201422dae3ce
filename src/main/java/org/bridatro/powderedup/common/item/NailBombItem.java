package org.bridatro.powderedup.common.item;

import net.minecraft.world.item.Item;

import org.bridatro.powderedup.common.entity.NailBombEntity;

/**
 * Passes NailBombEntity's constructor to the shared rollable throwable base.
 */
public class NailBombItem extends RollableThrowableItem<NailBombEntity> {

    public NailBombItem(Item.Properties properties) {
        super(properties, NailBombEntity::new);
    }
}
