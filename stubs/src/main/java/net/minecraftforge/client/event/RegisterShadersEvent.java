// Stand-in for Forge 47 (Minecraft 1.20.1) (not served by any registry here), written from the mod's calls.
package net.minecraftforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** Shaders are read when constructed, so a registered one is kept by the game renderer and handed to its callback at once. */
public class RegisterShadersEvent extends Event implements IModBusEvent {
    public ResourceManager getResourceProvider() {
        return Minecraft.m_91087_().m_91098_();
    }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        Minecraft.m_91087_().gameRenderer().shaders.put(shader.toString(), shader);
        onLoaded.accept(shader);
    }
}
