/*
 * Animates a block entity's stored bats by drawing one shared Bat instance several times per
 * frame, at positions simulated on the client. State lives in a map keyed by block position and
 * then bat index, and is created lazily from a seed derived from both, so a given bat starts the
 * same way whenever its state is rebuilt. Each bat advances at most once per world tick in
 * BatState.tick, and a sine of time blends it between a fixed perch spot and its flight path.
 * Entries for positions that fail the level check are dropped every 1200 ticks.
 */
package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.ClientConfig;
import org.bridatro.powderedup.common.entity.BatContainerBlockEntity;

public class BatContainerRenderer implements BlockEntityRenderer<BatContainerBlockEntity> {

    private static final long CLEANUP_INTERVAL_TICKS = 1200;

    private final EntityRenderDispatcher entityRenderer;
    /**
     * An entry is removed when the bat count drops to 0, its bat indices are trimmed when they
     * reach batCount, and a block that stops being drawn keeps its entry until the periodic sweep.
     */
    private final Map<BlockPos, Map<Integer, BatState>> blockEntityStates = new HashMap<>();
    /**
     * One Bat is reused for every bat of every block. It is rebuilt when its level differs from
     * the block entity's, and its resting flag and f_19797_ are overwritten before each draw.
     */
    private Bat dummyBat;
    private long lastCleanupTime = 0;

    public BatContainerRenderer(BlockEntityRendererProvider.Context context) {
        this.entityRenderer = context.m_234446_();
    }

    @Override
    public void m_6922_(BatContainerBlockEntity blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // MASTER SWITCH CHECK
        if (!ClientConfig.RENDER_BATS.get()) return;

        Level level = blockEntity.m_58904_();
        if (level == null) return;

        long currentTickTime = level.m_46467_();

        // Time comes from level.m_46467_. The first call more than 1200 ticks after the last sweep
        // clears every entry for which level.m_46749_ is false.
        if (currentTickTime > lastCleanupTime + CLEANUP_INTERVAL_TICKS) {
            lastCleanupTime = currentTickTime;
            blockEntityStates.keySet().removeIf(pos -> !level.m_46749_(pos));
        }

        if (dummyBat == null || dummyBat.m_9236_() != level) {
            dummyBat = new Bat(EntityType.f_20549_, level);
        }

        BlockPos currentPos = blockEntity.m_58899_();
        int batCount = blockEntity.getBatCount();
        if (batCount <= 0) {
            this.blockEntityStates.remove(currentPos);
            return;
        }

        // Limit count using config
        int renderLimit = Math.min(batCount, ClientConfig.MAX_RENDERED_BATS.get());

        Map<Integer, BatState> batStates = this.blockEntityStates.computeIfAbsent(currentPos, p -> new HashMap<>());
        // Drops state for indices at or above batCount, not renderLimit, so bats beyond the config
        // cap keep their state.
        batStates.keySet().removeIf(index -> index >= batCount);

        for (int i = 0; i < renderLimit; i++) {
            poseStack.m_85836_();

            final int batIndex = i;
            BatState state = batStates.computeIfAbsent(batIndex, k -> {
                // For example, bat 2 seeds with the position's long value plus 6259742.
                long seed = currentPos.m_121878_() + batIndex * 3129871L;
                return new BatState(new Random(seed));
            });

            // Prevents a second advance when the same tick is drawn more than once, as happens
            // across several frames between ticks.
            if (state.lastUpdateTick != currentTickTime) {
                state.tick(currentTickTime);
            }

            // --- Animation ---
            float activityCycle = Mth.m_14031_((currentTickTime + partialTicks) * 0.02f + state.activityPhaseShift);
            // activityCycle runs from -1 to 1. (c + 0.4) / 0.6 bounded to 0..1 is 0 for c at or
            // below -0.4 and 1 from 0.2 up; for example, c = -0.1 gives 0.5 before the
            // Mth.m_14197_ step. Results below 0.1 count as resting.
            float transitionAlpha = (float) Mth.m_14197_(Mth.m_14036_((activityCycle + 0.4f) / 0.6f, 0.0f, 1.0f));
            boolean isResting = transitionAlpha < 0.1f;

            dummyBat.m_27456_(isResting);
            dummyBat.f_19797_ = state.age + batIndex;

            // --- Positioning ---
            Vec3 restPos = new Vec3(0.5f + state.restXOffset, 0.3f, 0.5f + state.restZOffset);
            Vec3 flyPos = state.prevPos.m_165921_(state.currentPos, partialTicks);
            // transitionAlpha 0 puts the bat at its perch, 0.3 up near the block centre, and 1
            // puts it on its interpolated flight position.
            Vec3 finalPos = restPos.m_165921_(flyPos, transitionAlpha);

            Vec3 motion = state.targetPos.m_82546_(state.currentPos);
            float targetYaw = (float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180F / (float)Math.PI));
            float currentRot = Mth.m_14189_(partialTicks, state.prevYaw, state.currentYaw);
            float restYaw = 0;
            // Yaw blends from 0 at rest to the interpolated flight yaw, and the 180 subtraction
            // below is applied on top of that.
            float finalYaw = Mth.m_14179_(transitionAlpha, restYaw, currentRot);

            poseStack.m_85837_(finalPos.f_82479_, finalPos.f_82480_, finalPos.f_82481_);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(finalYaw - 180.0F));

