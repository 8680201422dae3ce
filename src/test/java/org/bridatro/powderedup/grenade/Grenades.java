/*
 * Static helpers shared by the grenade test classes. reset and dev build each scene, and spawn,
 * zombie, stack and throwFor put things into it. all and one look entities up inside REGION.
 * hurts, fired and withConfig run a Runnable with a temporary listener or config value and undo it
 * in a finally block, so a failed assertion does not leak into the next test. Every helper works
 * on whatever Game.level() returns, fetched again on each call.
 */
package org.bridatro.powderedup.grenade;

import host.Game;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger;
import org.bridatro.powderedup.common.combat.GrenadeAttributedDamageSource;

/** Shared scene for the grenade tests: a bedrock pad at y=-1 in x [3000,3200), z [-100,100). */
final class Grenades {
    /**
     * Spans y -70..100 over x 3000..3200 and z -100..100. Every test class's pad lies inside it,
     * and both reset and all use this whole box rather than one test's rectangle.
     */
    private static final AABB REGION = new AABB(3000, -70, -100, 3200, 100, 100);

    private Grenades() {}

    static ServerLevel level() {
        return Game.level();
    }

    /** Clears the region of everything but players, relays the pad under [x0,x1] x [z0,z1] and air above it. */
    static void reset(int x0, int z0, int x1, int z1) {
        // Discards every non-player entity in the whole REGION, not just over the given rectangle.
        // The player is kept because dev resets it in place instead of spawning a new one.
        for (Entity e : level().m_6249_(null, REGION, e -> !(e instanceof ServerPlayer))) e.m_146870_();
        fill(x0, -1, z0, x1, -1, z1, Blocks.BEDROCK);
        // Air from y 0 to 6 removes blocks earlier tests placed above the pad, such as the y 0..4
        // bedrock wall or the water at y 0.
        fill(x0, 0, z0, x1, 6, z1, Blocks.f_50016_);
    }

    static void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        // Sets each block in the box one at a time with flag 3.
        for (BlockPos p : BlockPos.m_121976_(x0, y0, z0, x1, y1, z1)) level().m_7731_(p, block.m_49966_(), 3);
    }

    /** Dev at (x, 0, z) looking along yaw/pitch: full health, not burning, empty hands, standing, survival abilities. */
    static ServerPlayer dev(double x, double z, float yaw, float pitch) {
        // dev puts the Game-supplied player back into a known state field by field: inventory,
        // position, motion, health and the flags set below.
        ServerPlayer p = Game.player();
        p.m_5810_();
        p.m_150109_().m_6211_();
        p.m_7678_(x, 0, z, yaw, pitch);
        // Zeroes motion so velocity from an earlier test does not carry into the next throw.
        p.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        p.m_20095_();
        p.m_21153_(p.m_21233_());
        p.m_20260_(false);
        p.m_150110_().f_35937_ = false;
        return p;
    }

    /** Holds use of the stack in the main hand for the given ticks, then releases it. */
    static void throwFor(ServerPlayer p, ItemStack stack, int ticks) {
        // Replaces whatever is in the main hand; the previous stack is not kept.
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        p.useItem(InteractionHand.MAIN_HAND);
        // Throw strength depends on how long use is held. RollablePhysicsTest gets a
        // window-breaking throw at 25 ticks and a bounce-back at 10.
        Game.tick(ticks);
        p.m_21253_();
    }

    static <T extends Entity> List<T> all(Class<T> type) {
        // Returns only entities in REGION that pass the m_6084_ filter.
        return level().m_6443_(type, REGION, Entity::m_6084_);
    }

    static <T extends Entity> T one(Class<T> type) {
        List<T> found = all(type);
        // For example, "expected one PipeBombEntity, found 0" when nothing was thrown.
        if (found.size() != 1) throw new AssertionError("expected one " + type.getSimpleName() + ", found " + found.size());
        return found.get(0);
    }

    static <T extends Entity> T spawn(T entity, double x, double y, double z) {
        // The position is set before the entity is added to the level.
        entity.m_6034_(x, y, z);
        level().m_7967_(entity);
        return entity;
    }

    static Zombie zombie(double x, double z) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, level());
        zombie.m_21557_(true);
        return spawn(zombie, x, 0, z);
    }

    static ItemStack stack(net.minecraftforge.registries.RegistryObject<Item> item, int count) {
        return new ItemStack(item.get(), count);
    }

    /** How often the body fires the player's criterion trigger for one action. */
    static int fired(ServerPlayer p, PowderedUpAdvancementTrigger.Action action, Runnable body) {
        // An AtomicInteger is used because the listener lambda cannot assign a local counter.
        AtomicInteger fired = new AtomicInteger();
        CriterionTrigger.Listener<PowderedUpAdvancementTrigger.TriggerInstance> listener = new CriterionTrigger.Listener<>(
                PowderedUpAdvancementTrigger.forAction(action), new ResourceLocation("powderedup", "test"), action.name(),
                player -> fired.incrementAndGet());
        // The listener is registered under the player's own id, so only this player's criterion
        // firings are counted.
        PowderedUpAdvancementTrigger.INSTANCE.addPlayerListener(p.m_20148_(), listener);
        try {
            body.run();
        } finally {
            PowderedUpAdvancementTrigger.INSTANCE.removePlayerListener(p.m_20148_(), listener);
        }
        return fired.get();
    }

    /**
     * Pairs a hurt target with its damage source and amount. weapon() is null for any source that
     * is not a GrenadeAttributedDamageSource, which the tests read as blast or fire damage rather
     * than shrapnel.
     */
    record Hit(LivingEntity target, DamageSource source, float amount) {
        Entity weapon() {
            return source instanceof GrenadeAttributedDamageSource attributed ? attributed.weapon() : null;
        }
    }

    /** The hurt amounts (after every other listener) of the living entities hurt while the body runs. */
    static List<Hit> hurts(Runnable body) {
        List<Hit> hits = new ArrayList<>();
        Consumer<LivingHurtEvent> listener = e -> hits.add(new Hit(e.getEntity(), e.getSource(), e.getAmount()));
        // LOWEST priority makes the recorded amount the one left after other listeners have
        // adjusted it. The false argument skips events that were cancelled.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingHurtEvent.class, listener);
        try {
            body.run();
        } finally {
            // Unregisters the same consumer object that was registered, so hits from later bodies
            // are not added to an old list.
            MinecraftForge.EVENT_BUS.unregister(listener);
        }
        return hits;
    }

    /** Runs the body with a config value (path "a.b.c" in any loaded spec) set, then restores it. */
    @SuppressWarnings("unchecked")
    static <T> void withConfig(String path, T value, Runnable body) {
        ForgeConfigSpec.ConfigValue<T> entry = null;
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // Checks every loaded config; if more than one spec holds the path, the last one
            // scanned wins.
            if (config.getSpec().getValues().get(path) != null) entry = (ForgeConfigSpec.ConfigValue<T>) config.getSpec().getValues().get(path);
        }
        // Fails fast on a mistyped path rather than running the body with the default value.
        if (entry == null) throw new AssertionError("no config " + path);
        T old = entry.get();
        entry.set(value);
        // The value is saved after each set, both here and when restoring. Nested withConfig calls
        // restore in reverse order, innermost first.
        entry.save();
        try {
            body.run();
        } finally {
            entry.set(old);
            entry.save();
        }
    }
}
