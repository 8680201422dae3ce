// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.block;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    private static final List<BlockState> STATES_BY_ID = new ArrayList<>();
    private static final Map<BlockState, Integer> IDS_BY_STATE = new IdentityHashMap<>();

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.m_61101_(Block::m_49966_, BlockState::new);
        // State ids follow construction order here, not the game's registry order, so the numbers
        // need not match the game's.
        synchronized (STATES_BY_ID) {
            for (BlockState state : f_49792_.m_61056_()) {
                IDS_BY_STATE.put(state, STATES_BY_ID.size());
                STATES_BY_ID.add(state);
            }
        }
        m_49959_(f_49792_.m_61090_());
    }

    public static int m_49956_(@Nullable BlockState state) {
        Integer id = state == null ? null : IDS_BY_STATE.get(state);
        return id == null ? 0 : id;
    }

    public static BlockState m_49803_(int id) {
        return id > 0 && id < STATES_BY_ID.size() ? STATES_BY_ID.get(id) : Blocks.f_50016_.m_49966_();
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState m_49966_() {
        return defaultBlockState;
    }

    public StateDefinition<Block, BlockState> m_49965_() {
        return f_49792_;
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    public SoundType m_49962_(BlockState state) {
        return f_60439_.soundType;
    }

    public float m_7325_() {
        return f_60439_.explosionResistance;
    }

    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return m_7325_();
    }

    public int getExpDrop(BlockState state, LevelReader level, RandomSource random, BlockPos pos, int fortune, int silkTouch) {
        return 0;
    }

    public Item m_5456_() {
        return Item.m_41439_(this);
    }

    public String m_7705_() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Unlike the game, the doTileDrops game rule is not checked here.
        if (level.m_5776_() || stack.m_41619_()) {
            return;
        }
        RandomSource random = level.f_46441_;
        double x = pos.m_123341_() + 0.5D + (random.m_188500_() - 0.5D) * 0.5D;
        double y = pos.m_123342_() + 0.5D + (random.m_188500_() - 0.5D) * 0.5D - 0.125D;
        double z = pos.m_123343_() + 0.5D + (random.m_188500_() - 0.5D) * 0.5D;
        ItemEntity entity = new ItemEntity(level, x, y, z, stack);
        entity.m_32010_(10);
        level.m_7967_(entity);
    }

    public static void m_49950_(BlockState state, Level level, BlockPos pos) {
        // Unlike the game, no loot context is used and no after-break effects such as experience
        // run; only the getDrops stacks spawn.
        for (ItemStack drop : getDrops(state)) {
            m_49840_(level, pos, drop);
        }
    }

    /** Block drops from data/<ns>/loot_tables/blocks/<path>.json (item and alternatives entries, set_count, block state conditions); none without a table. */
    public static List<ItemStack> getDrops(BlockState state) {
        List<ItemStack> drops = new ArrayList<>();
        Block block = state.m_60734_();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        String path = id == null ? null : "data/" + id.m_135827_() + "/loot_tables/blocks/" + id.m_135815_() + ".json";
        InputStream in = path == null ? null : Block.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return drops;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject table = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement pool : table.has("pools") ? table.getAsJsonArray("pools") : new JsonArray()) {
                if (conditionsHold(pool.getAsJsonObject(), state)) {
                    // Each pool gives its first applicable entry once and ignores rolls, whereas
                    // the game draws entries at random by weight.
                    for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                        if (lootEntry(entry.getAsJsonObject(), state, drops)) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad loot table " + path, e);
        }
        return drops;
    }

    private static boolean lootEntry(JsonObject entry, BlockState state, List<ItemStack> drops) {
        if (!conditionsHold(entry, state)) {
            return false;
        }
        if (entry.has("children")) {
            for (JsonElement child : entry.getAsJsonArray("children")) {
                if (lootEntry(child.getAsJsonObject(), state, drops)) {
                    return true;
                }
            }
            return false;
        }
        Item item = entry.has("name") ? BuiltInRegistries.ITEM.get(new ResourceLocation(entry.get("name").getAsString())) : null;
        int count = 1;
        if (entry.has("functions")) {
            for (JsonElement element : entry.getAsJsonArray("functions")) {
                JsonObject function = element.getAsJsonObject();
                // Only a constant set_count applies here; ranges and all other functions are
                // ignored, unlike the game.
                if (function.get("function").getAsString().endsWith("set_count") && function.get("count").isJsonPrimitive() && conditionsHold(function, state)) {
                    count = function.get("count").getAsInt();
                }
            }
        }
        if (item != null && item != Items.f_41852_ && count > 0) {
            drops.add(new ItemStack(item, count));
        }
        return true;
    }

    private static boolean conditionsHold(JsonObject holder, BlockState state) {
        if (!holder.has("conditions")) {
            return true;
        }
        for (JsonElement element : holder.getAsJsonArray("conditions")) {
            JsonObject condition = element.getAsJsonObject();
            String type = condition.get("condition").getAsString();
            if (type.endsWith("block_state_property") && condition.has("properties")) {
                for (Map.Entry<String, JsonElement> wanted : condition.getAsJsonObject("properties").entrySet()) {
                    Property<?> property = state.m_60734_().m_49965_().m_61081_(wanted.getKey());
                    if (property == null || !String.valueOf(state.m_61148_().get(property)).equals(wanted.getValue().getAsString())) {
                        return false;
                    }
                }
            } else if (type.endsWith("match_tool") || type.endsWith("random_chance")) {
                // These conditions always fail here, whereas the game checks the tool or rolls the
                // chance; condition types not matched above count as met.
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
