// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.resources;

import com.google.common.hash.Hashing;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/**
 * Reads skin, cape and elytra textures from a profile's "textures" property (base64 JSON). There is no session
 * service, so a fetch can only deliver what the profile already carries.
 */
public class SkinManager {
    public Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> m_118815_(GameProfile profile) {
        Property property = profile.getProperties().get("textures").stream().findFirst().orElse(null);
        Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> textures = new EnumMap<>(MinecraftProfileTexture.Type.class);
        if (property == null) {
            return textures;
        }
        try {
            String decoded = new String(Base64.getDecoder().decode(property.getValue()), StandardCharsets.UTF_8);
            JsonObject json = JsonParser.parseString(decoded).getAsJsonObject().getAsJsonObject("textures");
            if (json != null) {
                json.entrySet().forEach(entry -> {
                    JsonObject texture = entry.getValue().getAsJsonObject();
                    Map<String, String> metadata = new HashMap<>();
                    if (texture.has("metadata")) {
                        texture.getAsJsonObject("metadata").entrySet().forEach(meta -> metadata.put(meta.getKey(), meta.getValue().getAsString()));
                    }
                    textures.put(MinecraftProfileTexture.Type.valueOf(entry.getKey().toUpperCase(Locale.ROOT)),
                            new MinecraftProfileTexture(texture.get("url").getAsString(), metadata));
                });
            }
        } catch (RuntimeException exception) {
            textures.clear();
        }
        return textures;
    }

    public ResourceLocation m_118825_(MinecraftProfileTexture texture, MinecraftProfileTexture.Type type) {
        String folder = switch (type) {
            case SKIN -> "skins";
            case CAPE -> "capes";
            case ELYTRA -> "elytra";
        };
        // Only the location is computed here. Minecraft also downloads the texture and registers
        // it with the texture manager.
        return new ResourceLocation("minecraft", folder + "/" + Hashing.sha1().hashUnencodedChars(texture.getHash()));
    }

    public ResourceLocation m_240306_(GameProfile profile) {
        MinecraftProfileTexture skin = m_118815_(profile).get(MinecraftProfileTexture.Type.SKIN);
        return skin != null ? m_118825_(skin, MinecraftProfileTexture.Type.SKIN) : DefaultPlayerSkin.m_118627_(profile.getId());
    }

    public void m_118817_(GameProfile profile, SkinTextureCallback callback, boolean requireSecure) {
        // The requireSecure flag is ignored and nothing runs on a background thread: the callback
        // gets every texture the profile already carries, elytra included. Minecraft instead
        // fetches through the session service and hands back only skin and cape.
        m_118815_(profile).forEach((type, texture) -> Minecraft.m_91087_().execute(
                () -> callback.onSkinTextureAvailable(type, m_118825_(texture, type), texture)));
    }

    @FunctionalInterface
    public interface SkinTextureCallback {
        void onSkinTextureAvailable(MinecraftProfileTexture.Type type, ResourceLocation location, MinecraftProfileTexture texture);
    }
}
