/*
 * Checks the client side of a charged throw, with each test rebuilding its scene through Client
 * and then charging or holding an item. The charge helper gives Dev a frag grenade, starts using
 * it and returns the line vertices the next frame drew under the throw indicator's render type.
 * The tests read the path, the hit marker and its colour from those vertices, and the narrowing
 * from the game renderer's FOV. The arm-pose helper reads the pose that a second player's client
 * copy is drawn with. The release hook stops any use still running, so the next test never starts
 * mid-charge.
 */
package org.bridatro.powderedup.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.bridatro.powderedup.ClientConfig;
import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J65, J66: the charged throw on the client: preview path and its gates, FOV narrowing, arm poses. */
class ChargedThrowClientTest {
    @AfterEach
    void release() {
        Client.mc().releaseUsingItem();
        Client.clear();
    }

    /** Dev charges a frag grenade for the given ticks (sneaking or not); returns the lines the frame drew. */
    private static List<float[]> charge(boolean sneak, int ticks) {
        ServerPlayer dev = Client.dev();
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(SulfurItems.FRAG_GRENADE.get()));
        dev.m_20260_(sneak);
        // One tick before starting the use lets the client receive the new stack and the sneak
        // state before useItem runs on it.
        Game.tick(1);
        Client.mc().useItem(InteractionHand.MAIN_HAND);
        Game.tick(ticks);
        // An absent key means nothing was drawn as lines, and the preview tests then see an empty
        // list.
        return Client.frame().drawn.getOrDefault(ThrowIndicatorRenderType.LINES, List.of());
    }

    @Test
    void chargingDrawsThePathToItsImpactAndNarrowsTheView() {
        List<float[]> early = charge(false, 2);
        double fovEarly = Client.mc().gameRenderer().getFov();
        assertFalse(early.isEmpty(), "dashed path drawn while charging");
        List<float[]> full = charge(false, 30);
        // At full overhand charge the FOV is 70 × 0.80 = 56. The reading taken after 2 ticks must
        // be above 57, so the narrowing grows with the charge.
        assertEquals(70.0 * 0.80, Client.mc().gameRenderer().getFov(), 0.01, "overhand FOV at full charge");
        assertTrue(fovEarly > 70.0 * 0.80 + 1);
        // Vertices are counted two per line, so 12 vertices carrying the marker's value at index 6
        // make the six lines.
        assertEquals(12, full.stream().filter(v -> Math.abs(v[6] - 0.46F) < 0.01F).count(), "the hit-face marker's six lines");
        float[] last = full.get(0);
        assertEquals(0x6B / 255.0F, last[3], 0.01F, "full charge colour");
        // Index 3 of the first vertex is compared: it is 0x6B / 255 at full charge, and after 2
        // ticks it must be higher.
        assertTrue(early.get(0)[3] > last[3], "low charge colour is redder");
        charge(true, 30);
        // Sneaking switches to the underhand style, which narrows less: 70 × 0.84 = 58.8.
        assertEquals(70.0 * 0.84, Client.mc().gameRenderer().getFov(), 0.01, "underhand FOV");
    }

    @Test
    void previewFollowsTheServerAndClientSwitches() {
        assertFalse(charge(false, 10).isEmpty());
        ServerConfig.ENABLE_THROW_PREVIEWING.set(false);
        // The server switch is saved here, then set back and saved again in the finally so later
        // tests keep previews on. The client switch below is only set, not saved.
        ServerConfig.ENABLE_THROW_PREVIEWING.save();
        try {
            assertTrue(charge(false, 10).isEmpty(), "server switched previews off");
        } finally {
            ServerConfig.ENABLE_THROW_PREVIEWING.set(true);
            ServerConfig.ENABLE_THROW_PREVIEWING.save();
        }
        ClientConfig.THROW_INDICATOR_ENABLED.set(false);
        try {
            assertTrue(charge(false, 10).isEmpty(), "client switched previews off");
        } finally {
            ClientConfig.THROW_INDICATOR_ENABLED.set(true);
        }
    }

    /** Alice, in front of Dev, holds the item (and uses it for 10 ticks if asked); the pose her right arm is drawn with. */
    private static HumanoidModel.ArmPose aliceArm(Item item, boolean use, boolean sneak) {
        Client.dev();
        ServerPlayer alice = Game.player("Alice");
        alice.m_150109_().m_6211_();
        alice.m_7678_(8006.5, 0, 0.5, 90, 0);
        alice.m_20260_(sneak);
        alice.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        if (use) alice.useItem(InteractionHand.MAIN_HAND);
        Game.tick(10);
        Client.frame();
        // The pose is read from the client copy's renderer after a frame, because the model keeps
        // the pose that the last draw gave it.
        AbstractClientPlayer copy = (AbstractClientPlayer) Client.copy((Entity) alice);
        PlayerModel<AbstractClientPlayer> model = ((PlayerRenderer) Client.mc().m_91290_().getRenderer(copy)).m_7200_();
        // Alice is reset and stops sneaking after the read, so the next call starts from a still,
        // standing player.
        alice.m_5810_();
        alice.m_20260_(false);
        return model.rightArmPose;
    }

    @Test
    void armPosesFollowStyleAndArms() {
        assertSame(ClientSetup.CHARGED_THROW_OVERHAND, aliceArm(SulfurItems.FRAG_GRENADE.get(), true, false));
        assertSame(ClientSetup.CHARGED_THROW_UNDERHAND, aliceArm(SulfurItems.FRAG_GRENADE.get(), true, true));
        assertSame(ClientSetup.CHARGED_THROW_OVERHAND_TWO_ARM, aliceArm(SulfurItems.NOISEMAKER.get(), true, false));
        assertSame(ClientSetup.CHARGED_THROW_UNDERHAND_TWO_ARM, aliceArm(SulfurItems.NOISEMAKER.get(), true, true));
        // Held without use, the noisemaker still gets a two-arm hold pose, while the frag grenade
        // falls back to the vanilla item pose.
        assertSame(ClientSetup.CHARGED_HOLD_TWO_ARM, aliceArm(SulfurItems.NOISEMAKER.get(), false, false));
        assertSame(HumanoidModel.ArmPose.ITEM, aliceArm(SulfurItems.FRAG_GRENADE.get(), false, false));
    }
}
