/*
 * Defines the client-only config: two bat-container rendering options and a flashbang lightmap
 * switch at the top level, then a throwIndicator section with the preview's switch, colors,
 * opacities and line thickness. Field initializers and the static block run in textual order
 * against one shared builder. As a result, the top-level values exist before the section is
 * pushed, and SPEC is built only after it is popped.
 */
package org.bridatro.powderedup;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Powderedup.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientConfig {
    /**
     * Must stay declared first: static initializers run top to bottom, so any value defined above
     * it would see a null builder.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue RENDER_BATS = BUILDER
            .comment("Whether to render the floating bats inside the container.")
            .define("renderBats", true);

    public static final ForgeConfigSpec.IntValue MAX_RENDERED_BATS = BUILDER
            .comment("Maximum number of bats to render per container (reduces lag on lower end systems).")
            .defineInRange("maxRenderedBats", 3, 0, 10);

    public static final ForgeConfigSpec.BooleanValue FLASHBANG_LIGHTMAP_BOOST = BUILDER
            .comment("Whether flashbangs temporarily brighten the client lightmap.")
            .define("flashbangLightmapBoost", true);

    public static final ForgeConfigSpec.BooleanValue THROW_INDICATOR_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<String> THROW_INDICATOR_LOW_CHARGE_COLOR;
    public static final ForgeConfigSpec.ConfigValue<String> THROW_INDICATOR_FULL_CHARGE_COLOR;
    public static final ForgeConfigSpec.ConfigValue<String> THROW_INDICATOR_IMPACT_COLOR;
    public static final ForgeConfigSpec.DoubleValue THROW_INDICATOR_TRAJECTORY_OPACITY;
    public static final ForgeConfigSpec.DoubleValue THROW_INDICATOR_IMPACT_OPACITY;
    public static final ForgeConfigSpec.DoubleValue THROW_INDICATOR_THICKNESS;

    static final ForgeConfigSpec SPEC;

    /**
     * Validator for the color entries. It accepts only a String made of a hash and exactly six hex
     * digits in either case. For example, "#B89452" and "#6bc280" pass, while "#FFF", "B89452" or
     * a non-String value fail.
     */
    private static boolean isHexColor(Object value) {
        return value instanceof String color && color.matches("#[0-9a-fA-F]{6}");
    }

    static {
        // Every value defined between this push and the pop lands under the throwIndicator path,
        // for example throwIndicator.enabled.
        BUILDER.comment("Local appearance of the throw preview. The server must also allow throw previews.")
                .push("throwIndicator");

        THROW_INDICATOR_ENABLED = BUILDER
                .comment("Whether to show the throw indicator on this client.")
                .define("enabled", true);

        THROW_INDICATOR_LOW_CHARGE_COLOR = BUILDER
                .comment("Trajectory color at low charge, in #RRGGBB format.",
                        "The color blends toward fullChargeColor as the throw charges. Set both colors alike for a solid color.")
                .define("lowChargeColor", "#B89452", ClientConfig::isHexColor);

        THROW_INDICATOR_FULL_CHARGE_COLOR = BUILDER
                .comment("Trajectory color at full charge, in #RRGGBB format.")
                .define("fullChargeColor", "#6BC280", ClientConfig::isHexColor);

        THROW_INDICATOR_IMPACT_COLOR = BUILDER
                .comment("Impact marker color: #RRGGBB, or trajectory to follow the charge color.")
                .define("impactColor", "trajectory", value ->
                        "trajectory".equals(value) || isHexColor(value));

        THROW_INDICATOR_TRAJECTORY_OPACITY = BUILDER
                .comment("Trajectory opacity: 0 is invisible, 1 is opaque.")
                .defineInRange("trajectoryOpacity", 0.36, 0.0, 1.0);

        THROW_INDICATOR_IMPACT_OPACITY = BUILDER
                .comment("Impact marker opacity: 0 is invisible, 1 is opaque.")
                .defineInRange("impactOpacity", 0.46, 0.0, 1.0);

        THROW_INDICATOR_THICKNESS = BUILDER
                .comment("Line thickness relative to the original indicator, scaled for screen resolution.",
                        "1 restores the original width; the default 1.2 is 20% thicker. Applies to the trajectory and impact marker.")
                .defineInRange("thicknessMultiplier", 1.2, 0.25, 4.0);

        BUILDER.pop();
        // Built after the pop, so the spec contains every value above with the throwIndicator
        // section closed.
        SPEC = BUILDER.build();
    }
}
