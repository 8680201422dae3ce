/*
 * Drives the throwtest subcommands through Game.run and inspects the projectiles that appear in
 * Scene's region. spawn and spawn_fuseless create projectiles owned by the running player, while
 * the profile and axis subcommands store per-type overrides that every later spawn of that type
 * reads until a reset. Tests that set overrides reset them in finally blocks so later tests spawn
 * with defaults. Most tests clear the region before and after, so entity lists hold only their own
 * projectiles.
 */
package org.bridatro.powderedup.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.common.entity.MolotovEntity;
import org.bridatro.powderedup.common.entity.NailBombEntity;
import org.bridatro.powderedup.common.entity.PipeBombEntity;
import org.bridatro.powderedup.common.entity.ThrowableFacingSide;
import org.bridatro.powderedup.common.physics.ThrowableAxisProfile;
import org.bridatro.powderedup.common.physics.ThrowableLongAxis;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.Test;

/** J54, J55: /powderedup throwtest spawn|spawn_fuseless, profile and axis overrides that the next rollable reads. */
class ThrowTestCommandTest {
    @Test
    void spawnShootsAlongTheLook() {
        Scene.clear();
        // Yaw -90 with pitch 0 looks along +x, so a speed of 2.0 lands entirely in the x component
        // checked below.
        ServerPlayer dev = Scene.player(Game.player(), 7100.5, 0.5, -90, 0);
        assertEquals(List.of("Spawned 3 pipe_bomb test projectile(s) at speed 2.0"), Game.run(dev, "/powderedup throwtest spawn pipe_bomb 3 2.0"));
        List<PipeBombEntity> bombs = Scene.entities(PipeBombEntity.class);
        assertEquals(3, bombs.size());
        for (PipeBombEntity bomb : bombs) {
            assertSame(dev, bomb.m_19749_());
            assertSame(SulfurItems.PIPE_BOMB.get(), bomb.m_7846_().m_41720_());
            Vec3 v = bomb.m_20184_();
            assertEquals(2.0, v.f_82479_, 1e-6, "east, at the given speed");
            // Each bomb starts more than 0.3 blocks ahead of the player along the look.
            assertTrue(bomb.m_20185_() > dev.m_20185_() + 0.3);
        }
        Scene.clear();
    }

    @Test
    void fuselessChargesWaitForManualDetonation() {
        Scene.clear();
        // Pitch 90 looks straight down, so each charge drops at the player's feet.
        ServerPlayer dev = Scene.player(Game.player(), 7100.5, 0.5, 0, 90);
        Game.run(dev, "/powderedup throwtest spawn_fuseless nail_bomb");
        NailBombEntity fuseless = Scene.entities(NailBombEntity.class).get(0);
        // A fuse-less charge reports -1 ticks to explosion, so it only goes off when set off by
        // other means.
        assertEquals(-1, fuseless.getTicksToExplosion());
        dev.m_6034_(7150.5, 0, 0.5);
        // Without a speed argument the reply shows the default of 1.35.
        assertEquals(List.of("Spawned 2 molotov test projectile(s) at speed 1.35 (fuse-less)"), Game.run(dev, "/powderedup throwtest spawn_fuseless molotov 2"));
        assertEquals(2, Scene.entities(MolotovEntity.class).size());
        Game.run(dev, "/powderedup throwtest spawn nail_bomb");
        // The fuse-less bomb is excluded by identity, because both nail bombs share the region.
        NailBombEntity fused = Scene.entities(NailBombEntity.class).stream().filter(b -> b != fuseless).findFirst().orElseThrow();
        assertTrue(fused.getTicksToExplosion() > 0);
        dev.m_6034_(7190.5, 0, 0.5);
        // The 120 ticks must outlast the fused bomb's fuse, while the fuse-less one must still be
        // present afterwards.
        Game.tick(120);
        assertTrue(fused.m_213877_(), "the fused one went off");
        assertTrue(fuseless.m_6084_(), "the fuse-less one waits");
        Scene.clear();
        // Restores the player to the default spot and state for later tests.
        Scene.dev();
    }

