package org.bridatro.powderedup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.simple.SimpleChannel;
import org.bridatro.powderedup.common.block.GuanoLayerBlock;
import org.bridatro.powderedup.common.network.ModNetworking;
import org.bridatro.powderedup.common.register.SulfurBlockTags;
import org.bridatro.powderedup.common.register.SulfurEntityTypeTags;
import java.util.Set;
import java.util.TreeSet;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.bridatro.powderedup.common.register.SulfurBlockEntities;
import org.bridatro.powderedup.common.register.SulfurBlocks;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurFeatures;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurMobEffects;
import org.bridatro.powderedup.common.register.SulfurParticles;
import org.bridatro.powderedup.common.register.SulfurRecipes;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/** The host's start: the mod booted with its mixins, registries filled, configs loaded, commands registered. */
class BootTest {
    @Test
    void everyDeferredRegisterEntryResolves() throws Exception {
        int entries = 0;
        for (Class<?> owner : List.of(Powderedup.class, SulfurBlocks.class, SulfurItems.class, SulfurEntities.class,
                SulfurBlockEntities.class, SulfurSounds.class, SulfurParticles.class, SulfurMobEffects.class,
                SulfurRecipes.class, SulfurFeatures.class)) {
            for (Field field : owner.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != DeferredRegister.class) continue;
                field.setAccessible(true);
                for (RegistryObject<?> entry : ((DeferredRegister<?>) field.get(null)).getEntries()) {
                    assertTrue(entry.isPresent(), entry.getId() + " is not registered");
                    assertNotNull(entry.get());
                    entries++;
                }
            }
        }
        assertTrue(entries > 0);
    }

    @Test
    void configsAreLoaded() {
        assertTrue(PowederedConfig.SPEC.isLoaded(), "COMMON");
        assertTrue(ServerConfig.SPEC.isLoaded(), "SERVER");
        assertTrue(ClientConfig.SPEC.isLoaded(), "CLIENT");
    }

    @Test
    void commandsAreRegisteredAndRun() {
        assertSame(Game.server(), ServerLifecycleHooks.getCurrentServer());
        List<String> roots = Game.server().m_129892_().m_82094_().getRoot().getChildren().stream().map(n -> n.getName()).toList();
        assertTrue(roots.containsAll(List.of("powderedup", "disguisekit")), "commands: " + roots);
        List<String> feedback = Game.run("/powderedup nails set @s 5");
        assertFalse(feedback.isEmpty(), "no feedback");
        assertEquals(5, Game.player().getPersistentData().m_128451_("PowderedUpNailCount"));
    }

    @Test
    void everyMixinIsApplied() throws Exception {
        JsonObject config;
        try (var in = getClass().getClassLoader().getResourceAsStream("powderedup.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Set<String> expected = new TreeSet<>();
        for (String side : List.of("mixins", "client"))
            for (var name : config.getAsJsonArray(side)) expected.add(config.get("package").getAsString() + "." + name.getAsString());
        expected.remove("org.bridatro.powderedup.mixin.client.ChatHeadsMixin"); // @Pseudo: Chat Heads is absent
        Set<String> applied = new TreeSet<>();
        for (String target : List.of("net.minecraft.world.entity.player.Player", "net.minecraft.world.entity.ambient.Bat",
                "net.minecraft.world.entity.ai.sensing.Sensing", "net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity",
                "net.minecraft.world.level.block.entity.CampfireBlockEntity",
                "net.minecraft.world.damagesource.CombatTracker", "net.minecraft.world.entity.projectile.ThrowableProjectile",
                "net.minecraft.world.inventory.AbstractFurnaceMenu", "net.minecraft.client.player.AbstractClientPlayer",
                "net.minecraft.client.renderer.entity.EntityRenderDispatcher", "net.minecraft.client.renderer.LightTexture",
                "net.minecraft.client.sounds.SoundEngine",
                "net.minecraft.client.multiplayer.PlayerInfo", "net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket")) {
            Class<?> c = Class.forName(target, false, getClass().getClassLoader());
            for (Method m : c.getDeclaredMethods())
                if (m.isAnnotationPresent(MixinMerged.class)) applied.add(m.getAnnotation(MixinMerged.class).mixin());
            for (Class<?> i : c.getInterfaces()) if (i.getName().startsWith(config.get("package").getAsString())) applied.add(i.getName());
        }
        assertEquals(expected, applied);
    }

    @Test
    void constructorRegistersTriggerChannelAndBaitAttributes() {
        assertNotNull(CriteriaTriggers.m_10597_(new ResourceLocation("powderedup", "action")));
        ServerPlayer player = Game.player();
        ModNetworking.syncServerConfig(player);
        SimpleChannel.Payload sent = (SimpleChannel.Payload) player.f_8906_.sentPackets.get(player.f_8906_.sentPackets.size() - 1);
        assertEquals(List.of(new ResourceLocation("powderedup", "main"), 1), List.of(sent.channel(), sent.index()));
        assertEquals(10.0F, SulfurEntities.NOISE_BAIT.get().m_20615_(Game.level()).m_21233_());
    }

    @Test
    void registriesHoldTheModsEntries() {
        Map<String, Integer> counts = new TreeMap<>();
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.FEATURE, BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.PARTICLE_TYPE, BuiltInRegistries.RECIPE_TYPE,
                BuiltInRegistries.RECIPE_SERIALIZER, BuiltInRegistries.SOUND_EVENT))
            counts.put(registry.key().location().m_135815_(), (int) registry.keySet().stream().filter(id -> id.m_135827_().equals("powderedup")).count());
        assertEquals(Map.of("block", 5, "item", 37, "entity_type", 22, "block_entity_type", 1, "worldgen/feature", 1, "mob_effect", 1,
                "particle_type", 2, "recipe_type", 1, "recipe_serializer", 1, "sound_event", 26), counts);
        assertEquals(List.of("bat_container_be", "guano_pile", "disguised", "explosive_cooking"), List.of(SulfurBlockEntities.BAT_CONTAINER_BE.getId().m_135815_(),
                SulfurFeatures.GUANO_PILE_FEATURE.getId().m_135815_(), SulfurMobEffects.DISGUISED.getId().m_135815_(), SulfurRecipes.EXPLOSIVE_COOKING_TYPE.getId().m_135815_()));
        Set<Integer> xp = new TreeSet<>();
        for (var ore : List.of(SulfurBlocks.SULFUR_ORE.get(), SulfurBlocks.DEEPSLATE_SULFUR_ORE.get()))
            for (int i = 0; i < 200; i++) xp.add(ore.getExpDrop(ore.m_49966_(), Game.level(), Game.level().f_46441_, BlockPos.f_121853_, 0, 0));
        assertEquals(Set.of(2, 3, 4), xp);
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), List.copyOf(GuanoLayerBlock.LAYERS.m_6908_()));
        assertEquals(1, SulfurBlocks.GUANO_LAYER.get().m_49966_().m_61143_(GuanoLayerBlock.LAYERS));
        for (TagKey<?> tag : List.of(SulfurBlockTags.BOUNCY_BLOCKS, SulfurBlockTags.STICKY_BLOCKS, SulfurBlockTags.NAIL_BREAKABLES, SulfurBlockTags.THERMITE_MELTABLES,
                SulfurBlockTags.THERMITE_DESTROYABLES, SulfurBlockTags.GRENADE_BREAKABLE_WINDOWS, SulfurBlockTags.GRENADE_SOFT_MATERIALS,
                SulfurEntityTypeTags.STICKY_ATTACHMENT_BLACKLIST, SulfurEntityTypeTags.SMOKE_AI_BLACKLIST, SulfurEntityTypeTags.FLASHBANG_AI_BLACKLIST))
            assertFalse(tag.members().isEmpty(), tag + " has no data");
    }

    @Test
    void creativeTabListsEveryItem() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(new ResourceLocation("powderedup", "powderedup_tab"));
        assertSame(SulfurItems.SULFUR_DUST.get(), tab.m_40787_().m_41720_());
        assertEquals("Powder and Explosives", tab.m_40786_().getString());
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        List<Item> shown = tab.m_260957_().stream().map(ItemStack::m_41720_).toList();
        assertEquals(32, Set.copyOf(shown).size());
        Set<String> hidden = SulfurItems.ITEMS.getEntries().stream().filter(item -> !shown.contains(item.get())).map(item -> item.getId().m_135815_()).collect(Collectors.toSet());
        assertEquals(Set.of("sulfur_crystal", "nail", "mimic_item", "name_spoofer", "skin_spoofer"), hidden);
    }
}
