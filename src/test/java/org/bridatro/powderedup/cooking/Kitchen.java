package org.bridatro.powderedup.cooking;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import host.Game;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.common.recipe.ExplosionTypeRegistry;

/** Shared set-up for the cooking tests: stone pads in x [6000, 6200), z [-100, 100), swapped recipes, a probe explosion type. */
final class Kitchen {
    static final ResourceLocation PROBE = new ResourceLocation("cooking_test", "probe");

    record Shot(BlockPos pos, JsonObject params) {
    }

    static final List<Shot> SHOTS = new ArrayList<>();

    static {
        ExplosionTypeRegistry.register(PROBE, (level, pos, source, params) -> SHOTS.add(new Shot(pos, params)));
    }

    private Kitchen() {
    }

    static ServerLevel level() {
        return Game.level();
    }

    /** A clean stone pad at y = -1 around (cx, cz), air above, no entities but players, no recorded events or shots. */
    static void pad(int cx, int cz, int r) {
        for (int x = cx - r; x <= cx + r; x++)
            for (int z = cz - r; z <= cz + r; z++)
                for (int y = -2; y < 6; y++) set(new BlockPos(x, y, z), y < 0 ? Blocks.f_50069_ : Blocks.f_50016_);
        for (Entity e : level().m_6249_(null, new AABB(cx - r - 8, -8, cz - r - 8, cx + r + 8, 24, cz + r + 8), e -> !(e instanceof Player)))
            e.m_146870_();
        level().tick();
        level().gameEvents.clear();
        SHOTS.clear();
    }

    @SuppressWarnings("unchecked")
    static <T> T set(BlockPos pos, Block block) {
        level().m_7731_(pos, block.m_49966_(), 3);
        return (T) level().m_7702_(pos);
    }

    /** Explosions the level saw centred on the block at pos. */
    static long explosionsAt(BlockPos pos) {
        return level().gameEvents.stream().filter(e -> e.event() == GameEvent.EXPLODE && e.position().equals(Vec3.m_82512_(pos))).count();
    }

    static Zombie zombie(double x, double z) {
        Zombie zombie = EntityType.ZOMBIE.m_20615_(level());
        zombie.m_7678_(x, 0, z, 0, 0);
        zombie.m_21557_(true);
        level().m_7967_(zombie);
        return zombie;
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    /** Recipes of powderedup:explosive_cooking, given as "ingredient item; cookers; type; params", through the host's loader. */
    static List<Recipe<?>> recipes(String... specs) {
        Map<ResourceLocation, JsonObject> jsons = new LinkedHashMap<>();
        for (String spec : specs) {
            String[] p = spec.split(";", 4);
            jsons.put(new ResourceLocation("cooking_test", "r" + jsons.size()), json("{'type':'powderedup:explosive_cooking','ingredient':{'item':'"
                    + p[0] + "'},'cookers':[" + p[1] + "],'explosion':{'type':'" + p[2] + "','params':" + p[3] + "}}"));
        }
        RecipeManager loaded = RecipeManager.load(jsons);
        assertEquals(Map.of(), loaded.refused);
        return new ArrayList<>(loaded.m_44051_());
    }

    /** Runs the body with only these recipes on the server, then puts the shipped ones back. */
    static void cookWith(List<Recipe<?>> recipes, Runnable body) {
        RecipeManager manager = level().m_7465_();
        List<Recipe<?>> shipped = new ArrayList<>(manager.m_44051_());
        manager.m_44024_(recipes);
        try {
            body.run();
        } finally {
            manager.m_44024_(shipped);
        }
    }
}
