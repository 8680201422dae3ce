/*
 * Checks the guano pile feature: it places an elliptical patch of guano layers on the floor below
 * its origin, tallest in the middle and fading outward, and skips columns with no floor. One test
 * uses the mod's own configured feature through the place command; the other builds a
 * configuration from JSON and places it through the registry with known radii and height, so the
 * layer count of each column can be asserted.
 */
package org.bridatro.powderedup.bat;

import static org.bridatro.powderedup.bat.Bats.L;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraftforge.registries.ForgeRegistries;
import org.bridatro.powderedup.common.block.GuanoLayerBlock;
import org.bridatro.powderedup.common.register.SulfurBlocks;
import org.junit.jupiter.api.Test;

/** J14: the guano_pile feature lays an elliptical pile of layers on the floor, tallest in the middle. */
class GuanoPileTest {
    /**
     * Looks up the feature by the "type" string, parses "config" with that feature's codec and
     * places it at origin with a new random source.
     */
    @SuppressWarnings("unchecked")
    static boolean place(JsonObject configured, BlockPos origin) {
        Feature<FeatureConfiguration> feature = (Feature<FeatureConfiguration>) ForgeRegistries.FEATURES.getValue(new ResourceLocation(configured.get("type").getAsString()));
        return feature.place(feature.configurationCodec().parse(configured.get("config")), L, RandomSource.m_216327_(), origin);
    }

    /**
     * Layer count at the spot, or 0 when the block there isn't a guano layer.
     */
    static int layers(int x, int y, int z) {
        BlockState s = L.m_8055_(new BlockPos(x, y, z));
        return s.m_60713_(SulfurBlocks.GUANO_LAYER.get()) ? s.m_61143_(GuanoLayerBlock.LAYERS) : 0;
    }

    @Test
    void theModsConfiguredPileLandsOnTheFloor() {
        Bats.scene(1140, 0, 1160, 20, false);
        // The origin is at y 70, yet the pile is read at y 65: it lands on the floor at y 64, not
        // at the origin height.
        assertEquals(List.of("Placed \"powderedup:guano_pile\" at 1150, 70, 10"), Game.run("/place feature powderedup:guano_pile 1150 70 10"));
        int center = layers(1150, 65, 10), placed = 0;
        assertTrue(center >= 1 && center <= 4);
        for (int x = 1140; x <= 1160; x++)
            for (int z = 0; z <= 20; z++) {
                int n = layers(x, 65, z);
                if (n == 0) continue;
                placed++;
                // Every placed column must be within 7 of the centre on both axes and no taller
                // than the centre; at least 9 columns must hold layers.
                assertTrue(Math.abs(x - 1150) <= 7 && Math.abs(z - 10) <= 7 && n <= center, x + "," + z + ": " + n);
            }
        assertTrue(placed >= 9, "placed " + placed);
    }

    @Test
    void pileShapeFollowsTheEllipseAndSkipsColumnsWithoutFloor() {
        Bats.scene(1164, 0, 1176, 8, false);
        // Takes out the floor under one column inside the ellipse, which must then get nothing.
        Bats.set(new BlockPos(1170, 64, 5), Blocks.f_50016_.m_49966_());
        // A stone block at y 66 raises the floor of this column by two.
        Bats.set(new BlockPos(1168, 66, 4), Blocks.f_50069_.m_49966_());
        // Radius 4 along x and 2 along z with height 4.
        JsonObject configured = JsonParser.parseString("{\"type\":\"powderedup:guano_pile\",\"config\":{\"radius_x\":4,\"radius_z\":2,\"height\":4}}").getAsJsonObject();
        assertTrue(place(configured, new BlockPos(1170, 70, 4)));
        // Centre 4; 2 blocks along x and 1 along z each give 2; (3,1) gives 1 since 9/16 + 1/4 =
        // 0.8125 is inside, and (4,1) gives 0 since 16/16 + 1/4 = 1.25 is outside.
        assertEquals(4, layers(1170, 65, 4));
        assertEquals(2, layers(1172, 65, 4));
        assertEquals(2, layers(1170, 65, 3));
        assertEquals(1, layers(1173, 65, 5));
        assertEquals(1, layers(1174, 65, 4));
        assertEquals(0, layers(1174, 65, 5), "outside the ellipse");
        assertEquals(0, layers(1170, 65, 5), "no floor");
        assertEquals(0, layers(1168, 65, 4));
        // The raised column, 2 blocks from the centre on x like (1172,4), gets the same 2 layers,
        // on the block above its raised floor.
        assertEquals(2, layers(1168, 67, 4), "on the raised floor");
    }
}
