/*
 * Drives the /disguisekit command through Game.run, whose return value holds the replies sent to
 * the caller. The tests check sampling into a held kit, applying and clearing a disguise, and the
 * error replies. Players are placed on the shared Scene pad, and the AfterEach hook ends every
 * disguise so that no DisguiseManager state carries into the next test.
 */
package org.bridatro.powderedup.disguise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import host.Game;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.disguise.DisguiseMode;
import org.bridatro.powderedup.common.register.SulfurMobEffects;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J56: /disguisekit sample, apply and clear. */
class DisguiseCommandTest {
    @AfterEach
    void leave() {
        Scene.leave();
    }

    @Test
    void sampleApplyAndClear() {
        ServerPlayer dev = Scene.player("Dev", 0, 0, 0);
        ServerPlayer alice = Scene.player("Alice", 20, 0, 0);
        ItemStack kit = Scene.kit(dev);
        // A sample at 33% stores 396, which puts the full scale at 1200: 0.33 × 1200 = 396.
        assertEquals(List.of("Stored a sample of Alice at 33%"), Game.run(dev, "/disguisekit sample Alice 33"));
        assertEquals(396, Scene.charge(kit, alice));
        // Without a percentage, the sample is stored at the full 1200.
        Game.run(dev, "/disguisekit sample Alice");
        assertEquals(1200, Scene.charge(kit, alice));
        Game.run(dev, "/disguisekit apply Alice skin");
        assertEquals(DisguiseMode.SKIN, DisguiseManager.get(dev.m_20148_()).mode());
        // An apply with no duration gives the effect 3600 ticks, three minutes at 20 ticks per
        // second.
        assertEquals(3600, dev.m_21124_(SulfurMobEffects.DISGUISED.get()).m_19557_());
        assertEquals(List.of("Disguise cleared"), Game.run(dev, "/disguisekit clear"));
        assertNull(DisguiseManager.get(dev.m_20148_()));
    }

    @Test
    void errorsAndThePermissionRule() {
        ServerPlayer dev = Scene.player("Dev", 0, 0, 0);
        ServerPlayer alice = Scene.player("Alice", 2, 0, 0);
        Scene.player("Bob", 4, 0, 0);
        // Dev holds no kit in this test, so sampling is refused.
        assertEquals(List.of("Hold a disguise kit to use this command"), Game.run(dev, "/disguisekit sample Alice"));
        assertEquals(List.of("Unknown disguise mode: hat (use name, skin or both)"), Game.run(dev, "/disguisekit apply Alice hat"));
        // @a matches Dev, Alice and Bob here, but apply needs a single target, so no disguise
        // starts.
        assertEquals(List.of("Choose exactly one player"), Game.run(dev, "/disguisekit apply @a name"));
        assertNull(DisguiseManager.get(dev.m_20148_()));
        Game.run(dev, "/disguisekit apply Alice name");
        assertFalse(Game.run(alice, "/disguisekit clear").contains("Disguise cleared"), "survival players without level 2 are refused");
        // With this ability flag on, Alice passes the command's check; it is switched off again at
        // the end of the test.
        alice.m_150110_().f_35937_ = true;
        assertEquals(List.of("Disguise cleared"), Game.run(alice, "/disguisekit clear"));
        // Alice's clear leaves Dev's disguise as Alice in place.
        assertEquals("Alice", DisguiseManager.get(dev.m_20148_()).targetName(), "clear ends only the caller's own disguise");
        alice.m_150110_().f_35937_ = false;
    }
}
