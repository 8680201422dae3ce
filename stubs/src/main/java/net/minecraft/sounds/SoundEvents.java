// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod names, registered under their vanilla ids. */
public class SoundEvents {
    public static final SoundEvent f_11678_ = register("item.armor.equip_leather");
    public static final SoundEvent f_11731_ = register("entity.bat.ambient");
    public static final SoundEvent f_11732_ = register("entity.bat.death");
    public static final SoundEvent f_11735_ = register("entity.bat.takeoff");
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");
    public static final SoundEvent f_11874_ = register("item.firecharge.use");
    public static final SoundEvent f_11877_ = register("entity.fishing_bobber.throw");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11917_ = register("entity.generic.splash");
    public static final SoundEvent f_11937_ = register("block.fire.extinguish");
    public static final SoundEvent f_11983_ = register("block.glass.break");
    public static final SoundEvent f_12018_ = register("entity.item.break");
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    public static final SoundEvent f_12032_ = register("block.lava.extinguish");
    public static final SoundEvent f_12312_ = register("block.stone_pressure_plate.click_on");
    public static final SoundEvent f_12406_ = register("block.wool.break");
    public static final SoundEvent f_144120_ = register("block.copper.hit");

    private static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation(id);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, location, SoundEvent.m_262824_(location));
    }
}
