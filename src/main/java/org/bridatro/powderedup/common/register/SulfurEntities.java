/*
 * Queues 22 entity types under the powderedup namespace in a Forge deferred register, each built
 * from a constructor reference with MobCategory.MISC and given to m_20712_ the same string as its
 * registry path. Calling register(eventBus) first initializes this class, which runs every field
 * initializer and so queues all entries before the register is attached; the builder suppliers run
 * later, during the registry event. Paths must stay unique within this register, and changing one
 * changes the id the entity type is known by.
 */
package org.bridatro.powderedup.common.register;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.bridatro.powderedup.common.entity.BouncingBettyEntity;
import org.bridatro.powderedup.common.entity.ClaymoreEntity;
import org.bridatro.powderedup.common.entity.FallingGuanoEntity;
import org.bridatro.powderedup.common.entity.FlashbangEntity;
import org.bridatro.powderedup.common.entity.FragGrenadeEntity;
import org.bridatro.powderedup.common.entity.GasGrenadeEntity;
import org.bridatro.powderedup.common.entity.GrenadeComponentEntity;
import org.bridatro.powderedup.common.entity.HiddenMineEntity;
import org.bridatro.powderedup.common.entity.ImpactGrenadeEntity;
import org.bridatro.powderedup.common.entity.IncendiaryEntity;
import org.bridatro.powderedup.common.entity.LaserClaymoreEntity;
import org.bridatro.powderedup.common.entity.LaserMineEntity;
import org.bridatro.powderedup.common.entity.MimicChargeEntity;
import org.bridatro.powderedup.common.entity.MolotovEntity;
import org.bridatro.powderedup.common.entity.NailBombEntity;
import org.bridatro.powderedup.common.entity.NailEntity;
import org.bridatro.powderedup.common.entity.NoiseBaitEntity;
import org.bridatro.powderedup.common.entity.NoisemakerEntity;
import org.bridatro.powderedup.common.entity.PipeBombEntity;
import org.bridatro.powderedup.common.entity.ShapedChargeEntity;
import org.bridatro.powderedup.common.entity.SmokeGrenadeEntity;
import org.bridatro.powderedup.common.entity.StickyChargeEntity;

public class SulfurEntities {

