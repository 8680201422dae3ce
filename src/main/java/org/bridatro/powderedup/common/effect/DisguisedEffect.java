/*
 * Declares a neutral mob effect that has no behaviour of its own beyond its category and colour.
 */
package org.bridatro.powderedup.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class DisguisedEffect extends MobEffect {
	public DisguisedEffect() {
		super(MobEffectCategory.NEUTRAL, 0xD7D7D7);
	}
}