            float scale = 0.8f;
            poseStack.m_85841_(scale, scale, scale);

            this.entityRenderer.m_114384_(dummyBat, 0, 0, 0, 0, partialTicks, poseStack, buffer, packedLight);
            poseStack.m_85849_();
        }
    }

    private static class BatState {
        /**
         * Fixed per bat from the seeded Random: perch offsets within ±0.15 and a phase in 0..2π.
         */
        final float restXOffset, restZOffset, activityPhaseShift;
        final Random random;
        Vec3 currentPos, prevPos, targetPos;
        float currentYaw, prevYaw;
        int age;
        long lastUpdateTick;

        BatState(Random random) {
            this.random = random;
            this.restXOffset = (random.nextFloat() - 0.5f) * 0.3f;
            this.restZOffset = (random.nextFloat() - 0.5f) * 0.3f;
            this.activityPhaseShift = random.nextFloat() * (float)Math.PI * 2.0f;
            this.currentPos = getRandomPosInBox(this.random);
            this.prevPos = this.currentPos;
            this.targetPos = getRandomPosInBox(this.random);
            this.currentYaw = random.nextFloat() * 360.0f;
            this.prevYaw = this.currentYaw;
            this.age = random.nextInt(1000);
            this.lastUpdateTick = -1;
        }

        /**
         * The box is block-local: 0.1..0.9 on X and Z, and 0..0.5 on Y.
         */
        private static Vec3 getRandomPosInBox(Random random) {
            double x = Mth.m_14139_(random.nextDouble(), 0.1, 0.9);
            double y = Mth.m_14139_(random.nextDouble(), 0.0, 0.5);
            double z = Mth.m_14139_(random.nextDouble(), 0.1, 0.9);
            return new Vec3(x, y, z);
        }

        void tick(long tickTime) {
            this.lastUpdateTick = tickTime;
            this.age++;
            this.prevPos = this.currentPos;
            this.prevYaw = this.currentYaw;
            // A new target is picked once the m_82557_ value to the current target drops below
            // 0.02.
            if (this.currentPos.m_82557_(this.targetPos) < 0.02) {
                this.targetPos = getRandomPosInBox(this.random);
            }
            Vec3 moveVec = this.targetPos.m_82546_(this.currentPos);
            double dist = moveVec.m_82553_();
            double dx = moveVec.f_82479_;
            double dz = moveVec.f_82481_;
            float targetYaw = (float)(Mth.m_14136_(dx, dz) * (180F / (float)Math.PI));
            this.currentYaw = Mth.m_14148_(this.currentYaw, targetYaw, 15.0F);
            double speed = 0.04;
            if (dist > 0) {
                // Moves 0.04 per tick along the heading, and snaps onto the target when closer
                // than that; for example, a target 0.03 away is reached exactly.
                if (dist < speed) this.currentPos = this.targetPos;
                else this.currentPos = this.currentPos.m_82549_(moveVec.m_82541_().m_82490_(speed));
            }
        }
    }
}
