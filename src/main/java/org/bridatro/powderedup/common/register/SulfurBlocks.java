/*
 * Queues the mod's blocks in a Forge deferred register and pairs each with a block item in
 * SulfurItems.ITEMS through registerBlockAndItem. All five public blocks go through that helper,
 * so every block name here is also an item name. Construction is deferred: the suppliers run
 * during the registry event that register(eventBus) subscribes to, not when this class loads, and
 * calling register first initializes the class, which queues every entry.
 */
package org.bridatro.powderedup.common.register;

import java.util.function.Supplier;

import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.bridatro.powderedup.common.block.BatContainerBlock;
import org.bridatro.powderedup.common.block.GuanoLayerBlock;

public class SulfurBlocks {

    /**
     * Must stay above the fields that use it, since static initializers run in textual order and
     * registerBlockAndItem would otherwise see a null register.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "powderedup");

    /**
     * Both ore variants copy the properties of a vanilla block and give DropExperienceBlock a
     * UniformInt built from 2 and 4 as its experience range.
     */
    public static final RegistryObject<Block> SULFUR_ORE = registerBlockAndItem("sulfur_ore",
            () -> new DropExperienceBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_49995_), UniformInt.m_146622_(2,4)),
            new Item.Properties()
    );

    public static final RegistryObject<Block> DEEPSLATE_SULFUR_ORE = registerBlockAndItem("deepslate_sulfur_ore",
            () -> new DropExperienceBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152467_), UniformInt.m_146622_(2,4)),
            new Item.Properties()
    );

    public static final RegistryObject<Block> BAT_CONTAINER_BLOCK = registerBlockAndItem("bat_container",
            () -> new BatContainerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50166_).m_60955_()), new Item.Properties()
    );

    /**
     * The SoundType is created inside the supplier, so each GUANO_SOUND.get() call happens when
     * the block is constructed during registration rather than when this class loads.
     */
    public static final RegistryObject<Block> GUANO_LAYER = registerBlockAndItem("guano_layer",
            () -> new GuanoLayerBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_).m_60978_(0.1F).m_60918_(new SoundType(1.0F, 1.0F,
                    SulfurSounds.GUANO_SOUND.get(),
                    SulfurSounds.GUANO_SOUND.get(),
                    SulfurSounds.GUANO_SOUND.get(),
                    SulfurSounds.GUANO_SOUND.get(),
                    SulfurSounds.GUANO_SOUND.get()
            )).m_60977_().m_60955_().m_60911_(0.98F)
    ), new Item.Properties());

    public static final RegistryObject<Block> SULFUR_BLOCK = registerBlockAndItem("sulfur_block",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50353_).m_284180_(MapColor.f_283832_)), new Item.Properties()
    );

    /**Registers a block and an item under the same name, then returns the block registry object**/
    private static <T extends Block> RegistryObject<T> registerBlockAndItem(String name, Supplier<T> block, Item.Properties properties) {
        // Block and item share one name without clashing because they go into two different
        // registers.
        RegistryObject<T> toReturn = BLOCKS.register(name, block);
        // The item supplier calls toReturn.get(), so it must not run before the block is
        // registered; it passes along the caller's Item.Properties object.
        SulfurItems.ITEMS.register(name, () -> new BlockItem(toReturn.get(), properties));

        return toReturn;
    }

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }

}
