/*
 * Boot tests run against the game the host has already built. Reflection walks each register
 * holder's static DeferredRegister fields to prove that every entry resolved, and the number of
 * powderedup ids in each registry is pinned. Further tests check the command tree, the advancement
 * trigger and network channel, the noise bait's health and the creative tab's contents. Every test
 * reads shared state from Game, so results depend on the server, level and player it holds.
 */
package org.bridatro.powderedup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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

/** J1-J3 and the commands: the mod as the host builds it, every registry entry resolving, the tab, the commands registered. */
class BootTest {
    @Test
    void everyDeferredRegisterEntryResolves() throws Exception {
        for (Class<?> owner : List.of(Powderedup.class, SulfurBlocks.class, SulfurItems.class, SulfurEntities.class,
                SulfurBlockEntities.class, SulfurSounds.class, SulfurParticles.class, SulfurMobEffects.class,
                SulfurRecipes.class, SulfurFeatures.class)) {
            for (Field field : owner.getDeclaredFields()) {
                // Only static fields whose type is exactly DeferredRegister are read, because
                // field.get(null) needs a static field; instance fields and other types are
                // skipped.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != DeferredRegister.class) continue;
                // Register fields may be private, so access is forced before reading them.
                field.setAccessible(true);
                for (RegistryObject<?> entry : ((DeferredRegister<?>) field.get(null)).getEntries()) {
                    // isPresent fails if an entry was declared but never bound, and the message
                    // names that entry's id.
                    assertTrue(entry.isPresent(), entry.getId() + " is not registered");
                    assertNotNull(entry.get());
                }
            }
        }
        // Keys are registry paths such as "block" or "worldgen/feature", and a TreeMap keeps them
        // in a stable order in failure output.
        Map<String, Integer> counts = new TreeMap<>();
        // For each of the ten registries, only ids in the powderedup namespace are counted, so
        // vanilla entries never affect the numbers.
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.FEATURE, BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.PARTICLE_TYPE, BuiltInRegistries.RECIPE_TYPE,
                BuiltInRegistries.RECIPE_SERIALIZER, BuiltInRegistries.SOUND_EVENT))
            counts.put(registry.key().location().m_135815_(), (int) registry.keySet().stream().filter(id -> id.m_135827_().equals("powderedup")).count());
        // Adding or removing any registered object in one of these registries changes exactly one
        // count and fails this assertion.
        assertEquals(Map.of("block", 5, "item", 37, "entity_type", 22, "block_entity_type", 1, "worldgen/feature", 1, "mob_effect", 1,
                "particle_type", 2, "recipe_type", 1, "recipe_serializer", 1, "sound_event", 26), counts);
        // Collects each distinct experience value seen across 200 samples per ore.
        Set<Integer> xp = new TreeSet<>();
        // The default state of each ore is sampled at the origin with fortune and silk touch
        // levels of 0, using the level's random source.
        for (var ore : List.of(SulfurBlocks.SULFUR_ORE.get(), SulfurBlocks.DEEPSLATE_SULFUR_ORE.get()))
            for (int i = 0; i < 200; i++) xp.add(ore.getExpDrop(ore.m_49966_(), Game.level(), Game.level().f_46441_, BlockPos.f_121853_, 0, 0));
        // Across 400 samples, all of 2, 3 and 4 must appear, and no other value.
        assertEquals(Set.of(2, 3, 4), xp);
        // The layers property must offer exactly 1 through 8, which are the indexes of
        // SHAPE_BY_LAYER that valid states use.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), List.copyOf(GuanoLayerBlock.LAYERS.m_6908_()));
        // The default state starts at one layer, as the GuanoLayerBlock constructor sets.
        assertEquals(1, SulfurBlocks.GUANO_LAYER.get().m_49966_().m_61143_(GuanoLayerBlock.LAYERS));
        // Each tag needs at least one member, which shows that its data was loaded.
        for (TagKey<?> tag : List.of(SulfurBlockTags.BOUNCY_BLOCKS, SulfurBlockTags.STICKY_BLOCKS, SulfurBlockTags.NAIL_BREAKABLES, SulfurBlockTags.THERMITE_MELTABLES,
                SulfurBlockTags.THERMITE_DESTROYABLES, SulfurBlockTags.GRENADE_BREAKABLE_WINDOWS, SulfurBlockTags.GRENADE_SOFT_MATERIALS,
                SulfurEntityTypeTags.STICKY_ATTACHMENT_BLACKLIST, SulfurEntityTypeTags.SMOKE_AI_BLACKLIST, SulfurEntityTypeTags.FLASHBANG_AI_BLACKLIST))
            assertFalse(tag.members().isEmpty(), tag + " has no data");
    }

    @Test
    void commandsAreRegisteredAndRun() {
        // The host's server must be the one Forge reports as current, so commands run on the same
        // instance the assertions read.
        assertSame(Game.server(), ServerLifecycleHooks.getCurrentServer());
        // Collects the names of the top-level nodes in the server's command dispatcher.
        List<String> roots = Game.server().m_129892_().m_82094_().getRoot().getChildren().stream().map(n -> n.getName()).toList();
        assertTrue(roots.containsAll(List.of("powderedup", "disguisekit")), "commands: " + roots);
        // Sets the running player's own nail count to 5 through @s.
        List<String> feedback = Game.run("/powderedup nails set @s 5");
        assertFalse(feedback.isEmpty(), "no feedback");
        // The command's effect is read back from the player's persistent NBT.
        assertEquals(5, Game.player().getPersistentData().m_128451_("PowderedUpNailCount"));
    }

    @Test
    void constructorRegistersTriggerChannelAndBaitAttributes() {
        // The custom advancement trigger must be registered under powderedup:action.
        assertNotNull(CriteriaTriggers.m_10597_(new ResourceLocation("powderedup", "action")));
        ServerPlayer player = Game.player();
        ModNetworking.syncServerConfig(player);
        // The config sync must be the last packet queued on the player's connection, sent on
        // channel powderedup:main with message index 1.
        SimpleChannel.Payload sent = (SimpleChannel.Payload) player.f_8906_.sentPackets.get(player.f_8906_.sentPackets.size() - 1);
        assertEquals(List.of(new ResourceLocation("powderedup", "main"), 1), List.of(sent.channel(), sent.index()));
        // A freshly created noise bait must report a max health of 10.
        assertEquals(10.0F, SulfurEntities.NOISE_BAIT.get().m_20615_(Game.level()).m_21233_());
    }

    @Test
    void creativeTabListsEveryItem() {
        // Looks up the mod's tab by its id; its icon must be sulfur dust.
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(new ResourceLocation("powderedup", "powderedup_tab"));
        assertSame(SulfurItems.SULFUR_DUST.get(), tab.m_40787_().m_41720_());
        assertEquals("Powder and Explosives", tab.m_40786_().getString());
        // The display list is built first, so that m_260957_ returns filled contents.
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        List<Item> shown = tab.m_260957_().stream().map(ItemStack::m_41720_).toList();
        // Duplicates collapse in the set, so 32 is the number of distinct items shown.
        assertEquals(32, Set.copyOf(shown).size());
        // Every registered item missing from the tab is collected by its id path, so exactly these
        // five must be left out.
        Set<String> hidden = SulfurItems.ITEMS.getEntries().stream().filter(item -> !shown.contains(item.get())).map(item -> item.getId().m_135815_()).collect(Collectors.toSet());
        assertEquals(Set.of("sulfur_crystal", "nail", "mimic_item", "name_spoofer", "skin_spoofer"), hidden);
    }
}
