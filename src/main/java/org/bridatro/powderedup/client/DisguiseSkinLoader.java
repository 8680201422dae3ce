/*
 * Gets a target player's skin location and model name ("slim" or "default") and passes them to a
 * callback. Texture data comes from the given value when it is non-empty, otherwise from the
 * player-info entry for that id, if one exists. A skin that already resolves is reported at once
 * on the calling thread; otherwise a fetch is started and the callback runs later through
 * minecraft.execute.
 */
package org.bridatro.powderedup.client;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.properties.Property;

import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.resources.ResourceLocation;

/** Resolves a target player's skin texture and model, fetching the skin when it is not yet known. */
public final class DisguiseSkinLoader {

    private DisguiseSkinLoader() {
    }

    public static void load(UUID targetId, String targetName, String textureValue, String textureSignature,
            BiConsumer<ResourceLocation, String> loaded) {
        Minecraft minecraft = Minecraft.m_91087_();
        GameProfile requested = new GameProfile(targetId, targetName);
        // A non-empty value takes precedence over any texture already known for this player, and
        // an empty signature is stored as null.
        if (!textureValue.isEmpty()) {
            requested.getProperties().put("textures", new Property("textures", textureValue,
                    textureSignature.isEmpty() ? null : textureSignature));
        } else {
            // With no connection or no matching entry, the profile gets no textures property.
            PlayerInfo info = minecraft.m_91403_() == null ? null
                    : minecraft.m_91403_().m_104949_(targetId);
            if (info != null) {
                requested.getProperties().putAll("textures", info.m_105312_().getProperties().get("textures"));
            }
        }

        MinecraftProfileTexture profileTexture = minecraft.m_91109_()
                .m_118815_(requested).get(MinecraftProfileTexture.Type.SKIN);
        if (profileTexture != null) {
            loaded.accept(minecraft.m_91109_().m_118825_(profileTexture, MinecraftProfileTexture.Type.SKIN),
                    model(profileTexture));
            return;
        }
        // Only SKIN results reach the callback, and other texture types from the fetch are
        // dropped.
        minecraft.m_91109_().m_118817_(requested, (type, location, fetched) -> {
            if (type == MinecraftProfileTexture.Type.SKIN) {
                minecraft.execute(() -> loaded.accept(location, model(fetched)));
            }
        }, true);
    }

    private static String model(MinecraftProfileTexture texture) {
        // Any model metadata other than exactly "slim", including none, maps to "default".
        return "slim".equals(texture.getMetadata("model")) ? "slim" : "default";
    }
}
