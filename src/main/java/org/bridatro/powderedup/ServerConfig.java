/*
 * Declares the server config spec: a throw-preview toggle, a disguise-logging toggle, a
 * killer-name toggle, one block-destruction toggle per explosive type, and the object-physics
 * entries that ObjectPhysicsConfig adds to the same builder. The block-destruction getters read
 * the spec on every call. The first three values are instead copied into volatile fields whenever
 * a ModConfigEvent arrives for this spec. After each such refresh, if a server is running, the new
 * values are sent to clients through ModNetworking.syncServerConfig on the server thread.
 */
package org.bridatro.powderedup;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.bridatro.powderedup.common.network.ModNetworking;
import org.bridatro.powderedup.common.physics.ObjectPhysicsConfig;

@Mod.EventBusSubscriber(modid = "powderedup", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ServerConfig {
    /**
     * Shared builder that every value below and the physics entries are defined on. Each of those
     * definitions must run before SPEC is built, so keeping their declarations above SPEC matters.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLE_THROW_PREVIEWING = BUILDER
            .comment("Whether clients may preview charged throws with a trajectory arc and impact marker.")
            .define("enableThrowPreviewing", true);

    public static final ForgeConfigSpec.BooleanValue LOG_DISGUISE_USES = BUILDER
            .comment("Whether disguise activations are written to the server console and latest.log.")
            .define("logDisguiseUses", true);

    public static final ForgeConfigSpec.BooleanValue ENABLE_GRENADE_KILLER_NAMES = BUILDER
            .comment("Whether Powdered Up death messages may reveal a grenade user's name.",
                    "Deadman's Switch kills are named. Thrown or automatically triggered explosives are named",
                    "only when the victim can see the killer or damaged them during the previous two seconds.",
                    "Remote and laser detonator kills always remain anonymous.")
            .define("enableGrenadeKillerNames", true);

    public static final ForgeConfigSpec.BooleanValue PIPE_BOMB_DESTROYS_BLOCKS = BUILDER
            .comment("Whether pipe bombs may destroy terrain and soft materials.")
            .define("pipeBombDestroysBlocks", true);

    public static final ForgeConfigSpec.BooleanValue NAIL_BOMB_DESTROYS_BLOCKS = BUILDER
            .comment("Whether nail bombs may destroy terrain and soft materials.")
            .define("nailBombDestroysBlocks", true);

    public static final ForgeConfigSpec.BooleanValue FRAG_GRENADE_DESTROYS_BLOCKS = BUILDER
            .comment("Whether frag grenades may destroy terrain and soft materials.")
            .define("fragGrenadeDestroysBlocks", true);

    public static final ForgeConfigSpec.BooleanValue IMPACT_GRENADE_DESTROYS_BLOCKS = BUILDER
            .comment("Whether impact grenades may destroy terrain and soft materials.")
            .define("impactGrenadeDestroysBlocks", true);

    public static final ForgeConfigSpec.BooleanValue FLASHBANG_DESTROYS_BLOCKS = BUILDER
            .comment("Whether flashbang shockwaves may destroy soft materials.")
            .define("flashbangDestroysBlocks", true);

    /**
     * Unlike the other destruction toggles, this one defaults to false.
     */
    public static final ForgeConfigSpec.BooleanValue SMOKE_GRENADE_DESTROYS_BLOCKS = BUILDER
            .comment("Whether smoke grenade activation may destroy nearby soft materials.")
            .define("smokeGrenadeDestroysBlocks", false);

    public static final ForgeConfigSpec.BooleanValue INCENDIARY_DESTROYS_BLOCKS = BUILDER
            .comment("Whether thermite grenades may melt or destroy blocks.")
            .define("incendiaryDestroysBlocks", true);

    public static final ForgeConfigSpec.BooleanValue MOLOTOV_DESTROYS_BLOCKS = BUILDER
            .comment("Whether Molotovs may destroy flammable blocks and nearby soft materials.")
            .define("molotovDestroysBlocks", true);

    static {
        // Static initialisers run in textual order, so this block runs after the boolean
        // definitions and before SPEC is built, which puts the physics entries in the same spec.
        // Moved below SPEC, those entries would be left out of it.
        ObjectPhysicsConfig.define(BUILDER);
    }

    static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * These cached copies start true to match the defined defaults and keep that value until the
     * first config event for SPEC. They are volatile so that writes made in onConfigChanged are
     * visible to readers on any thread.
     */
    private static volatile boolean throwPreviewingEnabled = true;
    private static volatile boolean logDisguiseUses = true;
    private static volatile boolean grenadeKillerNamesEnabled = true;

    private ServerConfig() {
    }

    /**
     * Lets callers check that the spec is loaded before using the destroy-blocks getters, which
     * call get() on the spec directly.
     */
    public static boolean isLoaded() {
        return SPEC.isLoaded();
    }

    public static boolean isThrowPreviewingEnabled() {
        return throwPreviewingEnabled;
    }

    public static boolean shouldLogDisguiseUses() {
        return logDisguiseUses;
    }

    public static boolean areGrenadeKillerNamesEnabled() {
        return grenadeKillerNamesEnabled;
    }

    /**
     * Reads the spec on each call with no cache, so an edited value takes effect at once; the same
     * holds for the other destroy-blocks getters.
     */
    public static boolean shouldPipeBombDestroyBlocks() {
        return PIPE_BOMB_DESTROYS_BLOCKS.get();
    }

    public static boolean shouldNailBombDestroyBlocks() {
        return NAIL_BOMB_DESTROYS_BLOCKS.get();
    }

    public static boolean shouldFragGrenadeDestroyBlocks() {
        return FRAG_GRENADE_DESTROYS_BLOCKS.get();
    }

    public static boolean shouldImpactGrenadeDestroyBlocks() {
        return IMPACT_GRENADE_DESTROYS_BLOCKS.get();
    }

    public static boolean shouldFlashbangDestroyBlocks() {
        return FLASHBANG_DESTROYS_BLOCKS.get();
    }

    public static boolean shouldSmokeGrenadeDestroyBlocks() {
        return SMOKE_GRENADE_DESTROYS_BLOCKS.get();
    }

    public static boolean shouldIncendiaryDestroyBlocks() {
        return INCENDIARY_DESTROYS_BLOCKS.get();
    }

    public static boolean shouldMolotovDestroyBlocks() {
        return MOLOTOV_DESTROYS_BLOCKS.get();
    }

    @SubscribeEvent
    static void onConfigChanged(ModConfigEvent event) {
        // ModConfigEvent is delivered for every config this mod registers, so events for any other
        // spec are ignored here.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }

        throwPreviewingEnabled = ENABLE_THROW_PREVIEWING.get();
        logDisguiseUses = LOG_DISGUISE_USES.get();
        grenadeKillerNamesEnabled = ENABLE_GRENADE_KILLER_NAMES.get();
        // When no server is running the sync is skipped, but the new values are still cached
        // above.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            // Queued with execute so that the sync to clients runs on the server thread rather
            // than on the thread that delivered the config event.
            server.execute(() -> ModNetworking.syncServerConfig(server));
        }
    }
}
