/*
 * Checks the server and client config specs: that a changed server value reaches every player and
 * later joiners, how per-object physics values fall back to global ones and then to defaults, and
 * how client colour strings are validated. Values are changed and put back in finally blocks,
 * because the same specs are read by every test that runs afterwards. The physics test spawns
 * bombs through the throwtest command and reads the rolling friction each entity received.
 */
package org.bridatro.powderedup.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import org.bridatro.powderedup.ClientConfig;
import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.client.ServerConfigState;
import org.bridatro.powderedup.common.entity.NailBombEntity;
import org.bridatro.powderedup.common.entity.PipeBombEntity;
import org.bridatro.powderedup.common.network.SyncServerConfigPacket;
import org.junit.jupiter.api.Test;

/** J59-J60: the SERVER and CLIENT specs, what the code reads from them, and the server config sync (packet 1). */
class ConfigTest {
    @Test
    void serverReloadSyncsEveryPlayerAndJoinersGetIt() {
        ServerPlayer dev = Scene.dev();
        ServerPlayer alice = Scene.player(Game.player("Alice"), 7102.5, 0.5, 0, 0);
        ServerPlayer carol = null;
        try {
            Scene.set(ServerConfig.ENABLE_THROW_PREVIEWING, false);
            assertFalse(ServerConfig.isThrowPreviewingEnabled());
            // One change sends exactly one sync packet, carrying false, to each online player.
            assertEquals(List.of(new SyncServerConfigPacket(false)), Scene.sent(dev, SyncServerConfigPacket.class));
            assertEquals(List.of(new SyncServerConfigPacket(false)), Scene.sent(alice, SyncServerConfigPacket.class));
            // The client-side state follows the synced value.
            assertFalse(ServerConfigState.isThrowPreviewingEnabled(), "the client follows");
            carol = Game.player("Carol");
            // A player who joins after the change receives the current value at log-in, with no
            // further change.
            assertEquals(List.of(new SyncServerConfigPacket(false)), Scene.sent(carol, SyncServerConfigPacket.class), "sent at log-in");
        } finally {
            Scene.set(ServerConfig.ENABLE_THROW_PREVIEWING, true);
            if (carol != null) Game.logout(carol);
        }
        // Index 1 is the second sync the local player received, so the reset to true in the
        // finally block is sent the same way.
        assertEquals(new SyncServerConfigPacket(true), Scene.sent(dev, SyncServerConfigPacket.class).get(1));
        assertTrue(ServerConfigState.isThrowPreviewingEnabled());
    }

    @Test
    void physicsOverridesInheritObjectThenGlobalThenDefault() {
        Scene.clear();
        ServerPlayer dev = Scene.player(Game.player(), 7100.5, 0.5, 0, 90);
        // Each object has a section under physics, and global holds the shared values; the finally
        // block writes -1.0 to both, and the last spawn shows that value means unset.
        ForgeConfigSpec.ConfigValue<Double> global = Scene.value(ModConfig.Type.SERVER, "physics.global.rollingFriction");
        ForgeConfigSpec.ConfigValue<Double> pipe = Scene.value(ModConfig.Type.SERVER, "physics.pipe_bomb.rollingFriction");
        List<Double> seen = new ArrayList<>();
        // Each run spawns one fuseless pipe bomb and one nail bomb, records both frictions, then
        // clears, so the next run's get(0) finds the new entities.
        Runnable spawn = () -> {
            Game.run(dev, "/powderedup throwtest spawn_fuseless pipe_bomb");
            Game.run(dev, "/powderedup throwtest spawn_fuseless nail_bomb");
            seen.add(Scene.entities(PipeBombEntity.class).get(0).getPhysicsProfile().rolling().rollingFriction());
            seen.add(Scene.entities(NailBombEntity.class).get(0).getPhysicsProfile().rolling().rollingFriction());
            Scene.clear();
        };
        try {
            spawn.run();
            Scene.set(global, 0.5);
            spawn.run();
            Scene.set(pipe, 0.3);
            spawn.run();
            Scene.set(pipe, 0.0);
            spawn.run();
        } finally {
            Scene.set(global, -1.0);
            Scene.set(pipe, -1.0);
        }
        spawn.run();
        // The nail bomb's default is taken from the first run, when nothing was overridden.
        double pipeDefault = PipeBombEntity.DEFAULT_ROLL_PROFILE.rollingFriction(), nailDefault = seen.get(1);
        // Pairs are pipe then nail, per run: defaults; global 0.5 for both; pipe 0.3 overrides
        // global for the pipe only; pipe 0.0 gives 0.0001, raised to a minimum instead of falling
        // back to global; after both reset to -1.0 the defaults return.
        assertEquals(List.of(pipeDefault, nailDefault, 0.5, 0.5, 0.3, 0.5, 0.0001, 0.5, pipeDefault, nailDefault), seen);
        // The noisemaker has no rolling friction path, so value returns null.
        assertTrue(Scene.value(ModConfig.Type.SERVER, "physics.noisemaker.rollingFriction") == null, "no rolling settings for the noisemaker");
    }

    @Test
    void clientColoursMustBeHex() {
        try {
            // Read back after the save: "#FFF" becomes "#B89452" because a three-digit form is not
            // kept, "#12ab9F" stays, "trajectory" stays for impact, and the bat limit set to 11
            // reads back 3.
            ClientConfig.THROW_INDICATOR_LOW_CHARGE_COLOR.set("#FFF");
            ClientConfig.THROW_INDICATOR_FULL_CHARGE_COLOR.set("#12ab9F");
            ClientConfig.THROW_INDICATOR_IMPACT_COLOR.set("trajectory");
            ClientConfig.MAX_RENDERED_BATS.set(11);
            // Only one value is saved, yet all four set values are read back after it.
            ClientConfig.THROW_INDICATOR_LOW_CHARGE_COLOR.save();
            assertEquals(List.of("#B89452", "#12ab9F", "trajectory", 3), List.of(ClientConfig.THROW_INDICATOR_LOW_CHARGE_COLOR.get(),
                    ClientConfig.THROW_INDICATOR_FULL_CHARGE_COLOR.get(), ClientConfig.THROW_INDICATOR_IMPACT_COLOR.get(), ClientConfig.MAX_RENDERED_BATS.get()));
            // Full charge does not take "trajectory" and reads "#6BC280", not the earlier
            // "#12ab9F", so a rejected value falls back to that colour instead of the last good
            // one. Impact rejects "#12345G" because G is not a hex digit, and still reads
            // "trajectory".
            ClientConfig.THROW_INDICATOR_FULL_CHARGE_COLOR.set("trajectory");
            ClientConfig.THROW_INDICATOR_IMPACT_COLOR.set("#12345G");
            ClientConfig.THROW_INDICATOR_IMPACT_COLOR.save();
            assertEquals(List.of("#6BC280", "trajectory"), List.of(ClientConfig.THROW_INDICATOR_FULL_CHARGE_COLOR.get(), ClientConfig.THROW_INDICATOR_IMPACT_COLOR.get()));
        } finally {
            ClientConfig.THROW_INDICATOR_FULL_CHARGE_COLOR.set("#6BC280");
            ClientConfig.THROW_INDICATOR_FULL_CHARGE_COLOR.save();
        }
    }
}
