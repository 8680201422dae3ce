/*
 * Defines the common config spec for bat containers, guano production and nails. It then mirrors
 * each value into a plain static field. The load handler copies every value whenever a config
 * event for this spec arrives, so the rest of the code can read those fields directly instead of
 * querying the spec.
 */
package org.bridatro.powderedup;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = Powderedup.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class PowederedConfig {
    /**
     * Declared before the value fields because static initializers run in textual order; every
     * define call below appends to this one builder.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();


    public static final ForgeConfigSpec.BooleanValue BAT_REQUIRES_DARKNESS = BUILDER
            .comment("If true, bats will only produce guano if the block light level is below 7.")
            .define("batRequiresDarkness", true);

    public static final ForgeConfigSpec.BooleanValue BREAK_RELEASES_BATS = BUILDER
            .comment("If true, breaking the block releases the bats. If false, the block drops as an item containing the bats (Shulker Box style).")
            .define("breakReleasesBats", true);

    public static final ForgeConfigSpec.BooleanValue BREAK_KILLS_BATS = BUILDER
            .comment("If true, breaking the block kills the bats still inside, if false, keeps them, if this is true while BREAK_RELEASES_BATS is false, block dropped will have zero bats on placement")
            .define("breakKillsBats", false);

    public static final ForgeConfigSpec.BooleanValue REQUIRE_SHOVEL = BUILDER
            .comment("If true, players must use a Shovel to harvest guano. If false, empty hand works.")
            .define("requireShovelForHarvest", false);

    public static final ForgeConfigSpec.BooleanValue COMPARATOR_READS_BATS = BUILDER
            .comment("If true, Comparator output corresponds to Bat Count (0-3). If false, it corresponds to Guano Level (0-8).")
            .define("comparatorReadsBats", false);

    /**
     * The lower bound of 0.0001 keeps a valid value above zero. At the default 0.01 and one roll
     * per 10 ticks, a single bat averages one drop per 100 rolls, about 50 seconds.
     */
    public static final ForgeConfigSpec.DoubleValue BAT_GUANO_DROP_CHANCE = BUILDER
            .comment("The chance for a bat to drop guano every 10 ticks (0.5 seconds). Default is 0.01 (1%).")
            .defineInRange("batGuanoDropChance", 0.01, 0.0001, 1.0);

    /**
     * The lower bound is -1 rather than 0, so the sentinel named in the description passes range
     * validation.
     */
    public static final ForgeConfigSpec.IntValue BAT_GUANO_DROP_AVERAGE = BUILDER
            .comment("The average amount of bat guano dropped, set to -1 to ignore to allow infinite guano.")
            .defineInRange("batGuanoAverage", 5, -1, Integer.MAX_VALUE);

    public static final ForgeConfigSpec.IntValue BAT_GUANO_DROP_RANGE = BUILDER
            .comment("The plus or minus range for guana count per bats. Set to 0 to ignore.")
            .defineInRange("batGuanoDropRange", 5, 0, Integer.MAX_VALUE);

    /**
     * With the default 200, a squeak is a 1-in-200 roll each tick, about once every 10 seconds at
     * 20 ticks per second.
     */
    public static final ForgeConfigSpec.IntValue BAT_AMBIENT_SOUND_CHANCE = BUILDER
            .comment("The base chance (1 in X per tick) for a bat to squeak.")
            .defineInRange("batAmbientSoundChance", 200, 20, 10000);

    public static final ForgeConfigSpec.IntValue BAT_CONTAINER_CAPACITY = BUILDER
            .comment("The maximum number of bats allowed in a container.")
            .defineInRange("batContainerCapacity", 3, 1, 10);

    public static final ForgeConfigSpec.IntValue BAT_CONTAINER_GUANO_CAPACITY = BUILDER
            .comment("The maximum amount of Guano a container can hold (Visuals cap at 8).")
            .defineInRange("batContainerGuanoCapacity", 8, 1, 64);

    public static final ForgeConfigSpec.DoubleValue NAIL_BLOCK_BREAK_MIN_SPEED = BUILDER
            .comment("Minimum nail speed required to break blocks in #powderedup:nail_breakables.")
            .defineInRange("nailBlockBreakMinSpeed", 1.35, 0.1, 8.0);

    public static final ForgeConfigSpec.IntValue NAIL_MAX_TARGETS = BUILDER
            .comment("Maximum number of living targets a single nail can hit. (1 = no piercing)")
            .defineInRange("nailMaxTargets", 2, 1, 32);

    public static final ForgeConfigSpec.IntValue NAIL_VISUAL_MAX_STUCK = BUILDER
            .comment("Maximum nails rendered as stuck in one living entity.")
            .defineInRange("nailVisualMaxStuck", 12, 0, 64);

    /**
     * At the default 80 ticks, a decay step happens every 4 seconds; the lower bound of 1 keeps
     * the interval positive.
     */
    public static final ForgeConfigSpec.IntValue NAIL_VISUAL_DECAY_TICKS = BUILDER
            .comment("Ticks between stuck-nail decay steps. (20 ticks = 1 second)")
            .defineInRange("nailVisualDecayTicks", 80, 1, 36000);

    /**
     * Built after the last define so every value above belongs to the spec; the mirrored fields
     * below are not part of it.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Public and non-final, so these copies are only as current as the last load event that filled
     * them.
     */
    public static double batGuanoDropChance;
    public static int batGuanoAverage;
    public static int batGuanoDropRange;
    public static int batAmbientSoundChance;
    public static int batContainerCapacity;
    public static boolean batRequiresDarkness;
    public static boolean breakReleasesBats;
    public static boolean breakKillsBats;
    public static boolean requireShovelForHarvest;
    public static boolean comparatorReadsBats;
    public static int batContainerGuanoCapacity;
    /**
     * Only the nail fields have initializers, matching their spec defaults. Code reading them
     * before the first load sees usable numbers, while the other fields still read 0 or false.
     */
    public static double nailBlockBreakMinSpeed = 1.35D;
    public static int nailMaxTargets = 2;
    public static int nailVisualMaxStuck = 12;
    public static int nailVisualDecayTicks = 80;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // The mod bus also delivers events for the client and server specs. This identity check
        // keeps those from triggering a copy, so the fields are only filled from this class's
        // SPEC.
        if (event.getConfig().getSpec() == SPEC) {
            batGuanoDropChance = BAT_GUANO_DROP_CHANCE.get();
            batGuanoAverage = BAT_GUANO_DROP_AVERAGE.get();
            batGuanoDropRange = BAT_GUANO_DROP_RANGE.get();
            batAmbientSoundChance = BAT_AMBIENT_SOUND_CHANCE.get();
            batContainerCapacity = BAT_CONTAINER_CAPACITY.get();
            batRequiresDarkness = BAT_REQUIRES_DARKNESS.get();
            requireShovelForHarvest = REQUIRE_SHOVEL.get();
            comparatorReadsBats = COMPARATOR_READS_BATS.get();
            breakReleasesBats = BREAK_RELEASES_BATS.get();
            breakKillsBats = BREAK_KILLS_BATS.get();
            batContainerGuanoCapacity = BAT_CONTAINER_GUANO_CAPACITY.get();
            nailBlockBreakMinSpeed = NAIL_BLOCK_BREAK_MIN_SPEED.get();
            nailMaxTargets = NAIL_MAX_TARGETS.get();
            nailVisualMaxStuck = NAIL_VISUAL_MAX_STUCK.get();
            nailVisualDecayTicks = NAIL_VISUAL_DECAY_TICKS.get();
        }
    }
}
