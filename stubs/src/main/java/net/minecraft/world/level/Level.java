// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

/**
 * A plain in-memory level: blocks by position (air elsewhere), block entities ticked through their block's ticker,
 * entities ticked each tick, box queries, rays, light from the sky and from glowing blocks. Sounds, particles and
 * game events are recorded (the last few hundred of each), not played or drawn.
 */
public abstract class Level implements LevelReader, AutoCloseable {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.create(DIMENSION, new ResourceLocation("the_nether"));
    private static final int RECORD_LIMIT = 512;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Long, Integer> lightSources = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private RecipeManager recipeManager;
    private long gameTime;
    private long dayTime = 6000L;

    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<SpawnedParticle> particles = new ArrayList<>();
    public final List<EmittedGameEvent> gameEvents = new ArrayList<>();

    public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public record SpawnedParticle(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
    }

    public record EmittedGameEvent(GameEvent event, Vec3 position, GameEvent.Context context) {
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    protected static <T> void record(List<T> list, T entry) {
        if (list.size() >= RECORD_LIMIT) {
            list.remove(0);
        }
        list.add(entry);
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> key) {
        return ((Registry<T>) BuiltInRegistries.registry((ResourceKey) key)).asLookup();
    }

    /** The recipes: the server's load them from the class path, a client's get them through the network encoding. */
    public RecipeManager m_7465_() {
        if (recipeManager == null) {
            RecipeManager loaded = RecipeManager.loadFromClassPath();
            recipeManager = f_46443_ ? loaded.syncedCopy() : loaded;
        }
        return recipeManager;
    }

