/*
 * Runs the particle command for the mod's colored campfire smoke and reads back the options of the
 * particle the level records. It checks that a color and two vortex values parse, that the
 * options' own text parses back to the same values, and that malformed arguments give no particle
 * but some output.
 */
package org.bridatro.powderedup.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.bridatro.powderedup.common.particle.ColoredCampfireSmokeOptions;
import org.junit.jupiter.api.Test;

/** J57: /particle powderedup:colored_campfire_smoke <color> <vortexX> <vortexZ>. */
class ParticleCommandTest {
    private static ColoredCampfireSmokeOptions run(ServerPlayer dev, String args, List<String> out) {
        List<Level.SpawnedParticle> particles = Scene.level().particles;
        // Clearing first means a failed command leaves the list empty, so run returns null instead
        // of a particle from an earlier call.
        particles.clear();
        out.addAll(Game.run(dev, "/particle powderedup:colored_campfire_smoke" + args));
        // Only the last recorded particle counts, and only when its options are
        // ColoredCampfireSmokeOptions.
        return !particles.isEmpty() && particles.get(particles.size() - 1).options() instanceof ColoredCampfireSmokeOptions o ? o : null;
    }

    @Test
    void parsesColorAndVortex() {
        ServerPlayer dev = Scene.dev();
        List<String> out = new ArrayList<>();
        ColoredCampfireSmokeOptions options = run(dev, " 16711680 0.5 -0.25", out);
        assertEquals(0xFF0000, options.color());
        assertEquals(0.5, options.vortexX());
        assertEquals(-0.25, options.vortexZ());
        // the text the options print parses back to the same values
        ColoredCampfireSmokeOptions again = run(dev, options.m_5942_().substring("powderedup:colored_campfire_smoke".length()), out);
        assertEquals(List.of(options.color(), options.vortexX(), options.vortexZ()), List.of(again.color(), again.vortexX(), again.vortexZ()));
    }

    @Test
    void alphaIsDroppedAndBadInputIsASyntaxError() {
        ServerPlayer dev = Scene.dev();
        List<String> out = new ArrayList<>();
        // -13408615 is 0xFF336699 as a signed int, so only the low 24 bits, 0x336699, survive as
        // the color.
        assertEquals(0x336699, run(dev, " -13408615 0 0", out).color(), "0xFF336699 keeps its low 24 bits");
        // Too few numbers, a doubled space, a word as the color and a value above the largest int
        // must each give no particle and a non-empty reply.
        for (String bad : List.of(" 255 0.5", " 255  0.5 1", " red 0 0", " 4281558681 0 0")) {
            out.clear();
            assertEquals(null, run(dev, bad, out), bad);
            assertTrue(!out.isEmpty(), bad);
        }
    }
}
