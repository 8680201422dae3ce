/*
 * Grows a dyed smoke grenade cloud through the game host, then renders client frames to check what
 * a player inside or behind it sees. The helper cloud puts a colour in the grenade's item stack,
 * hands the stack to the entity and ticks until the smoke is active, so both tests start from a
 * grown cloud. The first test compares fog, particles, a drawn particle quad and the loop sound
 * against a frame taken before the cloud existed. The second counts hitbox line vertices and drawn
 * name strings. The after-each step resets hitbox rendering and client state, which the tests
 * share.
 */
package org.bridatro.powderedup.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import host.Game;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.client.particle.ColoredCampfireSmokeParticle;
import org.bridatro.powderedup.common.entity.SmokeGrenadeEntity;
import org.bridatro.powderedup.common.entity.StickyChargeEntity;
import org.bridatro.powderedup.common.particle.ColoredCampfireSmokeOptions;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J73, J76, J77: a smoke cloud on the client: fog, tint, coloured vortex smoke, its loop, hidden name tags and hitboxes. */
class SmokeClientTest {
    @AfterEach
    void clear() {
        // The hitbox test turns hitbox rendering on, so it is switched off here to keep later
        // frames from drawing extra line vertices.
        Client.mc().m_91290_().setRenderHitBoxes(false);
        Client.clear();
    }

    /** A smoke grenade dyed with the colour, landed at (x, z), ticked until its cloud has grown. */
    private static SmokeGrenadeEntity cloud(double x, double z, int color) {
        SmokeGrenadeEntity grenade = Client.spawn(SulfurEntities.SMOKE_GRENADE.get(), x, 0, z);
        ItemStack stack = new ItemStack(SulfurItems.SMOKE_GRENADE.get());
        CompoundTag display = new CompoundTag();
        // The colour is stored as an int under "color" inside a "display" compound on the stack;
        // the first test expects that same value, 0xFF0000, back from the smoke particle options.
        display.m_128405_("color", color);
        stack.m_41784_().m_128365_("display", display);
        grenade.m_37446_(stack);
        // 130 ticks is the wait these tests give the cloud to grow; the assertion fails the setup
        // itself if the smoke is not active by then.
        Game.tick(130);
        assertTrue(grenade.isSmokeActive());
        return grenade;
    }

    @Test
    void insideTheCloudFogThickensTakesTheDyeAndTheLoopPlays() {
        Client.dev();
        Client.frame();
        GameRenderer renderer = Client.mc().gameRenderer();
        // Copied before the cloud exists, so the tint check compares against clear-air fog even if
        // the renderer reuses the same array.
        float[] clearColor = renderer.getFogColor().clone();
        SmokeGrenadeEntity grenade = cloud(8004.5, 0.5, 0xFF0000);
        // Both lists are emptied after the cloud has grown, so the one tick and frame below leave
        // only smoke spawned while the camera is in this cloud.
        Client.mc().particleEngine.received.clear();
        Client.mc().particleEngine.particles.clear();
        Game.tick(1);
        Client.frame();
        // The far plane must lie in the range 2.35 up to, but not including, 20.
        assertTrue(renderer.getFogEnd() < 20.0F && renderer.getFogEnd() >= 2.35F, "far plane " + renderer.getFogEnd());
        assertSame(FogShape.SPHERE, renderer.getFogShape());
        // In clear air blue exceeded red, and inside the cloud red exceeds blue, so the fog took
        // the dye's colour instead of only darkening.
        assertTrue(renderer.getFogColor()[0] > renderer.getFogColor()[2] && clearColor[0] < clearColor[2], "tinted red");
        List<ColoredCampfireSmokeOptions> smoke = Client.mc().particleEngine.received.stream()
                .filter(ColoredCampfireSmokeOptions.class::isInstance).map(ColoredCampfireSmokeOptions.class::cast).toList();
        assertFalse(smoke.isEmpty());
        assertEquals(0xFF0000, smoke.get(0).color());
        // The vortex x must be within 0.5 of the grenade's x, which ties the swirl centre to this
        // cloud.
        assertEquals(grenade.m_20185_(), smoke.get(0).vortexX(), 0.5, "swirls around the cloud");
        Particle particle = Client.mc().particleEngine.particles.stream().filter(ColoredCampfireSmokeParticle.class::isInstance).findFirst().orElseThrow();
        // The particle is drawn into its own 64-byte QUADS buffer, and the test reads indices 3, 4
        // and 5 of each vertex as red, green and blue.
        BufferBuilder drawn = new BufferBuilder(64);
        drawn.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        particle.m_5744_(drawn, new Camera(), 1.0F);
        assertTrue(drawn.vertices.stream().allMatch(v -> v[3] == 1.0F && v[4] == 0.0F && v[5] == 0.0F), "red smoke drawn");
        // Exactly one loop instance plays while the cloud exists; discarding the grenade and
        // ticking twice must stop it.
        assertEquals(1, Client.playing(SulfurSounds.GAS_LOOP.getId()));
        grenade.m_146870_();
        Game.tick(2);
        assertEquals(0, Client.playing(SulfurSounds.GAS_LOOP.getId()), "the loop stops with the cloud");
    }

    @Test
    void smokeHidesNameTagsAndHitboxesBehindItAndOthersChargesHitboxes() {
        ServerPlayer dev = Client.dev();
        ServerPlayer alice = Game.player("Alice");
        // The cloud placed later must hide this player, so moving this position or the cloud can
        // break the name tag assertion.
        alice.m_7678_(8018.5, 0, 16.5, 0, 0);
        Game.tick(1);
        Client.mc().m_91290_().setRenderHitBoxes(true);
        // 24 vertices make one box, 12 edges of two vertices each, and before any smoke that box
        // is this player's.
        assertEquals(24, Client.frame().drawn.get(RenderType.lines()).size(), "Alice's box");
        assertTrue(Client.mc().f_91062_.drawn.contains("Alice"));
        cloud(8010.5, 8.5, 0xE5E5E5);
        // Two charges are placed at the same spot, one per owner, each given a downward velocity
        // of 0.3.
        for (ServerPlayer owner : List.of(dev, alice)) {
            StickyChargeEntity charge = new StickyChargeEntity(Client.level(), owner);
            charge.m_7678_(8012.5, 0.3, -4.5, 0, 0);
            charge.m_20256_(new Vec3(0, -0.3, 0));
            Client.level().m_7967_(charge);
        }
        Game.tick(5);
        // Still 24 vertices, but now from the local player's own charge, because the smoke hides
        // both the other player's box and the other owner's charge.
        assertEquals(24, Client.frame().drawn.get(RenderType.lines()).size(), "only Dev's own charge keeps its box");
        assertFalse(Client.mc().f_91062_.drawn.contains("Alice"), "name tag hidden behind smoke");
    }
}
