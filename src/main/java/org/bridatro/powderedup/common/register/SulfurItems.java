/*
 * Declares every powderedup item as a lazily built entry in one Forge DeferredRegister, then hooks
 * that register to the mod event bus through register(IEventBus). Each static field hands over a
 * name and a constructor supplier while the class initialises. Those suppliers run only when Forge
 * fires the item registry event, so register must be called on the mod bus before that event, and
 * calling get() on a field earlier fails. The seven placeable charges share one item class and
 * differ only in the entity factory and the facing side they pass.
 */
package org.bridatro.powderedup.common.register;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.bridatro.powderedup.common.entity.BouncingBettyEntity;
import org.bridatro.powderedup.common.entity.ClaymoreEntity;
import org.bridatro.powderedup.common.entity.HiddenMineEntity;
import org.bridatro.powderedup.common.entity.LaserClaymoreEntity;
import org.bridatro.powderedup.common.entity.LaserMineEntity;
import org.bridatro.powderedup.common.entity.ShapedChargeEntity;
import org.bridatro.powderedup.common.entity.StickyChargeEntity;
import org.bridatro.powderedup.common.entity.ThrowableFacingSide;
import org.bridatro.powderedup.common.item.BatBottleItem;
import org.bridatro.powderedup.common.item.ChargeDetonatorItem;
import org.bridatro.powderedup.common.item.DeadmansSwitchItem;
import org.bridatro.powderedup.common.item.DisguiseKitItem;
import org.bridatro.powderedup.common.item.FlashGrenadeItem;
import org.bridatro.powderedup.common.item.FragGrenadeItem;
import org.bridatro.powderedup.common.item.GasGrenadeItem;
import org.bridatro.powderedup.common.item.ImpactGrenadeItem;
import org.bridatro.powderedup.common.item.IncendiaryItem;
import org.bridatro.powderedup.common.item.LaserDetonatorItem;
import org.bridatro.powderedup.common.item.MimicChargeItem;
import org.bridatro.powderedup.common.item.MolotovItem;
import org.bridatro.powderedup.common.item.NailBombItem;
import org.bridatro.powderedup.common.item.NameSpooferItem;
import org.bridatro.powderedup.common.item.NoisemakerItem;
import org.bridatro.powderedup.common.item.PipeBombItem;
import org.bridatro.powderedup.common.item.ShiestyItem;
import org.bridatro.powderedup.common.item.SkinSpooferItem;
import org.bridatro.powderedup.common.item.SmokeGrenadeItem;
import org.bridatro.powderedup.common.item.StickyChargeItem;

