/*
 * Shared fixture for the bat tests: one server level, one advancement action log and a snapshot of
 * the config fields the tests change. When the class first loads it snapshots the config and hooks
 * a listener for every advancement action to the first player, so triggers land in actions. Tests
 * call scene first, which clears entities and blocks in a box, lays the floor, sets the time and
 * empties actions; they then place players, bats and blocks with the other helpers and finish with
 * restoreConfig, which writes back the values captured at load.
 */
package org.bridatro.powderedup.bat;

import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.PowederedConfig;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger.Action;

/** Scene set-up for the bat tests: region x in [1000,1200), z in [-100,100), floor at y=64. */
final class Bats {
    /**
     * The single level every bat test builds in and reads blocks, entities and recorded sounds
     * from.
     */
    static final ServerLevel L = Game.level();
    /**
     * Filled by the listeners below in trigger order; tests assert on its exact content, so scene
     * empties it.
     */
    static final List<Action> actions = new ArrayList<>();
    /**
     * Numeric fields kept as doubles in one array; the int fields pass through double without loss
     * and are cast back in restoreConfig.
     */
    private static final double[] CONFIG = {PowederedConfig.batGuanoDropChance, PowederedConfig.batGuanoAverage,
            PowederedConfig.batGuanoDropRange, PowederedConfig.batContainerCapacity, PowederedConfig.batContainerGuanoCapacity,
            PowederedConfig.batAmbientSoundChance};
    private static final boolean[] FLAGS = {PowederedConfig.batRequiresDarkness, PowederedConfig.breakReleasesBats,
            PowederedConfig.breakKillsBats, PowederedConfig.requireShovelForHarvest, PowederedConfig.comparatorReadsBats};

    static {
        // One listener per Action for the first player's UUID, each adding its own action to
        // actions when its criterion fires.
        for (Action a : Action.values())
            PowderedUpAdvancementTrigger.INSTANCE.addPlayerListener(Game.player().m_20148_(), new CriterionTrigger.Listener<>(
                    PowderedUpAdvancementTrigger.forAction(a), new ResourceLocation("powderedup", "test"), a.name(), p -> actions.add(a)));
    }

    private Bats() {}

    /** Clears the box [x0..x1]x[64..74]x[z0..z1] of blocks and entities, lays a stone floor at y=64, optionally a roof at y=74; noon. */
    static void scene(int x0, int z0, int x1, int z1, boolean roof) {
        // Removes every non-player entity in a box 2 blocks wider on the low sides, 3 on the high
        // sides and spanning y 40..100, so bats, items and falling guano from earlier tests can't
        // reach this one.
        for (Entity e : L.m_6249_(null, new AABB(x0 - 2, 40, z0 - 2, x1 + 3, 100, z1 + 3), e -> !(e instanceof Player))) e.m_146870_();
        Game.tick(1);
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++)
                for (int y = 64; y <= 74; y++)
                    L.m_7731_(new BlockPos(x, y, z), y == 64 || (roof && y == 74) ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_(), 3);
        L.setDayTime(6000);
        // Done last so advancement triggers from the clean-up don't reach the test.
        actions.clear();
    }

    /** The first player, standing at the spot, healthy, empty-handed, in survival, not sneaking. */
    static ServerPlayer player(double x, double y, double z) {
        ServerPlayer p = Game.player();
        p.m_6034_(x, y, z);
        // Zero velocity so earlier motion doesn't carry the player away from the spot.
        p.m_20256_(Vec3.f_82478_);
        p.m_21153_(p.m_21233_());
        p.m_150109_().m_6211_();
        // Iterates over a copy because removing an effect changes the collection being looped
        // over.
        for (MobEffectInstance e : List.copyOf(p.m_21220_())) p.m_21195_(e.m_19544_());
        p.m_150110_().f_35937_ = false;
        p.m_20260_(false);
        return p;
    }

    /**
     * Replaces the first player's main-hand stack outright and returns that same player.
     */
    static ServerPlayer holding(ItemStack stack) {
        ServerPlayer p = Game.player();
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        return p;
    }

    /**
     * Creates the bat, places it and adds it to the level; the reference lets tests read and
     * remove it later.
     */
    static Bat bat(double x, double y, double z) {
        Bat bat = EntityType.f_20549_.m_20615_(L);
        bat.m_6034_(x, y, z);
        L.m_7967_(bat);
        return bat;
    }

    /** A right click of the player on the face of the block. */
    static InteractionResult click(BlockPos pos, Direction face) {
        // The hit lands on the block's centre on the given face, with the first player's main
        // hand.
        return Game.player().useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), face, pos, false));
    }

    static void set(BlockPos pos, BlockState state) {
        L.m_7731_(pos, state, 3);
    }

    /**
     * The block's box grown by r on every side; every entity of the given type inside it is
     * returned.
     */
    static <T extends Entity> List<T> near(Class<T> type, BlockPos pos, double r) {
        return L.m_6443_(type, new AABB(pos).m_82400_(r), e -> true);
    }

    /**
     * Writes back the values taken when the class loaded, casting the numeric ones from double
     * back to int.
     */
    static void restoreConfig() {
        PowederedConfig.batGuanoDropChance = CONFIG[0];
        PowederedConfig.batGuanoAverage = (int) CONFIG[1];
        PowederedConfig.batGuanoDropRange = (int) CONFIG[2];
        PowederedConfig.batContainerCapacity = (int) CONFIG[3];
        PowederedConfig.batContainerGuanoCapacity = (int) CONFIG[4];
        PowederedConfig.batAmbientSoundChance = (int) CONFIG[5];
        PowederedConfig.batRequiresDarkness = FLAGS[0];
        PowederedConfig.breakReleasesBats = FLAGS[1];
        PowederedConfig.breakKillsBats = FLAGS[2];
        PowederedConfig.requireShovelForHarvest = FLAGS[3];
        PowederedConfig.comparatorReadsBats = FLAGS[4];
    }
}
