/*
 * Checks the explosive_cooking recipe type in three ways: the shipped recipe as loaded on the
 * server and on the client, refusal of malformed recipe JSON with the serializer's message, and
 * the explosion types run directly on a Kitchen pad. Recipes are loaded through
 * RecipeManager.load, so refused ids end up in its refused map instead of throwing. The dirt and
 * count helpers lay and tally blocks in the same 21 by 21 box around x 6110, z 0, which the
 * explosion test uses to measure block damage and fire.
 */
package org.bridatro.powderedup.cooking;

import static org.bridatro.powderedup.cooking.Kitchen.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import host.Game;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.RegistryObject;
import org.bridatro.powderedup.common.cooking.CookerType;
import org.bridatro.powderedup.common.recipe.ExplosionTypeRegistry;
import org.bridatro.powderedup.common.recipe.ExplosiveCookingRecipe;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.Test;

/** J50: the explosive_cooking recipe loads, is refused when bad, syncs to the client; its explosion types. */
class CookingRecipeTest {
    static final ResourceLocation SHIPPED = new ResourceLocation("powderedup", "explosive_cooking");

    @Test
    void shippedRecipeLoadsAndReachesTheClientIntact() {
        Recipe<?> server = Game.level().m_7465_().m_44043_(SHIPPED).orElseThrow();
        Recipe<?> client = Game.client().f_91073_.m_7465_().m_44043_(SHIPPED).orElseThrow();
        // The two must be distinct objects, which shows the client holds its own copy of the
        // synced recipe.
        assertNotSame(server, client);
        for (Recipe<?> recipe : List.of(server, client)) {
            ExplosiveCookingRecipe r = (ExplosiveCookingRecipe) recipe;
            assertEquals(EnumSet.allOf(CookerType.class), r.getCookers());
            assertEquals(ExplosionTypeRegistry.BLAST, r.getExplosionType());
            // Gson's JsonObject compares by content, so the params must equal exactly this one-key
            // object.
            assertEquals(json("{'match_input_explosive_size':true}"), r.getExplosionParams());
            for (RegistryObject<?> item : List.of(SulfurItems.NAIL_BOMB, SulfurItems.SHAPED_CHARGE, SulfurItems.PIPE_BOMB, SulfurItems.STICKY_CHARGE,
                    SulfurItems.LASER_MINE, SulfurItems.HIDDEN_MINE, SulfurItems.MIMIC_CHARGE))
                assertTrue(r.getIngredient().test(new ItemStack((net.minecraft.world.item.Item) item.get())), item.getId().toString());
            // Every listed explosive is accepted, and coal is refused.
            assertFalse(r.getIngredient().test(new ItemStack(Items.COAL)));
        }
    }

    @Test
    void badRecipesAreRefusedWithTheSerializersError() {
        // A valid recipe; each bad variant below changes one piece of it by string replacement.
        String good = "{'type':'powderedup:explosive_cooking','ingredient':{'item':'powderedup:pipe_bomb'},'cookers':['smoker'],'explosion':{'type':'powderedup:incendiary_blast'}}";
        // Keys are message fragments that must appear among the refusal errors; Map.of has no
        // fixed order, so the checks below do not depend on it.
        Map<String, String> bad = Map.of(
                "Missing 'ingredient' field", good.replace("'ingredient'", "'input'"),
                "must declare at least one cooker", good.replace("['smoker']", "[]"),
                "Unknown cooker type 'oven'", good.replace("smoker", "oven"),
                "Unknown explosion type 'powderedup:nuke'", good.replace("incendiary_blast", "nuke"),
                "invalid explosion power 0.0", good.replace("}}", ",'params':{'power':0}}}"),
                "Unsupported block_interaction value: crater", good.replace("}}", ",'params':{'block_interaction':'crater'}}}"),
                "invalid input_power_scale -1.0", good.replace("}}", ",'params':{'input_power_scale':-1}}}"));
        Map<ResourceLocation, JsonObject> jsons = new LinkedHashMap<>();
        jsons.put(new ResourceLocation("cooking_test", "good"), json(good));
        // The good recipe takes the first slot, so the bad ids count up from bad1 to bad7.
        bad.forEach((error, text) -> jsons.put(new ResourceLocation("cooking_test", "bad" + jsons.size()), json(text)));
        RecipeManager loaded = RecipeManager.load(jsons);
        // Only the good recipe may load; every bad one must be refused rather than loaded.
        assertEquals(List.of(new ResourceLocation("cooking_test", "good")), loaded.m_44051_().stream().map(Recipe::m_6423_).toList());
        List<String> errors = loaded.refused.values().stream().map(Throwable::getMessage).toList();
        bad.keySet().forEach(error -> assertTrue(errors.stream().anyMatch(m -> m.contains(error)), error + " in " + errors));
    }

