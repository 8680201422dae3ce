// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType f_56742_ = of("stone");

    public final float f_56727_;
    public final float f_56728_;
    private final SoundEvent placeSound;

    /**
     * Only the place sound is kept, while Minecraft's SoundType also stores and returns the break,
     * step, hit and fall sounds passed here.
     */
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.f_56727_ = volume;
        this.f_56728_ = pitch;
        this.placeSound = placeSound;
    }

    private static SoundType of(String name) {
        return new SoundType(1.0F, 1.0F, event(name, "break"), event(name, "step"), event(name, "place"), event(name, "hit"), event(name, "fall"));
    }

    private static SoundEvent event(String name, String action) {
        return SoundEvent.m_262824_(new ResourceLocation("block." + name + "." + action));
    }

    public float m_56773_() {
        return f_56727_;
    }

    public float m_56774_() {
        return f_56728_;
    }

    public SoundEvent m_56777_() {
        return placeSound;
    }
}
