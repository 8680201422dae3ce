/*
 * Declares the mod's sound events lazily in one DeferredRegister. Each goes through
 * registerSoundEvent, so the registry name and the sound's own id are the same string. Static
 * fields initialise in order, which is why SOUND_EVENTS must be declared before the fields that
 * call the helper.
 */
package org.bridatro.powderedup.common.register;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SulfurSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "powderedup");

    /**
     * Each string here must also be a key in the namespace's sounds.json for the event to play
     * anything. Renaming a field is harmless, but changing its string changes the id; for example,
     * guano_sound is powderedup:guano_sound.
     */
    public static final RegistryObject<SoundEvent> GUANO_SOUND = registerSoundEvent("guano_sound");
    public static final RegistryObject<SoundEvent> POOP_SOUND = registerSoundEvent("poop_sound");
    public static final RegistryObject<SoundEvent> CAPTURE = registerSoundEvent("capture");
    public static final RegistryObject<SoundEvent> CHARGE_BEEP = registerSoundEvent("charge_beep");
    public static final RegistryObject<SoundEvent> NO_RETURN = registerSoundEvent("no_return");
    public static final RegistryObject<SoundEvent> RARE_NO_RETURN = registerSoundEvent("rare_no_return");
    public static final RegistryObject<SoundEvent> NITRO_THUD = registerSoundEvent("nitro_thud");
    public static final RegistryObject<SoundEvent> DETONATOR_DIAL_UP = registerSoundEvent("detonator_dial_up");
    public static final RegistryObject<SoundEvent> NOKIA_SIMPLE_TUNE = registerSoundEvent("nokia_simple_tune");
    public static final RegistryObject<SoundEvent> NOKIA_ORIGINAL_TUNE = registerSoundEvent("nokia_original_tune");
    public static final RegistryObject<SoundEvent> NOKIA_TORNADO_TUNE = registerSoundEvent("nokia_tornado_tune");
    public static final RegistryObject<SoundEvent> NOKIA_KICK_TUNE = registerSoundEvent("nokia_kick_tune");
    public static final RegistryObject<SoundEvent> HIDDEN_MINE_ARM = registerSoundEvent("hidden_mine_arm");
    public static final RegistryObject<SoundEvent> LASER_ON = registerSoundEvent("laser_on");
    public static final RegistryObject<SoundEvent> RADIO_NOISE = registerSoundEvent("radio_noise");
    public static final RegistryObject<SoundEvent> NOISEMAKER_HIT = registerSoundEvent("noisemaker_hit");
    public static final RegistryObject<SoundEvent> DEADMAN_PRESS = registerSoundEvent("deadman_press");
    public static final RegistryObject<SoundEvent> DEADMAN_RELEASE = registerSoundEvent("deadman_release");
    public static final RegistryObject<SoundEvent> LASER_PRESS = registerSoundEvent("laser_press");
    public static final RegistryObject<SoundEvent> LASER_RELEASE = registerSoundEvent("laser_release");
    public static final RegistryObject<SoundEvent> PIPE_BOUNCE = registerSoundEvent("pipe_bounce");
    public static final RegistryObject<SoundEvent> NAIL_BOMB_CRUNCH = registerSoundEvent("nail_bomb_crunch");
    public static final RegistryObject<SoundEvent> NAIL_HIT = registerSoundEvent("nail_hit");
    public static final RegistryObject<SoundEvent> FLASHBANG_RING = registerSoundEvent("flashbang_ring");
    public static final RegistryObject<SoundEvent> GRENADE_PIN = registerSoundEvent("grenade_pin");
    public static final RegistryObject<SoundEvent> GAS_LOOP = registerSoundEvent("gas_loop");

    /**
     * The ResourceLocation is built eagerly during class initialisation, while the SoundEvent
     * itself is created by the supplier only when Forge fires the sound registry event. The
     * namespace literal here must match the one given to SOUND_EVENTS. Otherwise the sound's id
     * would differ from its registry name.
     */
    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        ResourceLocation id = new ResourceLocation("powderedup", name);
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(id));
    }
}
