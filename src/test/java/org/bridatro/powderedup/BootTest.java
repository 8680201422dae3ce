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
                "net.minecraft.world.inventory.AbstractFurnaceMenu", "net.minecraft.client.player.AbstractClientPlayer",
                "net.minecraft.client.renderer.entity.EntityRenderDispatcher", "net.minecraft.client.renderer.LightTexture",
                "net.minecraft.client.multiplayer.PlayerInfo", "net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket")) {
            Class<?> c = Class.forName(target, false, getClass().getClassLoader());
            for (Method m : c.getDeclaredMethods())
                if (m.isAnnotationPresent(MixinMerged.class)) applied.add(m.getAnnotation(MixinMerged.class).mixin());
            for (Class<?> i : c.getInterfaces()) if (i.getName().startsWith(config.get("package").getAsString())) applied.add(i.getName());
        }
        assertEquals(expected, applied);
    }
}
