/*
 * A client-side player built only to render the disguise preview. It carries its own skin location
 * and model name, which setPreviewSkin replaces when an async skin load completes, and falls back
 * to the UUID's default skin or model when either is null. It reports every model part as shown,
 * so the preview always draws the full outer layers.
 */
package org.bridatro.powderedup.client.screen;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.PlayerModelPart;

public final class DisguisePreviewPlayer extends RemotePlayer {

    private ResourceLocation previewSkin;
    private String previewModel;

    public DisguisePreviewPlayer(ClientLevel level, GameProfile profile, ResourceLocation previewSkin, String previewModel) {
        super(level, profile);
        this.previewSkin = previewSkin;
        this.previewModel = previewModel;
    }

    @Override
    public boolean m_36170_(PlayerModelPart part) {
        return true;
    }

    public void setPreviewSkin(ResourceLocation skin, String model) {
        this.previewSkin = skin;
        this.previewModel = model;
    }

    @Override
    public ResourceLocation m_108560_() {
        return previewSkin != null ? previewSkin : DefaultPlayerSkin.m_118627_(this.m_20148_());
    }

    @Override
    public String m_108564_() {
        return previewModel != null ? previewModel : DefaultPlayerSkin.m_118629_(this.m_20148_());
    }
}