    // ---- blocks ----

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos.m_121878_());
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity blockEntity = blockEntities.get(pos.m_121878_());
        return blockEntity == null || blockEntity.m_58901_() ? null : blockEntity;
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) {
            return false;
        }
        pos = pos.m_7949_();
        long key = pos.m_121878_();
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        int light = state.m_60734_().properties().lightEmission.applyAsInt(state);
        if (light > 0) {
            lightSources.put(key, light);
        } else {
            lightSources.remove(key);
        }
        // Only flags 2 and 64 are read. In the game, flag 1 also notifies neighbouring blocks, and
        // neighbour shapes update unless flag 16 is set, so redstone, observers and connecting
        // blocks do not react to this call here.
        boolean moving = (flags & 64) != 0;
        if (!f_46443_) {
            old.m_60734_().m_6810_(old, this, pos, state, moving);
        } else if (!old.m_60713_(state.m_60734_()) && old.m_155947_()) {
            m_46747_(pos);
        }
        if (!m_8055_(pos).m_60713_(state.m_60734_())) {
            return false;
        }
        if (!f_46443_) {
            state.m_60734_().m_6807_(state, this, pos, old, moving);
        }
        if (state.m_155947_() && state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity existing = blockEntities.get(key);
            if (existing == null || existing.m_58901_() || !existing.m_58903_().m_155262_(state)) {
                BlockEntity created = entityBlock.m_142194_(pos, state);
                if (created != null) {
                    m_151523_(created);
                }
            } else {
                existing.m_155250_(state);
            }
        }
        if ((flags & 2) != 0) {
            m_7260_(pos, old, state, flags);
        }
        return true;
    }

    public void m_151523_(BlockEntity blockEntity) {
        // The block entity is kept even where the state at its position has none, while the game's
        // chunk stores one only where the state there has one.
        BlockEntity previous = blockEntities.put(blockEntity.m_58899_().m_121878_(), blockEntity);
        if (previous != null && previous != blockEntity) {
            previous.m_7651_();
        }
        blockEntity.m_142339_(this);
        blockEntity.m_6339_();
        blockEntity.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos.m_121878_());
        if (removed != null) {
            removed.m_7651_();
        }
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (isMoving ? 64 : 0));
    }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        return m_46953_(pos, drop, null);
    }

    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        FluidState fluid = state.m_60819_();
        if (drop) {
            // Drops are worked out with no block entity and no breaker, so loot that depends on
            // either is lost; the game passes both and also plays the break sound and particles.
            Block.m_49950_(state, this, pos);
        }
        boolean removed = m_7731_(pos, fluid.m_76188_(), 3);
        if (removed) {
            m_220407_(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.m_223719_(breaker, state));
        }
        return removed;
    }

    /** Tells the clients about a block change; the base level only records it (ServerLevel sends block entity data). */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public int m_46803_(BlockPos pos) {
        // This is a rough estimate: sky light is 15 minus darkening where the sky is open and 0
        // elsewhere, and block light drops one per block of Manhattan distance, even through
        // walls, so a level-14 source three blocks away behind stone still gives 11. The game
        // spreads both through non-opaque blocks only, so overhangs get sideways sky light and
        // walls stop block light.
        int sky = m_45527_(pos) ? Math.max(0, 15 - skyDarken()) : 0;
        int block = 0;
        for (Map.Entry<Long, Integer> source : lightSources.entrySet()) {
            BlockPos at = BlockPos.m_122022_(source.getKey());
            int distance = Math.abs(at.m_123341_() - pos.m_123341_()) + Math.abs(at.m_123342_() - pos.m_123342_()) + Math.abs(at.m_123343_() - pos.m_123343_());
            block = Math.max(block, source.getValue() - distance);
        }
        return Math.max(sky, block);
    }

    /** True when no opaque full block stands anywhere above pos. */
    public boolean m_45527_(BlockPos pos) {
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        // Only opaque full blocks count here; in the game, leaves, water and other blocks that dim
        // light also hide the sky.
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) {
            if (m_8055_(at.m_122178_(pos.m_123341_(), y, pos.m_123343_())).m_60804_(this, at)) {
                return false;
            }
        }
        return true;
    }

    /** 0 by day, 11 at night, ramping at dusk and dawn. */
    public int skyDarken() {
        // The ramp is linear and ignores weather: time 12900 gives 900 * 11 / 1800 = 5. The game
        // follows the sun angle and darkens further in rain and thunder.
        long time = Math.floorMod(dayTime, 24000L);
        if (time < 12000L) {
            return 0;
        }
        if (time < 13800L) {
            return (int) ((time - 12000L) * 11L / 1800L);
        }
        if (time < 22200L) {
            return 11;
        }
        return (int) ((24000L - time) * 11L / 1800L);
    }

    // ---- rays and collisions ----

    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        Vec3 delta = to.m_82546_(from);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int x = (int) Math.floor(from.f_82479_);
        int y = (int) Math.floor(from.f_82480_);
        int z = (int) Math.floor(from.f_82481_);
        int endX = (int) Math.floor(to.f_82479_);
        int endY = (int) Math.floor(to.f_82480_);
        int endZ = (int) Math.floor(to.f_82481_);
        int stepX = Double.compare(delta.f_82479_, 0.0D);
        int stepY = Double.compare(delta.f_82480_, 0.0D);
        int stepZ = Double.compare(delta.f_82481_, 0.0D);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : stepX / delta.f_82479_;
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : stepY / delta.f_82480_;
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : stepZ / delta.f_82481_;
        double tMaxX = tDeltaX * (stepX > 0 ? 1.0D - (from.f_82479_ - x) : from.f_82479_ - x);
        double tMaxY = tDeltaY * (stepY > 0 ? 1.0D - (from.f_82480_ - y) : from.f_82480_ - y);
        double tMaxZ = tDeltaZ * (stepZ > 0 ? 1.0D - (from.f_82481_ - z) : from.f_82481_ - z);
        // The walk stops after 4096 cells and then reports a miss at the end point, while the game
        // walks the whole segment.
        for (int steps = 0; steps < 4096; steps++) {
            BlockHitResult hit = clipBlock(context, pos.m_122178_(x, y, z), from, to);
            if (hit != null) {
                return hit;
            }
            if (x == endX && y == endY && z == endZ) {
                break;
            }
            if (tMaxX > 1.0D && tMaxY > 1.0D && tMaxZ > 1.0D) {
                break;
            }
            if (tMaxX < tMaxY) {
                if (tMaxX < tMaxZ) {
                    x += stepX;
                    tMaxX += tDeltaX;
                } else {
                    z += stepZ;
                    tMaxZ += tDeltaZ;
                }
            } else if (tMaxY < tMaxZ) {
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        Vec3 back = from.m_82546_(to);
        return BlockHitResult.m_82426_(to, Direction.m_122366_(back.f_82479_, back.f_82480_, back.f_82481_), BlockPos.m_274446_(to));
    }

    @Nullable
    private BlockHitResult clipBlock(ClipContext context, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = m_8055_(pos);
        FluidState fluid = m_6425_(pos);
        if (state.m_60795_() && fluid.m_76178_()) {
            return null;
        }
        BlockPos at = pos.m_7949_();
        BlockHitResult blockHit = context.m_45694_(state, this, at).m_83220_(from, to, at);
        BlockHitResult fluidHit = context.m_45698_(fluid, this, at).m_83220_(from, to, at);
        if (blockHit == null) {
            return fluidHit;
        }
        if (fluidHit == null) {
            return blockHit;
        }
        return from.m_82557_(blockHit.m_82450_()) <= from.m_82557_(fluidHit.m_82450_()) ? blockHit : fluidHit;
    }

    /** The collision shapes (moved to their positions) of the blocks whose shapes reach into the box. */
    public Iterable<VoxelShape> m_186434_(@Nullable Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        CollisionContext context = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
        int minX = (int) Math.floor(box.f_82288_ - 1.0E-7D) - 1;
        int minY = (int) Math.floor(box.f_82289_ - 1.0E-7D) - 1;
        int minZ = (int) Math.floor(box.f_82290_ - 1.0E-7D) - 1;
        int maxX = (int) Math.floor(box.f_82291_ + 1.0E-7D) + 1;
        int maxY = (int) Math.floor(box.f_82292_ + 1.0E-7D) + 1;
        int maxZ = (int) Math.floor(box.f_82293_ + 1.0E-7D) + 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockState state = m_8055_(pos.m_122178_(x, y, z));
                    if (state.m_60795_()) {
                        continue;
                    }
                    VoxelShape shape = state.m_60742_(this, pos.m_7949_(), context).m_83216_(x, y, z);
                    for (AABB part : shape.m_83299_()) {
                        if (part.m_82381_(box)) {
                            shapes.add(shape);
                            break;
                        }
                    }
                }
            }
        }
        return shapes;
    }

    public boolean m_45786_(@Nullable Entity entity, AABB box) {
        // Only block shapes are checked; the game's test also counts colliding entities and the
        // world border.
        return !m_186434_(entity, box).iterator().hasNext();
    }

    // ---- entities ----

    public boolean m_7967_(Entity entity) {
        // Only the same object is refused; the game also refuses an entity whose UUID is already
        // present, while here such an entity replaces the first one in the UUID map.
        if (entity.m_213877_() || entities.contains(entity)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        return true;
    }

    /** Takes a removed entity out of the level at once and posts EntityLeaveLevelEvent. */
    public void entityRemoved(Entity entity) {
        if (entities.remove(entity)) {
            entitiesByUuid.remove(entity.m_20148_(), entity);
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    public List<Entity> getAllEntities() {
        return Collections.unmodifiableList(entities);
    }

    public List<BlockEntity> getAllBlockEntities() {
        return List.copyOf(blockEntities.values());
    }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id && !entity.m_213877_()) {
                return entity;
            }
        }
        return null;
    }

    @Nullable
    public Entity getEntityByUuid(UUID id) {
        Entity entity = entitiesByUuid.get(id);
        return entity == null || entity.m_213877_() ? null : entity;
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player && !player.m_213877_()) {
                players.add(player);
            }
        }
        return players;
    }

    @Nullable
    public Player m_46003_(UUID id) {
        for (Player player : m_6907_()) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && !entity.m_213877_() && entity.m_20191_().m_82381_(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public List<Entity> m_45933_(@Nullable Entity except, AABB box) {
        // Every entity in the box matches, while the game's version of this overload leaves out
        // spectators.
        return m_6249_(except, box, entity -> true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    // ---- explosions ----

    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return m_255391_(source, x, y, z, radius, false, interaction);
    }

    public Explosion m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        return m_254951_(source, null, x, y, z, radius, fire, interaction);
    }

    public Explosion m_254951_(@Nullable Entity source, @Nullable DamageSource damageSource, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion.BlockInteraction blockInteraction = switch (interaction) {
            case NONE -> Explosion.BlockInteraction.KEEP;
            // This follows the game's default rules only; the game takes decay or none from the
            // explosion drop-decay game rules and keeps every block for MOB when mob griefing is
            // off.
            case BLOCK, MOB -> Explosion.BlockInteraction.DESTROY_WITH_DECAY;
            case TNT -> Explosion.BlockInteraction.DESTROY;
        };
        Explosion explosion = new Explosion(this, source, damageSource, x, y, z, radius, fire, blockInteraction);
        explosion.m_46061_();
        explosion.m_46075_(true);
        return explosion;
    }

    // ---- sounds, particles, game events ----

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        record(sounds, new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    public void m_6269_(@Nullable Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, source, volume, pitch);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        if (f_46443_) {
            record(sounds, new PlayedSound(null, x, y, z, sound, source, volume, pitch));
        }
    }

    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        // The particle is recorded on either side, while the game's server level spawns nothing
        // from this call.
        record(particles, new SpawnedParticle(options, x, y, z, 1, dx, dy, dz, 0.0D));
    }

    public void m_214171_(GameEvent event, Vec3 position, GameEvent.Context context) {
        record(gameEvents, new EmittedGameEvent(event, position, context));
    }

    public void m_220407_(GameEvent event, BlockPos pos, GameEvent.Context context) {
        m_214171_(event, Vec3.m_82512_(pos), context);
    }

    public void m_142346_(@Nullable Entity source, GameEvent event, BlockPos pos) {
        m_220407_(event, pos, GameEvent.Context.m_223717_(source));
    }

    // ---- ticking ----

    /** One tick: time, block entity tickers, then every entity but players (their side ticks them), removed ones dropped. */
    public void tick() {
        gameTime++;
        dayTime++;
        // Block entities tick before entities here, while the game's server ticks entities first,
        // then block entities.
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            tickBlockEntity(blockEntity);
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_() && !(entity instanceof Player)) {
                entity.doTick();
            }
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.m_213877_()) {
                entityRemoved(entity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockPos pos = blockEntity.m_58899_();
        BlockState state = m_8055_(pos);
        if (blockEntity.m_58901_() || !(state.m_60734_() instanceof EntityBlock entityBlock) || !blockEntity.m_58903_().m_155262_(state)) {
            return;
        }
        BlockEntityTicker<T> ticker = entityBlock.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.m_58903_());
        if (ticker != null) {
            ticker.m_155252_(this, pos, state, blockEntity);
        }
    }

    @Override
    public void close() {
    }
}
