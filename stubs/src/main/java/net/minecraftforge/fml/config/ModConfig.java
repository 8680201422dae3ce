// Stand-in for Forge 47 (Minecraft 1.20.1) (not served by any registry here), written from the mod's calls.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/** One registered config of a mod; load() and reload() post ModConfigEvent on the mod's bus. */
public class ModConfig {
    private final Type type;
    private final ForgeConfigSpec spec;
    private final IEventBus bus;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName, IEventBus bus) {
        this.type = type;
        this.spec = spec;
        this.bus = bus;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public void load() {
        spec.acceptConfig(this);
        bus.post(new ModConfigEvent.Loading(this));
    }

    public void reload() {
        spec.acceptConfig(this);
        bus.post(new ModConfigEvent.Reloading(this));
    }

    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
