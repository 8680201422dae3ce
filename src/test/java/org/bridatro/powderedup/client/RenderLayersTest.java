/*
 * Checks client-side renders that depend on config or on a value the server sets: bats in a bat
 * jar, nails stuck in a player, the mimic charge's item draws, and the deadman's switch's pressing
 * predicate. The rendered helper counts the entities drawn of a given class since the last frame.
 * Every config value a test changes is put back in a finally, so later tests see the defaults.
 */
package org.bridatro.powderedup.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.ClientConfig;
import org.bridatro.powderedup.PowederedConfig;
import org.bridatro.powderedup.common.entity.NailEntity;
import org.bridatro.powderedup.common.register.SulfurBlocks;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J70-J72: the bat jar's renderer, the nail layer on players, the mimic charge's item renderer, the switch's predicate. */
class RenderLayersTest {
    @AfterEach
    void clear() {
        Client.clear();
    }

    private static long rendered(Class<?> type) {
        return Client.mc().m_91290_().rendered.stream().filter(type::isInstance).count();
    }

    @Test
    void batJarShowsUpToMaxRenderedBats() {
        ServerPlayer dev = Client.dev();
        BlockPos pos = new BlockPos(8006, 0, 0);
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(SulfurBlocks.BAT_CONTAINER_BLOCK.get()));
        // The jar is placed by clicking the top face of the block given. Three uses of a stack of
        // three on the jar then give the count of 3 asserted below.
        dev.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos.m_7495_()), Direction.UP, pos.m_7495_(), false));
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42547_, 3));
        for (int i = 0; i < 3; i++) dev.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        Game.tick(1);
        Client.frame();
        assertEquals(3, rendered(Bat.class));
        // Lowering the cap to 2 with three bats in the jar must drop the count by one on the very
        // next frame, with no tick in between.
        ClientConfig.MAX_RENDERED_BATS.set(2);
        try {
            Client.frame();
            assertEquals(2, rendered(Bat.class));
            ClientConfig.RENDER_BATS.set(false);
            Client.frame();
            assertEquals(0, rendered(Bat.class));
        } finally {
            // The finally restores the cap and the switch and replaces the jar block, so the bats
            // do not stay in the scene.
            ClientConfig.MAX_RENDERED_BATS.set(3);
            ClientConfig.RENDER_BATS.set(true);
            Client.level().m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @Test
    void nailsStuckInAPlayerAreDrawnUpToTheCap() {
        Client.dev();
        ServerPlayer alice = Game.player("Alice");
        alice.m_7678_(8008.5, 0, 0.5, 90, 0);
        int cap = PowederedConfig.nailVisualMaxStuck, decay = PowederedConfig.nailVisualDecayTicks;
        // With decay at Integer.MAX_VALUE the stuck count cannot fall while the nails are fired.
        // Both settings are saved beforehand and restored in the finally.
        PowederedConfig.nailVisualDecayTicks = Integer.MAX_VALUE;
        try {
            for (int i = 0; i < 2; i++) {
                NailEntity nail = new NailEntity(Client.level(), 8005.5, 1.0, 0.5);
                // Each nail starts 3 blocks west of Alice at x 8005.5, is sent along +x at speed
                // 1.5, and gets 6 ticks to hit.
                nail.m_6686_(1, 0, 0, 1.5F, 0);
                Client.level().m_7967_(nail);
                Game.tick(6);
            }
            // Clearing discards the nail entities themselves, so every NailEntity rendered
            // afterwards comes from the layer drawn on Alice.
            Client.clear();
            Client.frame();
            assertEquals(2, rendered(NailEntity.class));
            // Setting the cap to 1 with two nails stuck leaves only one drawn.
            PowederedConfig.nailVisualMaxStuck = 1;
            Client.frame();
            assertEquals(1, rendered(NailEntity.class));
        } finally {
            PowederedConfig.nailVisualMaxStuck = cap;
            PowederedConfig.nailVisualDecayTicks = decay;
            // The stuck count is removed from the client copy's data, so the next test does not
            // start with nails on her.
            Client.copy((net.minecraft.world.entity.Entity) alice).getPersistentData().m_128473_(NailEntity.NAIL_COUNT_TAG);
        }
    }

    @Test
    void nailCountTheServerSetsIsDrawnOnTheClientDecayingTillCleared() {
        ServerPlayer dev = Client.dev();
        Game.player("Alice").m_7678_(8008.5, 0, 0.5, 90, 0);
        Game.tick(1);
        Game.run(dev, "/powderedup nails set Alice 3");
        Client.frame();
        assertEquals(3, rendered(NailEntity.class));
        // After one decay period of ticks the count drops from 3 to 2; clearing it on the server
        // then removes the rest.
        Game.tick(PowederedConfig.nailVisualDecayTicks);
        Client.frame();
        assertEquals(2, rendered(NailEntity.class));
        Game.run(dev, "/powderedup nails clear Alice");
        Client.frame();
        assertEquals(0, rendered(NailEntity.class));
    }

    @Test
    void mimicChargeDrawsItsDisguiseAndTheOverlayForItsOwner() {
        ServerPlayer dev = Client.dev();
        ItemStack mimic = new ItemStack(SulfurItems.MIMIC_CHARGE.get());
        dev.m_150109_().m_6836_(3, mimic);
        Game.tick(1);
        Client.frame();
        // An unrigged charge in hotbar slot 3 is drawn twice: once as the charge and once as its
        // base model.
        assertEquals(2, Client.mc().m_91291_().rendered.stream().filter(s -> s.m_150930_(SulfurItems.MIMIC_CHARGE.get())).count(),
                "the charge and its base model");
        for (ServerPlayer rigger : new ServerPlayer[] {dev, Game.player("Alice")}) {
            // Dev rigs the charge first, then Alice rigs it again. After each, the coal disguise
            // is drawn once, and the extra overlay render of the charge appears only while Dev is
            // the rigger.
            mimic.m_41720_().m_142305_(mimic, new ItemStack(Items.COAL), null, ClickAction.SECONDARY, rigger, null);
            Game.tick(1);
            Client.frame();
            var drawn = Client.mc().m_91291_().rendered;
            assertEquals(1, drawn.stream().filter(s -> s.m_150930_(Items.COAL)).count(), "the disguise");
            assertEquals(rigger == dev ? 2 : 1, drawn.stream().filter(s -> s.m_150930_(SulfurItems.MIMIC_CHARGE.get())).count(),
                    "the owner overlay");
        }
    }

    @Test
    void deadmansSwitchIsPressingWhileHeldDown() {
        ServerPlayer dev = Client.dev();
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(SulfurItems.DEADMANS_SWITCH.get()));
        Game.tick(1);
        ItemStack held = Client.mc().f_91074_.m_21205_();
        ClampedItemPropertyFunction pressing = ItemProperties.getProperty(held, new ResourceLocation("powderedup", "pressing"));
        assertEquals(0.0F, pressing.m_142187_(held, Client.mc().f_91073_, Client.mc().f_91074_, 0));
        Client.mc().useItem(InteractionHand.MAIN_HAND);
        // The property is read straight after useItem and after the release, with no tick, so the
        // predicate follows the client's use state at once.
        assertEquals(1.0F, pressing.m_142187_(held, Client.mc().f_91073_, Client.mc().f_91074_, 0));
        Client.mc().releaseUsingItem();
        assertEquals(0.0F, pressing.m_142187_(held, Client.mc().f_91073_, Client.mc().f_91074_, 0));
    }
}