    /**
     * Placed above every entry because static initializers run top to bottom and each entry calls
     * register on it.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "powderedup");

    /**
     * Queued entries are only created if this has been called before the registry event fires; the
     * suppliers below do nothing on their own.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }

    /**
     * Entries differ in the two floats given to m_20699_ and in whether m_20702_ and m_20717_ are
     * called at all; entries that skip those calls keep the builder's defaults.
     */
    public static final RegistryObject<EntityType<StickyChargeEntity>> STICKY_CHARGE_ENTITY = ENTITY_TYPES.register(
            "sticky_charge",
            () -> EntityType.Builder
                    .<StickyChargeEntity>m_20704_(StickyChargeEntity::new, MobCategory.MISC)
                    .m_20699_(0.32f, 0.32f)
                    .m_20712_("sticky_charge")
    );
    public static final RegistryObject<EntityType<ShapedChargeEntity>> SHAPED_CHARGE_ENTITY = ENTITY_TYPES.register(
            "shaped_charge",
            () -> EntityType.Builder
                    .<ShapedChargeEntity>m_20704_(ShapedChargeEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20712_("shaped_charge")
    );

    /**
     * Like the sticky and shaped charge entries, neither m_20702_ nor m_20717_ is called here or
     * for HIDDEN_MINE_ENTITY.
     */
    public static final RegistryObject<EntityType<LaserMineEntity>> LASER_MINE_ENTITY = ENTITY_TYPES.register(
            "laser_mine",
            () -> EntityType.Builder
                    .<LaserMineEntity>m_20704_(LaserMineEntity::new, MobCategory.MISC)
                    .m_20699_(0.35f, 0.35f)
                    .m_20712_("laser_mine")
    );

    public static final RegistryObject<EntityType<HiddenMineEntity>> HIDDEN_MINE_ENTITY = ENTITY_TYPES.register(
            "hidden_mine",
            () -> EntityType.Builder
                    .<HiddenMineEntity>m_20704_(HiddenMineEntity::new, MobCategory.MISC)
                    .m_20699_(0.4f, 0.4f)
                    .m_20712_("hidden_mine")
    );

    /**
     * One of four entries, with CLAYMORE, LASER_CLAYMORE and GRENADE_COMPONENT, that passes two
     * different numbers to m_20699_; every other entry passes equal ones.
     */
    public static final RegistryObject<EntityType<BouncingBettyEntity>> BOUNCING_BETTY = ENTITY_TYPES.register(
            "bouncing_betty",
            () -> EntityType.Builder
                    .<BouncingBettyEntity>m_20704_(BouncingBettyEntity::new, MobCategory.MISC)
                    .m_20699_(0.3F, 0.35F)
                    .m_20712_("bouncing_betty")
    );

    public static final RegistryObject<EntityType<ClaymoreEntity>> CLAYMORE = ENTITY_TYPES.register(
            "claymore",
            () -> EntityType.Builder
                    .<ClaymoreEntity>m_20704_(ClaymoreEntity::new, MobCategory.MISC)
                    .m_20699_(0.45f, 0.5f)
                    .m_20712_("claymore")
    );

    /**
     * Matches CLAYMORE in its m_20699_ values and differs only by the extra m_20702_(16), the
     * largest value given to m_20702_ in this class.
     */
    public static final RegistryObject<EntityType<LaserClaymoreEntity>> LASER_CLAYMORE = ENTITY_TYPES.register(
            "laser_claymore",
            () -> EntityType.Builder
                    .<LaserClaymoreEntity>m_20704_(LaserClaymoreEntity::new, MobCategory.MISC)
                    .m_20699_(0.45f, 0.5f)
                    .m_20702_(16)
                    .m_20712_("laser_claymore")
    );

    /**
     * Calls both m_20702_ and m_20717_, with 4 and 10; FALLING_GUANO, NAIL, MIMIC_CHARGE_ENTITY
     * and GRENADE_COMPONENT are the other entries that call both.
     */
    public static final RegistryObject<EntityType<NoisemakerEntity>> NOISEMAKER = ENTITY_TYPES.register(
            "noisemaker", () -> EntityType.Builder.<NoisemakerEntity>m_20704_(
                            NoisemakerEntity::new, MobCategory.MISC
                    ).m_20699_(0.5F, 0.5F)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("noisemaker")
    );

    /**
     * No m_20702_ or m_20717_ call, so this type keeps the builder defaults for both, unlike
     * NOISEMAKER.
     */
    public static final RegistryObject<EntityType<NoiseBaitEntity>> NOISE_BAIT = ENTITY_TYPES.register(
            "noise_bait", () -> EntityType.Builder.m_20704_(
                            NoiseBaitEntity::new, MobCategory.MISC
                    ).m_20699_(0.5F, 0.5F)
                    .m_20712_("noise_bait")
    );

    /**
     * Both numbers given to m_20699_ are 0.98F, the largest of any entry here.
     */
    public static final RegistryObject<EntityType<FallingGuanoEntity>> FALLING_GUANO = ENTITY_TYPES.register(
            "falling_guano", () -> EntityType.Builder.<FallingGuanoEntity>m_20704_(
                            FallingGuanoEntity::new, MobCategory.MISC
                    ).m_20699_(0.98F, 0.98F)
                    .m_20702_(10)
                    .m_20717_(20)
                    .m_20712_("falling_guano")
    );

    /**
     * The pipe bomb, nail bomb, incendiary, flashbang, smoke, gas and molotov entries all pass
     * 0.25F twice to m_20699_.
     */
    public static final RegistryObject<EntityType<PipeBombEntity>> PIPE_BOMB = ENTITY_TYPES.register(
            "pipe_bomb", () -> EntityType.Builder.<PipeBombEntity>m_20704_(
                    PipeBombEntity::new, MobCategory.MISC
                    ).m_20699_(0.25F, 0.25F)
                    .m_20712_("pipe_bomb")
    );

    public static final RegistryObject<EntityType<NailBombEntity>> NAIL_BOMB = ENTITY_TYPES.register(
            "nail_bomb", () -> EntityType.Builder.<NailBombEntity>m_20704_(
                            NailBombEntity::new, MobCategory.MISC
                    ).m_20699_(0.25F, 0.25F)
                    .m_20712_("nail_bomb")
    );

    /**
     * Registered under the short path "frag" although the field is FRAG_GRENADE, so lookups by id
     * must use "frag".
     */
    public static final RegistryObject<EntityType<FragGrenadeEntity>> FRAG_GRENADE = ENTITY_TYPES.register(
            "frag", () -> EntityType.Builder.<FragGrenadeEntity>m_20704_(
                            FragGrenadeEntity::new, MobCategory.MISC
                    ).m_20699_(0.22F, 0.22F)
                    .m_20712_("frag")
    );

    /**
     * Same pattern: the path is "impact", and its m_20699_ values match FRAG_GRENADE.
     */
    public static final RegistryObject<EntityType<ImpactGrenadeEntity>> IMPACT_GRENADE = ENTITY_TYPES.register(
            "impact", () -> EntityType.Builder.<ImpactGrenadeEntity>m_20704_(
                            ImpactGrenadeEntity::new, MobCategory.MISC
                    ).m_20699_(0.22F, 0.22F)
                    .m_20712_("impact")
    );

    public static final RegistryObject<EntityType<IncendiaryEntity>> INCENDIARY = ENTITY_TYPES.register(
            "incendiary", () -> EntityType.Builder.<IncendiaryEntity>m_20704_(
                            IncendiaryEntity::new, MobCategory.MISC
                    ).m_20699_(0.25F, 0.25F)
                    .m_20712_("incendiary")
    );

    public static final RegistryObject<EntityType<FlashbangEntity>> FLASHBANG = ENTITY_TYPES.register(
            "flashbang", () -> EntityType.Builder.<FlashbangEntity>m_20704_(
                            FlashbangEntity::new, MobCategory.MISC
                    ).m_20699_(0.25F, 0.25F)
                    .m_20712_("flashbang")
    );
    /**
     * Together with GAS_GRENADE, the only grenade entries that call m_20702_, both with 10.
     */
    public static final RegistryObject<EntityType<SmokeGrenadeEntity>> SMOKE_GRENADE = ENTITY_TYPES.register(
            "smoke_grenade", () -> EntityType.Builder.<SmokeGrenadeEntity>m_20704_(
                            SmokeGrenadeEntity::new, MobCategory.MISC
                    ).m_20699_(0.25F, 0.25F)
                    .m_20702_(10)
                    .m_20712_("smoke_grenade")
    );
    public static final RegistryObject<EntityType<GasGrenadeEntity>> GAS_GRENADE = ENTITY_TYPES.register(
            "gas_grenade", () -> EntityType.Builder.<GasGrenadeEntity>m_20704_(
                            GasGrenadeEntity::new, MobCategory.MISC
                    ).m_20699_(0.25F, 0.25F)
                    .m_20702_(10)
                    .m_20712_("gas_grenade")
    );

    public static final RegistryObject<EntityType<MolotovEntity>> MOLOTOV = ENTITY_TYPES.register(
           "molotov", () -> EntityType.Builder.<MolotovEntity>m_20704_(
                           MolotovEntity::new, MobCategory.MISC
                   ).m_20699_(0.25F, 0.25F)
                   .m_20712_("molotov")
    );

    /**
     * Calls m_20717_ with 20, the same as FALLING_GUANO and MIMIC_CHARGE_ENTITY.
     */
    public static final RegistryObject<EntityType<NailEntity>> NAIL = ENTITY_TYPES.register(
            "nail",
            () -> EntityType.Builder.<NailEntity>m_20704_(NailEntity::new, MobCategory.MISC)
                    .m_20699_(0.2F, 0.2F)
                    .m_20702_(4)
                    .m_20717_(20)
                    .m_20712_("nail")
    );

    /**
     * Passes 6 to m_20702_, the same value GRENADE_COMPONENT uses.
     */
    public static final RegistryObject<EntityType<MimicChargeEntity>> MIMIC_CHARGE_ENTITY = ENTITY_TYPES.register(
            "mimic_charge",
            () -> EntityType.Builder.<MimicChargeEntity>m_20704_(MimicChargeEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(6)
                    .m_20717_(20)
                    .m_20712_("mimic_charge")
    );

    /**
     * Its two floats differ the most of any entry, 0.18F against 0.025F, and m_20717_ gets 2, the
     * smallest value passed to it in this class.
     */
    public static final RegistryObject<EntityType<GrenadeComponentEntity>> GRENADE_COMPONENT = ENTITY_TYPES.register(
            "grenade_component", () -> EntityType.Builder.m_20704_(
                            GrenadeComponentEntity::new, MobCategory.MISC
                    ).m_20699_(0.18F, 0.025F)
                    .m_20702_(6)
                    .m_20717_(2)
                    .m_20712_("grenade_component")
    );
}
