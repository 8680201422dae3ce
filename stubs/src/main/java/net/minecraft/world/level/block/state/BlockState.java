// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(owner);
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    public Map<Property<?>, Comparable<?>> m_61148_() {
        return values;
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        }
        return property.m_61709_().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Comparable<?> current = values.get(property);
        if (current == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        }
        if (current.equals(value)) {
            return this;
        }
        Map<Property<?>, Comparable<?>> wanted = new LinkedHashMap<>(values);
        wanted.put(property, value);
        BlockState state = owner.m_49965_().lookup(wanted);
        if (state == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        }
        return state;
    }

    public boolean m_60795_() {
        return owner.properties().isAir;
    }

    public boolean m_247087_() {
        return owner.properties().replaceable;
    }

    public boolean m_278200_() {
        return owner.properties().ignitedByLava;
    }

    public SoundType m_60827_() {
        return owner.m_49962_(this);
    }

    public RenderShape m_60799_() {
        return owner.m_7514_(this);
    }

    public FluidState m_60819_() {
        return owner.m_5888_(this);
    }

    public boolean m_155947_() {
        return owner instanceof EntityBlock;
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return owner.properties().destroyTime;
    }

    public float getExplosionResistance(BlockGetter level, BlockPos pos, Explosion explosion) {
        return owner.getExplosionResistance(this, level, pos, explosion);
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return owner.m_7898_(this, level, pos);
    }

    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.m_5940_(this, level, pos, context);
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return m_60742_(level, pos, CollisionContext.m_82749_());
    }

    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.m_5939_(this, level, pos, context);
    }

    /**
     * Counts the shape as full when any single box spans the whole unit cube, while Minecraft
     * needs the shape to match the cube exactly, so a shape reaching past the cube is full here
     * but not in Minecraft.
     */
    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        for (AABB box : m_60812_(level, pos).m_83299_()) {
            if (box.f_82288_ <= 0 && box.f_82289_ <= 0 && box.f_82290_ <= 0 && box.f_82291_ >= 1 && box.f_82292_ >= 1 && box.f_82293_ >= 1) {
                return true;
            }
        }
        return false;
    }

    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return owner.properties().canOcclude && m_60838_(level, pos);
    }

    /**
     * A face is sturdy here only when one box covers it alone, while Minecraft tests the face of
     * the whole shape, so a face that several boxes cover together passes in Minecraft but not
     * here.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        int sx = face.m_122429_();
        int sy = face.m_122430_();
        int sz = face.m_122431_();
        for (AABB box : m_60812_(level, pos).m_83299_()) {
            boolean coversX = sx != 0 ? (sx > 0 ? box.f_82291_ >= 1 : box.f_82288_ <= 0) : box.f_82288_ <= 0 && box.f_82291_ >= 1;
            boolean coversY = sy != 0 ? (sy > 0 ? box.f_82292_ >= 1 : box.f_82289_ <= 0) : box.f_82289_ <= 0 && box.f_82292_ >= 1;
            boolean coversZ = sz != 0 ? (sz > 0 ? box.f_82293_ >= 1 : box.f_82290_ <= 0) : box.f_82290_ <= 0 && box.f_82293_ >= 1;
            if (coversX && coversY && coversZ) {
                return true;
            }
        }
        return false;
    }

    public void m_60682_(Level level, BlockPos pos, net.minecraft.world.entity.Entity entity) {
        owner.m_7892_(this, level, pos, entity);
    }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    public int m_60674_(Level level, BlockPos pos) {
        return owner.m_6782_(this, level, pos);
    }

    @Override
    public String toString() {
        String id = String.valueOf(BuiltInRegistries.BLOCK.getKey(owner));
        if (values.isEmpty()) {
            return "Block{" + id + "}";
        }
        return "Block{" + id + "}" + values.entrySet().stream()
                .map(e -> e.getKey().m_61708_() + "=" + e.getValue())
                .collect(Collectors.joining(",", "[", "]"));
    }
}
