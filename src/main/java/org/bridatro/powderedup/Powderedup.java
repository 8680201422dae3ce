/*
 * Serves as the mod's entry point. Its constructor attaches every deferred register, setup
 * listener and config spec to the Forge buses. The class fields hold the registers for the
 * creative tab and worldgen entries, plus a shared logger. Hooks that need registered objects wait
 * for common setup, which makes guano compostable and adds a cauldron interaction that turns guano
 * into saltpeter. The nested client class attaches the bat container renderer and a pressing item
 * property during client setup.
 */
package org.bridatro.powderedup;

import com.mojang.logging.LogUtils;

import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger;
import org.bridatro.powderedup.common.entity.NoiseBaitEntity;
import org.bridatro.powderedup.common.network.ModNetworking;
import org.bridatro.powderedup.common.register.SulfurBlockEntities;
import org.bridatro.powderedup.common.register.SulfurBlocks;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurFeatures;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurMobEffects;
import org.bridatro.powderedup.common.register.SulfurParticles;
import org.bridatro.powderedup.common.register.SulfurRecipes;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.slf4j.Logger;

@Mod(Powderedup.MODID)
public class Powderedup {
    public static final String MODID = "powderedup";

    /**
     * Holds the mod's single creative tab. It only takes effect because the constructor registers
     * it with the mod event bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    /**
     * The icon and the item list are passed as lambdas, so the SulfurItems and SulfurBlocks
     * handles are resolved when the tab is built, after registration, rather than at class load.
     * withTabsBefore orders this tab after the vanilla tab it names.
     */
    public static final RegistryObject<CreativeModeTab> POWDEREDUP_TAB = CREATIVE_MODE_TABS.register("powderedup_tab", () ->
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.powderedup_tab"))
                    .withTabsBefore(CreativeModeTabs.f_256797_)
                    .m_257737_(() -> SulfurItems.SULFUR_DUST.get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        // Items appear in the tab in the order they are accepted here; the blank
                        // lines only group the calls.
                        output.m_246326_(SulfurItems.BAT_BOTTLE.get());
                        output.m_246326_(SulfurBlocks.GUANO_LAYER.get());
                        output.m_246326_(SulfurItems.GUANO.get());
                        output.m_246326_(SulfurItems.SALTPETER.get());
                        output.m_246326_(SulfurBlocks.BAT_CONTAINER_BLOCK.get());
                        output.m_246326_(SulfurBlocks.SULFUR_ORE.get());
                        output.m_246326_(SulfurBlocks.DEEPSLATE_SULFUR_ORE.get());
                        output.m_246326_(SulfurItems.SULFUR_DUST.get());
                        output.m_246326_(SulfurBlocks.SULFUR_BLOCK.get());

                        output.m_246326_(SulfurItems.CHARGE_DETONATOR.get());
                        output.m_246326_(SulfurItems.DEADMANS_SWITCH.get());
                        output.m_246326_(SulfurItems.LASER_DETONATOR.get());
                        output.m_246326_(SulfurItems.STICKY_CHARGE.get());
                        output.m_246326_(SulfurItems.LASER_MINE.get());
                        output.m_246326_(SulfurItems.SHAPED_CHARGE.get());
                        output.m_246326_(SulfurItems.HIDDEN_MINE.get());
                        output.m_246326_(SulfurItems.BOUNCING_BETTY.get());
                        output.m_246326_(SulfurItems.CLAYMORE.get());
                        output.m_246326_(SulfurItems.LASER_CLAYMORE.get());

                        output.m_246326_(SulfurItems.PIPE_BOMB.get());
                        output.m_246326_(SulfurItems.NAIL_BOMB.get());
                        output.m_246326_(SulfurItems.FRAG_GRENADE.get());
                        output.m_246326_(SulfurItems.IMPACT_GRENADE.get());
                        output.m_246326_(SulfurItems.INCENDIARY.get());
                        output.m_246326_(SulfurItems.MOLOTOV.get());

                        output.m_246326_(SulfurItems.FLASH_GRENADE.get());
                        output.m_246326_(SulfurItems.SMOKE_GRENADE.get());
                        output.m_246326_(SulfurItems.GAS_GRENADE.get());

                        output.m_246326_(SulfurItems.NOISEMAKER.get());
                        output.m_246326_(SulfurItems.MIMIC_CHARGE.get());

                        output.m_246326_(SulfurItems.DISGUISE_KIT.get());

                        output.m_246326_(SulfurItems.SHIESTY.get());
                    })
                    .m_257652_());

    public static final DeferredRegister<ConfiguredFeature<?, ?>> CONFIGURED_FEATURES = DeferredRegister.create(Registries.f_256911_, MODID);
    public static final DeferredRegister<PlacedFeature> PLACED_FEATURES = DeferredRegister.create(Registries.f_256988_, MODID);
    public static final DeferredRegister<BiomeModifier> BIOME_MODIFIERS = DeferredRegister.create(ForgeRegistries.Keys.BIOME_MODIFIERS, MODID);

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Runs once when Forge constructs the mod. Each register(modEventBus) call only hooks a
     * deferred register onto the bus. The entries themselves are created later, during Forge's
     * registration event, which is why the setup listeners can call get() on them.
     */
    public Powderedup() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        PowderedUpAdvancementTrigger.init();
        ModNetworking.register();

        // Both are mod-bus lifecycle events, so they are bound to modEventBus rather than the game
        // bus registered further down.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::entityAttributeSetup);

        SulfurBlocks.register(modEventBus);
        SulfurItems.register(modEventBus);
        SulfurFeatures.register(modEventBus);
        SulfurEntities.register(modEventBus);
        SulfurBlockEntities.register(modEventBus);
        SulfurSounds.SOUND_EVENTS.register(modEventBus);
        SulfurParticles.PARTICLE_TYPES.register(modEventBus);
        SulfurMobEffects.register(modEventBus);
        SulfurRecipes.register(modEventBus);

        CONFIGURED_FEATURES.register(modEventBus);
        PLACED_FEATURES.register(modEventBus);
        BIOME_MODIFIERS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);

        // Registers this instance on the game event bus, separate from the mod bus used above.
        MinecraftForge.EVENT_BUS.register(this);

        // One spec per config type. Events for all of them reach PowederedConfig's handler, which
        // is why it compares the event's spec with its own.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, PowederedConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
    }

    /**
     * Supplies the noise bait entity's attributes from the builder in NoiseBaitEntity; without
     * this entry the entity type has no attributes registered.
     */
    private void entityAttributeSetup(EntityAttributeCreationEvent event) {
        event.put(SulfurEntities.NOISE_BAIT.get(), NoiseBaitEntity.createAttributes().m_22265_());
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Gives guano a 0.3 chance per insertion of raising the composter level, so on average one
        // level takes about 3.3 guano.
        ComposterBlock.f_51914_.put(SulfurItems.GUANO.get(), 0.3F);

        // Adds an entry keyed on the guano item to a vanilla cauldron interaction map. The lambda
        // reads the layered level property, so it expects a layered cauldron state.
        CauldronInteraction.f_175607_.put(SulfurItems.GUANO.get(), (state, level, pos, player, hand, stack) -> {
            // All changes happen only on the server side. The client skips straight to the return,
            // which reports the result with the same side flag.
            if (!level.m_5776_()) {
                net.minecraft.world.item.ItemStack output = new net.minecraft.world.item.ItemStack(SulfurItems.SALTPETER.get());
                // When the saltpeter does not fit in the inventory, it is dropped at the player
                // instead.
                if (!player.m_150109_().m_36054_(output)) {
                    player.m_36176_(output, false);
                }
                stack.m_41774_(1);
                // Each use lowers the level by one. Level 3 becomes 2; level 1 would become 0,
                // which is not a layered level, so the block is replaced by the other block's
                // default state instead.
                int newLevel = state.m_61143_(LayeredCauldronBlock.f_153514_) - 1;
                if (newLevel > 0) {
                    level.m_7731_(pos, state.m_61124_(LayeredCauldronBlock.f_153514_, newLevel), 3);
                } else {
                    level.m_7731_(pos, Blocks.f_50256_.m_49966_(), 3);
                }
                level.m_5594_(null, pos, SoundEvents.f_11917_, SoundSource.BLOCKS, 1.0F, 1.0F);
                // Only a ServerPlayer is credited with the PROCESS_GUANO action; any other player
                // still gets the saltpeter but no trigger.
                if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                    org.bridatro.powderedup.common.advancement.PowderedUpAdvancements.trigger(serverPlayer, org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger.Action.PROCESS_GUANO);
                }
            }
            return net.minecraft.world.InteractionResult.m_19078_(level.m_5776_());
        });
    }

    /**
     * Subscribed only on the physical client, so the client renderer classes named here are not
     * loaded on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork runs the body on the main thread after parallel mod setup, so the
            // renderer and item-property registrations are not made concurrently.
            event.enqueueWork(() -> {
                net.minecraft.client.renderer.blockentity.BlockEntityRenderers.m_173590_(org.bridatro.powderedup.common.register.SulfurBlockEntities.BAT_CONTAINER_BE.get(), org.bridatro.powderedup.client.renderer.BatContainerRenderer::new);
                // The property is 1.0 only while a non-null entity is using an item and that
                // in-use stack is this exact ItemStack instance (compared with ==, not by
                // contents). Otherwise it is 0.0, including for stacks drawn without a holder.
                net.minecraft.client.renderer.item.ItemProperties.register(
                        org.bridatro.powderedup.common.register.SulfurItems.DEADMANS_SWITCH.get(),
                        new net.minecraft.resources.ResourceLocation(MODID, "pressing"),
                        (stack, level, entity, seed) -> entity != null && entity.m_6117_() && entity.m_21211_() == stack ? 1.0F : 0.0F
                );
            });
        }
    }
}
