/*
 * Keeps an index of active smoke clouds for each level, so that callers can ask whether a point is
 * in smoke, whether smoke lies between two points, and what color the smoke blends to. Clouds are
 * bucketed into 8-block cells on x and z by their position at registration, and calling register
 * again moves a cloud to its new cell. Queries widen their box by MAX_RADIUS, so a cloud bucketed
 * in a neighbouring cell is still found.
 */
package org.bridatro.powderedup.common.perception;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.entity.SmokeGrenadeEntity;

public final class SmokeObscurantManager {
    /**
     * Width of a cell in blocks. cell() floors coordinate/8, so x=-1 falls in cell -1 and x=7.9 in
     * cell 0.
     */
    private static final int CELL_SIZE = 8;
    /**
     * Query boxes grow by this many blocks on x and z. This is how far from its registered
     * position a cloud can reach and still be found.
     */
    private static final double MAX_RADIUS = 5.0D;
    private static final Map<Level, LevelIndex> INDEXES = Collections.synchronizedMap(new WeakHashMap<>());

    private SmokeObscurantManager() {
    }

    public static void register(SmokeGrenadeEntity cloud) {
        // Inactive clouds are not indexed, so a cloud that becomes active later has to be
        // registered at that point.
        if (!cloud.isSmokeActive()) {
            return;
        }
        INDEXES.computeIfAbsent(cloud.m_9236_(), ignored -> new LevelIndex()).add(cloud);
    }

    public static void unregister(SmokeGrenadeEntity cloud) {
        LevelIndex index = INDEXES.get(cloud.m_9236_());
        if (index != null) {
            index.remove(cloud);
        }
    }

    public static boolean isInsideSmoke(Entity entity) {
        Vec3 point = entity.m_146892_();
        // Passing the same point as both ends turns the segment test into a point test.
        return intersects(entity.m_9236_(), point, point);
    }

    public static SmokeSample sampleAt(Level level, Vec3 point) {
        LevelIndex index = INDEXES.get(level);
        if (index == null) {
            return SmokeSample.NONE;
        }

        float weightSum = 0.0F;
        float red = 0.0F;
        float green = 0.0F;
        float blue = 0.0F;
        float coverage = 0.0F;

        // These cells cover the square of side 2*MAX_RADIUS around the point. For example, x=3
        // spans cell(-2)=-1 to cell(8)=1.
        int minCellX = cell(point.f_82479_ - MAX_RADIUS);
        int maxCellX = cell(point.f_82479_ + MAX_RADIUS);
        int minCellZ = cell(point.f_82481_ - MAX_RADIUS);
        int maxCellZ = cell(point.f_82481_ + MAX_RADIUS);

        for (int cellX = minCellX; cellX <= maxCellX; cellX++) {
            for (int cellZ = minCellZ; cellZ <= maxCellZ; cellZ++) {
                Set<SmokeGrenadeEntity> clouds = index.cells.get(cellKey(cellX, cellZ));
                if (clouds == null) {
                    continue;
                }

                for (SmokeGrenadeEntity cloud : clouds) {
                    if (!cloud.m_6084_() || !cloud.isSmokeActive()) {
                        continue;
                    }

                    double radius = cloud.getSmokeRadius();
                    double distance = point.m_82554_(cloud.getSmokeCenter());
                    double overlap = radius - distance;
                    if (overlap <= 0.0D || !cloud.containsSmokeAt(point)) {
                        continue;
                    }

                    // The depth past the cloud's edge maps to 0..1 over 1.25 blocks, and
                    // smoothstep then eases it. For example, an overlap of 0.625 gives 0.5 and
                    // stays 0.5, and any overlap of 1.25 or more gives 1.
                    float blend = Mth.m_14036_((float) (overlap / 1.25D), 0.0F, 1.0F);
                    blend = blend * blend * (3.0F - 2.0F * blend);

                    int color = cloud.getSmokeColor();
                    // Each channel is weighted by blend, so deeper clouds dominate the color,
                    // while coverage keeps only the strongest single blend.
                    red += ((color >> 16) & 255) / 255.0F * blend;
                    green += ((color >> 8) & 255) / 255.0F * blend;
                    blue += (color & 255) / 255.0F * blend;
                    weightSum += blend;
                    coverage = Math.max(coverage, blend);
                }
            }
        }

        if (weightSum <= 0.0F) {
            return SmokeSample.NONE;
        }

        // For example, a pure red cloud at blend 1 and a pure blue one at 0.5 give red 0.667 and
        // blue 0.333.
        return new SmokeSample(coverage, red / weightSum, green / weightSum, blue / weightSum);
    }

