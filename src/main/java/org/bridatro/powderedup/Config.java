/*
 * Defines one config value, the chance per 10-tick check that a bat drops guano, limited to
 * 0.0–1.0 with a default of 0.01. On config load it copies the value into a plain static double so
 * other code can read it directly.
 */
package org.bridatro.powderedup;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "powderedup", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
	private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

	public static final ForgeConfigSpec.DoubleValue BAT_GUANO_DROP_CHANCE = BUILDER
			.comment("The chance for a bat to drop guano every 10 ticks (0.5 seconds). Default is 0.01 (1%).")
			.defineInRange("batGuanoDropChance", 0.01, 0.0, 1.0);

	static final ForgeConfigSpec SPEC = BUILDER.build();

	/**
	 * Stays 0.0 until the first load event for SPEC fills it in.
	 */
	public static double batGuanoDropChance;
	@SubscribeEvent
	static void onLoad(final ModConfigEvent event)
	{
		// Skips events for other specs, so only this spec sets the cached value.
		if (event.getConfig().getSpec() == Config.SPEC) {
			batGuanoDropChance = BAT_GUANO_DROP_CHANCE.get();
		}
	}
}