    @Test
    void explosionTypesHonourPowerFireAndBlockInteraction() {
        Kitchen.pad(6110, 0, 9);
        Level level = Kitchen.level();
        BlockPos centre = new BlockPos(6110, 1, 0);
        // The zombie stands 6.5 blocks east of the centre block, between the reach of power 1 and
        // power 4.
        Zombie zombie = Kitchen.zombie(6116.5, 0.5);
        ExplosionTypeRegistry.execute(ExplosionTypeRegistry.BLAST, level, centre, null, json("{'power':1}"));
        assertEquals(zombie.m_21233_(), zombie.m_21223_(), "power 1 reaches 2 blocks");
        dirt();
        ExplosionTypeRegistry.execute(ExplosionTypeRegistry.BLAST, level, centre, null, json("{'power':4,'block_interaction':'none'}"));
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "power 4 reaches 8 blocks");
        // With block_interaction none, all 49 dirt blocks of the 7 by 7 layer survive.
        assertEquals(49, count(Blocks.DIRT));
        ExplosionTypeRegistry.execute(ExplosionTypeRegistry.INCENDIARY_BLAST, level, centre, null, json("{}"));
        // By default the incendiary blast both breaks blocks and leaves f_50083_ blocks, which the
        // message calls fire.
        assertTrue(count(Blocks.DIRT) < 30 && count(Blocks.f_50083_) > 0, "tnt blocks and fire by default");
        dirt();
        ExplosionTypeRegistry.execute(ExplosionTypeRegistry.INCENDIARY_BLAST, level, centre, null, json("{'fire':false}"));
        assertTrue(count(Blocks.DIRT) < 30 && count(Blocks.f_50083_) == 0);
        dirt();
        // An unregistered id still explodes and breaks blocks, but places none of the fire blocks.
        ExplosionTypeRegistry.execute(new ResourceLocation("powderedup", "nuke"), level, centre, null, json("{}"));
        assertTrue(count(Blocks.DIRT) < 30 && count(Blocks.f_50083_) == 0, "an unknown type is a plain blast");
        // Registering an id that is already taken throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ExplosionTypeRegistry.register(ExplosionTypeRegistry.BLAST, (l, p, s, params) -> { }));
        // Re-laying the pad removes the zombie and leftover blocks.
        Kitchen.pad(6110, 0, 9);
    }

    /** A 7x7 dirt layer at y = 0 under the centre, fire and air cleared above it. */
    static void dirt() {
        // Clears y 0 to 5 over the whole box and puts dirt only at y 0 within 3 of the centre,
        // giving 7 × 7 = 49 dirt blocks.
        for (int x = 6100; x <= 6120; x++)
            for (int z = -10; z <= 10; z++)
                for (int y = 0; y < 6; y++)
                    Kitchen.set(new BlockPos(x, y, z), y == 0 && Math.abs(x - 6110) <= 3 && Math.abs(z) <= 3 ? Blocks.DIRT : Blocks.f_50016_);
    }

    static int count(Block block) {
        int n = 0;
        // Scans the same columns from y -3 to 5, 21 × 21 × 9 = 3969 positions, so broken or
        // displaced blocks are still counted.
        for (int x = 6100; x <= 6120; x++)
            for (int z = -10; z <= 10; z++)
                for (int y = -3; y < 6; y++) if (Kitchen.level().m_8055_(new BlockPos(x, y, z)).m_60734_() == block) n++;
        return n;
    }
}
