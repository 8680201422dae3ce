/*
 * Registers the single disguised mob effect under powderedup through a DeferredRegister. The
 * effect is built lazily from the DisguisedEffect constructor once register(IEventBus) has tied
 * the register to the mod bus.
 */
package org.bridatro.powderedup.common.register;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.bridatro.powderedup.common.effect.DisguisedEffect;

public final class SulfurMobEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "powderedup");

    public static final RegistryObject<MobEffect> DISGUISED = MOB_EFFECTS.register(
            "disguised",
            DisguisedEffect::new
    );

    /**
     * Private constructor, since the class holds only static registrations.
     */
    private SulfurMobEffects() {
    }

    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }
}
