/*
 * Queues the block entity types of the powderedup namespace in a Forge deferred register and hands
 * that register to the mod event bus. The single entry's supplier fetches the bat container block,
 * so it runs only during the registry event, after blocks already exist.
 */
package org.bridatro.powderedup.common.register;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.bridatro.powderedup.common.entity.BatContainerBlockEntity;

public class SulfurBlockEntities {

    /**
     * Declared above BAT_CONTAINER_BE because static initializers run top to bottom and that entry
     * calls register on it.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "powderedup");

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }

    /**
     * Registered as "bat_container_be", a different path from the "bat_container" block it is
     * built around.
     */
    public static final RegistryObject<BlockEntityType<BatContainerBlockEntity>> BAT_CONTAINER_BE = BLOCK_ENTITIES.register(
            "bat_container_be", () -> BlockEntityType.Builder.m_155273_(BatContainerBlockEntity::new, new Block[]{SulfurBlocks.BAT_CONTAINER_BLOCK.get()}).m_58966_(null)
    );

}
