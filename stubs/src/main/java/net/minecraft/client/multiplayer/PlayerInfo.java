// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

/** A tab-list entry; its skin and model come from the profile's textures property, else the UUID defaults. */
public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile, boolean enforceSecureChat) {
        this.profile = profile;
    }

    public GameProfile m_105312_() {
        return profile;
    }

    public ResourceLocation getSkinLocation() {
        return Minecraft.m_91087_().m_91109_().m_240306_(profile);
    }

    public ResourceLocation m_105337_() {
        return getSkinLocation();
    }

    public String getModelName() {
        MinecraftProfileTexture skin = Minecraft.m_91087_().m_91109_().m_118815_(profile).get(MinecraftProfileTexture.Type.SKIN);
        if (skin == null) {
            return DefaultPlayerSkin.m_118629_(profile.getId());
        }
        String model = skin.getMetadata("model");
        return model == null ? "default" : model;
    }

    public String m_105336_() {
        return getModelName();
    }
}