    public static boolean obscures(Entity observer, Entity target) {
        if (observer.m_9236_() != target.m_9236_()) {
            return false;
        }

        return intersects(observer.m_9236_(), observer.m_146892_(), target.m_146892_());
    }

    public static void clear() {
        INDEXES.clear();
    }

    private static boolean intersects(Level level, Vec3 start, Vec3 end) {
        LevelIndex index = INDEXES.get(level);
        if (index == null) {
            return false;
        }

        int minCellX = cell(Math.min(start.f_82479_, end.f_82479_) - MAX_RADIUS);
        int maxCellX = cell(Math.max(start.f_82479_, end.f_82479_) + MAX_RADIUS);
        int minCellZ = cell(Math.min(start.f_82481_, end.f_82481_) - MAX_RADIUS);
        int maxCellZ = cell(Math.max(start.f_82481_, end.f_82481_) + MAX_RADIUS);

        for (int cellX = minCellX; cellX <= maxCellX; cellX++) {
            for (int cellZ = minCellZ; cellZ <= maxCellZ; cellZ++) {
                Set<SmokeGrenadeEntity> clouds = index.cells.get(cellKey(cellX, cellZ));
                if (clouds == null) {
                    continue;
                }

                for (SmokeGrenadeEntity cloud : clouds) {
                    // Returns at the first live, active cloud that the segment crosses. Dead or
                    // inactive clouds still in the index are skipped.
                    if (cloud.m_6084_() && cloud.isSmokeActive() && cloud.intersectsSmoke(start, end)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static int cell(double coordinate) {
        return Mth.m_14107_(coordinate / CELL_SIZE);
    }

    private static long cellKey(int x, int z) {
        // Packs x into the high 32 bits and z into the low 32. Masking z keeps its sign bits from
        // flipping x, so (0,-1) and (-1,-1) get different keys.
        return ((long) x << 32) ^ ((long) z & 0xFFFF_FFFFL);
    }

    public record SmokeSample(float coverage, float red, float green, float blue) {
        public static final SmokeSample NONE = new SmokeSample(0.0F, 0.0F, 0.0F, 0.0F);

        public boolean active() {
            return this.coverage > 0.0F;
        }
    }

    private static final class LevelIndex {
        private final Map<Long, Set<SmokeGrenadeEntity>> cells = new HashMap<>();
        /**
         * Maps each cloud, by identity, to its current cell key, so removals and moves find the
         * old bucket without scanning.
         */
        private final Map<SmokeGrenadeEntity, Long> locations = new IdentityHashMap<>();

        void add(SmokeGrenadeEntity cloud) {
            long key = cellKey(cell(cloud.m_20185_()), cell(cloud.m_20189_()));
            Long previous = this.locations.put(cloud, key);
            // Re-adding within the same cell does nothing. Otherwise the cloud leaves its old
            // bucket before it joins the new one, so each cloud sits in at most one set.
            if (previous != null && previous == key) {
                return;
            }
            if (previous != null) {
                this.removeFromCell(previous, cloud);
            }
            this.cells.computeIfAbsent(key, ignored -> Collections.newSetFromMap(new IdentityHashMap<>())).add(cloud);
        }

        void remove(SmokeGrenadeEntity cloud) {
            Long key = this.locations.remove(cloud);
            if (key != null) {
                this.removeFromCell(key, cloud);
            }
        }

        private void removeFromCell(long key, SmokeGrenadeEntity cloud) {
            Set<SmokeGrenadeEntity> clouds = this.cells.get(key);
            if (clouds == null) {
                return;
            }
            clouds.remove(cloud);
            // Empty buckets are dropped, so the cells map holds only occupied cells.
            if (clouds.isEmpty()) {
                this.cells.remove(key);
            }
        }
    }
}
