/*
 * Checks how a flashbang plays on Dev's client, and how a noisemaker's loop is ducked and then
 * recovers. Each test rejoins first and builds the scene with Client. The restingRadio helper
 * spawns a noisemaker and finds its radio loop among the playing sounds. The explode helper spawns
 * a flashbang and ticks until it is removed. The checks then read a lightmap pixel through
 * lightmap, the afterimage shader's uniforms, the ring sound count, the loop's playing-to-own
 * volume ratio through radioShare, and the particles.
 */
package org.bridatro.powderedup.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.level.ServerPlayer;
import org.bridatro.powderedup.client.particle.FlashbangBurstParticle;
import org.bridatro.powderedup.client.sound.FlashbangAudioHandler;
import org.bridatro.powderedup.common.entity.FlashbangEntity;
import org.bridatro.powderedup.common.entity.NoisemakerEntity;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J74-J77: a flashbang on the client (flash, afterimage, lightmap, ring, ducking, burst particles); the noisemaker's loop. */
class FlashbangClientTest {
    @BeforeEach
    void rejoin() {
        // Rejoining before each test drops any flash or ring left on by an earlier one.
        Client.rejoin();
    }

    @AfterEach
    void clear() {
        Client.clear();
    }

    private static int lightmap() {
        Game.tick(1);
        Client.frame();
        // Only the low 8 bits of pixel (0, 0) are kept, giving a 0 to 255 reading that the tests
        // compare before and after a flash.
        return Client.mc().gameRenderer().lightTexture().texture().getPixels().m_84985_(0, 0) & 0xFF;
    }

    /** The resting noisemaker's radio loop: the volume it plays at over its own volume. */
    private static float radioShare(SoundInstance radio) {
        // A ratio of 1.0 means the engine plays the loop at its own volume; ducking pushes the
        // ratio lower.
        return Client.mc().m_91106_().soundEngine.playing.get(radio) / radio.getVolume();
    }

    private static SoundInstance restingRadio() {
        Client.spawn(SulfurEntities.NOISEMAKER.get(), 8003.5, 0, 3.5);
        Game.tick(30);
        SoundInstance radio = Client.mc().m_91106_().soundEngine.playing.keySet().stream()
                .filter(s -> s.m_7904_().equals(SulfurSounds.RADIO_NOISE.getId())).findFirst().orElse(null);
        assertNotNull(radio, "a resting noisemaker plays its radio loop");
        assertEquals(1.0F, radioShare(radio), 1e-4F);
        return radio;
    }

    private static void explode(double x) {
        FlashbangEntity flash = Client.spawn(SulfurEntities.FLASHBANG.get(), x, 0, 0.5);
        // The loop ticks at most 100 times and stops once the flashbang is removed, which the
        // assert then requires.
        for (int i = 0; i < 100 && !flash.m_213877_(); i++) Game.tick(1);
        assertTrue(flash.m_213877_(), "the flashbang went off");
    }

    @Test
    void aSeenFlashWhitensBrightensRingsAndDucks() {
        Client.dev();
        int dark = lightmap();
        SoundInstance radio = restingRadio();
        explode(8006.5);
        ShaderInstance shader = Client.mc().gameRenderer().shaders.get("powderedup:flashbang_afterimage");
        // The first reading after the blast is discarded. The brightening shows from the frame
        // after the flash starts, and the next check expects it to be more than 100 above the dark
        // level.
        lightmap();
        assertTrue(lightmap() > dark + 100, "lightmap brightened from the frame after the flash started");
        assertTrue(shader.m_173356_("WhiteAlpha").get(0) > 0.5F, "white flash");
        assertNotNull(shader.getSampler("DiffuseSampler"), "the captured frame");
        assertEquals(1, Client.playing(SulfurSounds.FLASHBANG_RING.getId()));
        assertTrue(radioShare(radio) < 0.2F, "other sounds ducked");
        assertTrue(Client.mc().particleEngine.particles.stream().anyMatch(FlashbangBurstParticle.class::isInstance));
    }

    @Test
    void anUnseenFlashOnlyRingsThenSoundsRecover() throws InterruptedException {
        ServerPlayer dev = Client.dev();
        // With Dev turned by this call, the flash at 8024.5, 22 blocks east of him, is expected to
        // give no flash on screen, only the ring.
        dev.m_146922_(90);
        int dark = lightmap();
        SoundInstance radio = restingRadio();
        explode(8024.5);
        assertEquals(dark, lightmap(), "no flash");
        assertEquals(1, Client.playing(SulfurSounds.FLASHBANG_RING.getId()));
        assertTrue(radioShare(radio) < 0.9F, "ducked by a weak ring");
        // The wait is 1.5 s of wall-clock time, not ticks, before one tick lets the audio handler
        // see that the ring has ended.
        Thread.sleep(1500);
        Game.tick(1);
        assertFalse(FlashbangAudioHandler.isActive());
        assertEquals(0, Client.playing(SulfurSounds.FLASHBANG_RING.getId()), "the ring fades out");
        assertEquals(1.0F, radioShare(radio), 1e-4F, "volumes recover");
    }
}
