// Stand-in for Forge 47 (Minecraft 1.20.1) (not served by any registry here), written from the mod's calls.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
    public static class RegisterAdditional extends ModelEvent implements IModBusEvent {
        public void register(ResourceLocation model) {
            Minecraft.m_91087_().m_91304_().registerAdditional(model);
        }
    }
}