    @Test
    void profileAndAxisOverridesReachTheNextRollable() {
        Scene.clear();
        ServerPlayer dev = Scene.player(Game.player(), 7100.5, 0.5, 0, 90);
        // Overrides are runtime state that outlives this test, so the finally block resets them
        // even when an assertion fails.
        try {
            assertEquals(List.of("Set pipe_bomb profile field friction to 0.5 (runtime only)."), Game.run(dev, "/powderedup throwtest profile set pipe_bomb friction 0.5"));
            // These set the long axis, launch side, offset, pitch and roll, in the order the
            // ThrowableAxisProfile constructor takes them below.
            for (String cmd : List.of("set pipe_bomb Z", "side pipe_bomb top", "offset pipe_bomb 90", "pitch pipe_bomb 10", "roll pipe_bomb -20"))
                Game.run(dev, "/powderedup throwtest axis " + cmd);
            // The command names the field friction, while the profile exposes it as
            // rollingFriction.
            assertTrue(Game.run(dev, "/powderedup throwtest profile show pipe_bomb").get(0).contains(", friction=0.5,"));
            Game.run(dev, "/powderedup throwtest spawn pipe_bomb");
            PipeBombEntity bomb = Scene.entities(PipeBombEntity.class).get(0);
            assertEquals(0.5, bomb.getPhysicsProfile().rolling().rollingFriction());
            assertEquals(new ThrowableAxisProfile(ThrowableLongAxis.Z, ThrowableFacingSide.TOP, 90, 10, -20), bomb.getAxisProfile());
            Game.run(dev, "/powderedup throwtest spawn nail_bomb");
            // The nail bomb keeps its default rolling profile, so an override applies only to the
            // type it names.
            assertEquals(NailBombEntity.DEFAULT_ROLL_PROFILE, Scene.entities(NailBombEntity.class).get(0).getPhysicsProfile().rolling(), "per type");
        } finally {
            Game.run(dev, "/powderedup throwtest profile reset pipe_bomb");
            Game.run(dev, "/powderedup throwtest axis reset pipe_bomb");
        }
        Game.run(dev, "/powderedup throwtest spawn pipe_bomb");
        // Index 1 is used because the first pipe bomb is still in the region, which assumes the
        // list returns them in spawn order.
        PipeBombEntity fresh = Scene.entities(PipeBombEntity.class).get(1);
        assertEquals(PipeBombEntity.DEFAULT_ROLL_PROFILE, fresh.getPhysicsProfile().rolling());
        assertEquals(PipeBombEntity.DEFAULT_AXIS_PROFILE, fresh.getAxisProfile());
        Scene.clear();
    }

    @Test
    void badValuesReportAndChangeNothing() throws Exception {
        ServerPlayer dev = Scene.dev();
        // Friction must lie in (0, 1], so 0 is refused.
        assertEquals(List.of("Invalid value for field 'friction': rollingFriction must be in range (0, 1]"), Game.run(dev, "/powderedup throwtest profile set pipe_bomb friction 0"));
        assertEquals(List.of("Unknown profile field 'bounce'."), Game.run(dev, "/powderedup throwtest profile set nail_bomb bounce 1"));
        assertEquals(List.of("Type molotov is not rollable."), Game.run(dev, "/powderedup throwtest profile show molotov"));
        assertEquals(List.of("Unsupported axis: w"), Game.run(dev, "/powderedup throwtest axis set incendiary w"));
        assertEquals(List.of("Unsupported launch side: middle"), Game.run(dev, "/powderedup throwtest axis side incendiary middle"));
        assertTrue(Game.run(dev, "/powderedup throwtest spawn grenade").get(0).contains("Unknown throwtest type: grenade"));
        // A count of 65 is rejected, and the reply names the value.
        assertTrue(Game.run(dev, "/powderedup throwtest spawn pipe_bomb 65").get(0).contains("65"));
        assertTrue(Game.run(dev, "/powderedup throwtest profile show pipe_bomb").get(0).contains(", friction=" + PipeBombEntity.DEFAULT_ROLL_PROFILE.rollingFriction() + ","));

        // every suggested profile field is accepted
        CommandSourceStack source = dev.m_20203_();
        var dispatcher = Game.server().m_129892_().m_82094_();
        String line = "powderedup throwtest profile set nail_bomb ";
        // Brigadier's completions at the field position yield the field names, which come back as
        // 15 suggestions.
        var fields = dispatcher.getCompletionSuggestions(dispatcher.parse(line, source)).get().getList();
        assertEquals(15, fields.size());
        try {
            for (var field : fields)
                assertTrue(Game.run(dev, line + field.getText() + " 0.5").get(0).startsWith("Set nail_bomb profile field"), field.getText());
        } finally {
            // Resets nail_bomb even when a field fails, so its defaults hold for later spawns.
            Game.run(dev, "/powderedup throwtest profile reset nail_bomb");
        }
    }
}