public class SulfurItems {
    /**
     * Declared above every RegistryObject field because static fields initialise top to bottom;
     * the register calls below need it to be set already. Its namespace becomes the prefix of each
     * id, so "sulfur_dust" ends up as powderedup:sulfur_dust.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "powderedup");

    /**
     * Plain Item with default properties and no behaviour of its own, and the three raw materials
     * below follow the same pattern. Reusing a name already given to this register makes register
     * throw.
     */
    public static final RegistryObject<Item> SULFUR_DUST = ITEMS.register("sulfur_dust", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> SULFUR_CRYSTAL = ITEMS.register("sulfur_crystal", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> SALTPETER = ITEMS.register("saltpeter", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> GUANO = ITEMS.register("guano", () -> new Item(new Item.Properties()));

    /**
     * StickyChargeItem serves all seven placeables. It gets the entity constructor as a method
     * reference, so each item spawns its own entity type. The five mine-style charges pass
     * ThrowableFacingSide.BOTTOM, and the two claymores below pass FRONT instead. m_41487_(16)
     * caps these stacks at 16.
     */
    public static final RegistryObject<Item> STICKY_CHARGE = ITEMS.register(
            "sticky_charge",
            () -> new StickyChargeItem(new Item.Properties().m_41487_(16), StickyChargeEntity::new, ThrowableFacingSide.BOTTOM)
    );

    public static final RegistryObject<Item> SHAPED_CHARGE = ITEMS.register(
            "shaped_charge",
            () -> new StickyChargeItem(new Item.Properties().m_41487_(16), ShapedChargeEntity::new, ThrowableFacingSide.BOTTOM)
    );

    public static final RegistryObject<Item> LASER_MINE = ITEMS.register(
            "laser_mine",
            () -> new StickyChargeItem(new Item.Properties().m_41487_(16), LaserMineEntity::new, ThrowableFacingSide.BOTTOM)
    );

    public static final RegistryObject<Item> HIDDEN_MINE = ITEMS.register(
            "hidden_mine",
            () -> new StickyChargeItem(new Item.Properties().m_41487_(16), HiddenMineEntity::new, ThrowableFacingSide.BOTTOM)
    );

    public static final RegistryObject<Item> BOUNCING_BETTY = ITEMS.register(
            "bouncing_betty",
            () -> new StickyChargeItem(new Item.Properties().m_41487_(16), BouncingBettyEntity::new, ThrowableFacingSide.BOTTOM)
    );

    /**
     * Claymores differ from the mines above only in the entity factory and in passing FRONT rather
     * than BOTTOM.
     */
    public static final RegistryObject<Item> CLAYMORE = ITEMS.register(
            "claymore",
            () -> new StickyChargeItem(new Item.Properties().m_41487_(16), ClaymoreEntity::new, ThrowableFacingSide.FRONT)
    );

    public static final RegistryObject<Item> LASER_CLAYMORE = ITEMS.register(
            "laser_claymore",
            () -> new StickyChargeItem(new Item.Properties().m_41487_(16), LaserClaymoreEntity::new, ThrowableFacingSide.FRONT)
    );

    // Detonators and utility items
    public static final RegistryObject<Item> CHARGE_DETONATOR = ITEMS.register(
            "charge_detonator",
            () -> new ChargeDetonatorItem(new Item.Properties().m_41487_(1))
    );

    /**
     * Like the charge detonator above, these tools pass m_41487_(1), so each stack holds a single
     * item.
     */
    public static final RegistryObject<Item> LASER_DETONATOR = ITEMS.register(
            "laser_detonator",
            () -> new LaserDetonatorItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> DEADMANS_SWITCH = ITEMS.register(
            "deadmans_switch",
            () -> new DeadmansSwitchItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> BAT_BOTTLE = ITEMS.register(
            "bat_bottle",
            () -> new BatBottleItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> MIMIC_CHARGE = ITEMS.register(
            "mimic_charge",
            () -> new MimicChargeItem(new Item.Properties().m_41487_(1))
    );

    /**
     * The noisemaker alone chains m_41503_(60) after its one-per-stack limit. Each Properties call
     * returns the same builder, so the two settings combine on one object.
     */
    public static final RegistryObject<Item> NOISEMAKER = ITEMS.register(
            "noisemaker",
            () -> new NoisemakerItem(new Item.Properties().m_41487_(1).m_41503_(60))
    );

    // Explosive items (stack 16)
    public static final RegistryObject<Item> PIPE_BOMB = ITEMS.register(
            "pipe_bomb",
            () -> new PipeBombItem(new Item.Properties().m_41487_(16))
    );

    public static final RegistryObject<Item> NAIL_BOMB = ITEMS.register(
            "nail_bomb",
            () -> new NailBombItem(new Item.Properties().m_41487_(16))
    );

    /**
     * The registry path is the string, not the field name. FRAG_GRENADE becomes powderedup:frag,
     * and IMPACT_GRENADE and GAS_GRENADE likewise register as impact and gas, so models, lang keys
     * and recipes must use those short ids.
     */
    public static final RegistryObject<Item> FRAG_GRENADE = ITEMS.register(
            "frag",
            () -> new FragGrenadeItem(new Item.Properties().m_41487_(16))
    );

    public static final RegistryObject<Item> IMPACT_GRENADE = ITEMS.register(
            "impact",
            () -> new ImpactGrenadeItem(new Item.Properties().m_41487_(16))
    );

    public static final RegistryObject<Item> INCENDIARY = ITEMS.register(
            "incendiary",
            () -> new IncendiaryItem(new Item.Properties().m_41487_(16))
    );

    public static final RegistryObject<Item> MOLOTOV = ITEMS.register(
            "molotov",
            () -> new MolotovItem(new Item.Properties().m_41487_(16))
    );

    /**
     * NAIL and MIMIC_ITEM are plain Items with default properties, unlike NAIL_BOMB and
     * MIMIC_CHARGE, which are built from their own classes.
     */
    public static final RegistryObject<Item> NAIL = ITEMS.register("nail", () -> new Item(new Item.Properties()));

    // Utility items additional
    public static final RegistryObject<Item> MIMIC_ITEM = ITEMS.register(
            "mimic_item",
            () -> new Item(new Item.Properties())
    );

    public static final RegistryObject<Item> SMOKE_GRENADE = ITEMS.register(
            "smoke_grenade",
            () -> new SmokeGrenadeItem(new Item.Properties().m_41487_(16))
    );

    public static final RegistryObject<Item> GAS_GRENADE = ITEMS.register(
            "gas",
            () -> new GasGrenadeItem(new Item.Properties().m_41487_(16))
    );

    public static final RegistryObject<Item> FLASH_GRENADE = ITEMS.register(
            "flash_grenade",
            () -> new FlashGrenadeItem(new Item.Properties().m_41487_(16))
    );

    /**
     * Both spoofers stack to 16, while the disguise kit below is limited to one.
     */
    public static final RegistryObject<Item> NAME_SPOOFER = ITEMS.register(
            "name_spoofer",
            () -> new NameSpooferItem(new Item.Properties().m_41487_(16))
    );

    public static final RegistryObject<Item> SKIN_SPOOFER = ITEMS.register(
            "skin_spoofer",
            () -> new SkinSpooferItem(new Item.Properties().m_41487_(16))
    );

    public static final RegistryObject<Item> DISGUISE_KIT = ITEMS.register(
            "disguise_kit",
            () -> new DisguiseKitItem(new Item.Properties().m_41487_(1))
    );

    // Shiesty item (not stackable, rare)
    public static final RegistryObject<Item> SHIESTY = ITEMS.register(
            "shiesty",
            () -> new ShiestyItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE))
    );

    /**
     * Call this once, during mod construction, with the mod event bus. Until then no supplier
     * above has run, and every field is an unresolved RegistryObject.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
